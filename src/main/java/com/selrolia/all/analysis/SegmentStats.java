package com.selrolia.all.analysis;

import android.util.Log;

/**
 * Per-segment statistics. tally mutates the row table in place and appends one entry to history
 * per call.
 */
public class SegmentStats {
    int id;
    String label;
    private double[][] rows;
    private int passCount = 0;
    private int totalCount = 0;
    double passRate;
    String history;
    int sex;
    int minAge;
    int maxAge;
    int parentId;

    /**
     * Initializes segment statistics over the given rows.
     */
    public SegmentStats(int channelId, String channelLabel, double[][] valueRows, int forSex, int fromAge, int toAge, int parent) {
        label = channelLabel;

        rows = valueRows;

        id = channelId;
        sex = forSex;
        minAge = fromAge;
        maxAge = 150;
        parentId = parent;

        history = "";
    }

    /**
     * Maps a percentage to a category from 0 to 5, or -1 when it is above 1000.
     */
    public static int categoryOf(double percentage) {
        if (percentage <= 33) {
            return 0;
        } else if (percentage > 33 && percentage <= 50) {
            return 1;
        } else if (percentage > 50 && percentage <= 65) {
            return 2;
        } else if (percentage > 65 && percentage <= 75) {
            return 3;
        } else if (percentage > 75 && percentage <= 90) {
            return 4;
        } else if (percentage > 90 && percentage <= 1000) {
            return 5;
        }
        return -1;
    }

    public final int getSex() {
        return sex;
    }

    /**
     * index counts tally calls from zero, since each call appends one comma-terminated share.
     */
    public final int getEntry(int index) {
        String[] split = history.split(",");
        if (split.length <= index) {
            Log.v(SegmentStats.class.getSimpleName(), "invalid idx");
        }
        return Integer.parseInt(split[index]);
    }

    /**
     * Calculates the counts for the rows of the table, based on the current sample data
     *
     * @param samples   the analyzed samples
     * @param window    the window around each row reaches window / 1000 to either side
     * @param weights   thresholds and their scale factors
     * @param threshold threshold for the sample values
     */
    public final void tally(Sample[] samples, double window, ChangeWeights weights, double threshold) {
        // successes and attempts cover this call only and feed history. passCount and totalCount
        // accumulate across calls and feed passRate.
        int successes = 0;
        int attempts = 0;
        // reach is half the window width, so a window of 500 gives m plus or minus 0.5.
        double reach = window / 1000.0;
        passRate = 0.0;

        for (int row = 0; row < rows.length; row++) {
            double frequency = rows[row][0];
            // snap to the nearest step of the frequency scale
            double k = (frequency / 0.09999206462975099) - Math.floor((frequency / 0.09999206462975099));
            int base = (int) Math.floor(frequency / 0.09999206462975099);
            double m = k > 0.5 ? ((base + 1) * 0.09999206462975099) : (base * 0.09999206462975099);

            double lower = m - reach;
            double upper = m + reach;

            // Widens the scan by five steps on each side and clamps it to the sample range. The
            // exact window test below then picks the slots.
            int index = (int) (lower / 0.09999206462975099) - 5;
            if (index < 0) {
                index = 0;
            }
            int endIndex = (int) (upper / 0.09999206462975099) + 5;
            if (endIndex >= samples.length) {
                endIndex = samples.length - 1;
            }

            for (int v = index; v <= endIndex; v++) {
                // The 0.0001 tolerance keeps slots lying on a window edge despite floating-point
                // error.
                if ((v * 0.09999206462975099 + 0.0001) >= lower &&
                        (v * 0.09999206462975099 - 0.0001) <= upper) {
                    // Slot v reads sample v+1, and the last slot reads 0.0 instead of reading past
                    // the end.
                    double current = v + 1 == samples.length ? 0.0 : samples[v + 1].getChange();
                    // The scale comes from the first threshold exceeded, checked from limit5
                    // down to limit1, with the weight truncated to int. If none is exceeded,
                    // it stays 1.
                    int scale = 1;
                    if (current > weights.getLimit5()) {
                        scale = (int) weights.getWeight5();
                    } else if (current > weights.getLimit4()) {
                        scale = (int) weights.getWeight4();
                    } else if (current > weights.getLimit3()) {
                        scale = (int) weights.getWeight3();
                    } else if (current > weights.getLimit2()) {
                        scale = (int) weights.getWeight2();
                    } else if (current > weights.getLimit1()) {
                        scale = (int) weights.getWeight1();
                    }
                    // Columns 2 and 3 count matched slots, column 4 keeps the last scale, and
                    // columns 5 and 6 sum the scales.
                    totalCount++;
                    attempts++;
                    rows[row][3] = rows[row][3] + 1;
                    rows[row][6] = rows[row][6] + scale;

                    double mark = v + 1 == samples.length ? 0.0D : samples[v + 1].getValue();
                    // A slot passes only when its value is strictly above the threshold.
                    if (mark > threshold) {
                        passCount++;
                        successes++;
                    }
                    rows[row][2] = rows[row][2] + 1;
                    rows[row][4] = scale;
                    rows[row][5] = rows[row][5] + scale;
                }
            }
        }

        passRate = ((double) passCount / totalCount) * 100;
        // A full 100 percent is stored as 99.
        if (passRate >= 100) {
            passRate = 99;
        }

        // The share is truncated, so 2 of 3 gives 66, and history gains "66,".
        int share = (int) (((double) successes / attempts) * 100);
        history = (new StringBuilder(String.valueOf(history))).append(Integer.toString(share)).append(',').toString();
    }

    public final int getMaxAge() {
        return maxAge;
    }

    public final int getId() {
        return id;
    }

    public final String getHistory() {
        return history;
    }

    public final double getPassRate() {
        return passRate;
    }

    public final int getParentId() {
        return parentId;
    }
}
