/*
 * Stands in for com.tjeannin.provigen.annotation.Column of the ProviGen 1.x library (com.tjeannin:provigen), which no
 * registry serves in that version: on a String field holding a column name, gives the column's SQL type.
 */
package com.tjeannin.provigen.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String value();
}
