/*
 * Stand-in for the obfuscated AChartEngine (org.achartengine 1.x) XYMultipleSeriesDataset,
 * called as org.a.b.c; the library is not served.
 */
package org.a.b;

import java.util.ArrayList;
import java.util.List;

public class c {
    private final List<d> series = new ArrayList<d>();

    /** getSeriesCount */
    public int a() {
        return series.size();
    }

    /** removeSeries(index) */
    public void a(int index) {
        series.remove(index);
    }

    /** addSeries */
    public void a(d s) {
        series.add(s);
    }

    public d getSeriesAt(int index) {
        return series.get(index);
    }
}
