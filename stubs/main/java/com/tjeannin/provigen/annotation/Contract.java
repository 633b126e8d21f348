/*
 * Stands in for com.tjeannin.provigen.annotation.Contract of the ProviGen 1.x library (com.tjeannin:provigen), which no
 * registry serves in that version: marks a contract class and gives its database version.
 */
package com.tjeannin.provigen.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Contract {
    int version();
}
