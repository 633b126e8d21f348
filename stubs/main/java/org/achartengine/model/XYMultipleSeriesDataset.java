/*
 * Stand-in for AChartEngine's (org.achartengine 1.x) XYMultipleSeriesDataset; the library is not
 * served.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    private final List<XYSeries> series = new ArrayList<XYSeries>();

    public int getSeriesCount() {
        return series.size();
    }

    public void removeSeries(int index) {
        series.remove(index);
    }

    public void addSeries(XYSeries s) {
        series.add(s);
    }

    public XYSeries getSeriesAt(int index) {
        return series.get(index);
    }
}
