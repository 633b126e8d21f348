/*
 * Two constants, POSITIVE and NEGATIVE.
 */
package com.selrolia.all.analysis;

public enum Polarity {
    POSITIVE,
    NEGATIVE,
}
