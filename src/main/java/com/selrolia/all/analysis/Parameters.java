/*
 * Analysis settings as public mutable fields: change weights, three doubles and three flags.
 */
package com.selrolia.all.analysis;

public final class Parameters {
    public ChangeWeights weights;

    public double corridorPercent;
    public double window;
    public double passThreshold;

    public boolean enabled;
    public boolean inverted;
    public boolean ready;
}
