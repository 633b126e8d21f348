/*
 * Two constants, AVG_MODE and SEPARATE_MODE, choosing how averaging applies.
 */
package com.selrolia.all.analysis;

public enum AveragingMode {
    AVG_MODE,
    SEPARATE_MODE,
}
