package com.selrolia.all.ui.view.counter;

/**
 * Plain holder of three ints. All start at zero, and nothing validates or links them.
 */
public final class CounterHolder  {

    private int first;

    private int second;

    private int third;


    public final int getFirst() {
        return first;
    }

    public final void setFirst(int first) {
        this.first = first;
    }

    public final int getSecond() {
        return second;
    }

    public final void setSecond(int second) {
        this.second = second;
    }

    public final int getThird() {
        return third;
    }

    public final void setThird(int third) {
        this.third = third;
    }

}
