/*
 * Stands in for com.tjeannin.provigen.InvalidContractException of the ProviGen 1.x library (com.tjeannin:provigen),
 * which no registry serves in that version: thrown when a contract class lacks what a table needs.
 */
package com.tjeannin.provigen;

public class InvalidContractException extends Exception {
    public InvalidContractException(String message) {
        super(message);
    }
}
