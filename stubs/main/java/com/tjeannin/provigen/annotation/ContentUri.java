/*
 * Stands in for com.tjeannin.provigen.annotation.ContentUri of the ProviGen 1.x library (com.tjeannin:provigen), which
 * no registry serves in that version: marks the Uri field naming a contract's table (its last path segment).
 */
package com.tjeannin.provigen.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ContentUri {
}
