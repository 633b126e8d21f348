/*
 * Stands in for com.tjeannin.provigen.ProviGenBaseContract of the ProviGen 1.x library (com.tjeannin:provigen), which
 * no registry serves in that version: the marker interface of contract classes.
 */
package com.tjeannin.provigen;

public interface ProviGenBaseContract {
}
