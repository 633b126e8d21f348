/*
 * Mutable pair of doubles for each spectrum point: value, whose meaning depends on CalcMode, and
 * change; both start at 0.
 */
package com.selrolia.all.analysis;

public final class Sample {
    private double value =0;
    private double change =0;

    public final double getValue()
    {
        return value;
    }

    public final void setValue(double value)
    {
        this.value = value;
    }

    public final double getChange()
    {
        return change;
    }

    public final void setChange(double change)
    {
        this.change = change;
    }
}
