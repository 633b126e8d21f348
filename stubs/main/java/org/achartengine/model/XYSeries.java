/*
 * Stand-in for AChartEngine's (org.achartengine 1.x) XYSeries; the library is not served. Holds the points of one series in insertion order.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
    private final String title;
    private final List<double[]> points = new ArrayList<double[]>();
    private double minX = Double.MAX_VALUE;
    private double maxX = -Double.MAX_VALUE;

    public XYSeries(String title) {
        this.title = title;
    }

    public void add(double x, double y) {
        points.add(new double[]{x, y});
        minX = Math.min(minX, x);
        maxX = Math.max(maxX, x);
    }

    /** Double.MAX_VALUE while empty */
    public double getMinX() {
        return minX;
    }

    /** -Double.MAX_VALUE while empty */
    public double getMaxX() {
        return maxX;
    }

    public String getTitle() {
        return title;
    }

    public int getItemCount() {
        return points.size();
    }

    public double getX(int index) {
        return points.get(index)[0];
    }

    public double getY(int index) {
        return points.get(index)[1];
    }
}
