package com.selrolia.all.analysis;

/**
 * Holds the result of the risk estimation analysis. Used to transfer data structure between
 * calculation and other routines.
 */
public final class ProcessResult {
    int[][] table;
    Level[] levels;
    Grade[] colors;

    /**
     * Initializes an empty calculated result holder.
     */
    public ProcessResult() {
        table = new int[0][0];
        levels = new Level[0];
        colors = new Grade[0];
    }

    /**
     * Initializes a calculated result holder.
     */
    public ProcessResult(int typeCount, int multiplier) {
        table = new int[typeCount][3];
        levels = new Level[typeCount];
        colors = new Grade[typeCount];
    }
}
