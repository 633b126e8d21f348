/*
 * Stand-in for the obfuscated AChartEngine (org.achartengine 1.x) XYSeries, called as org.a.b.d;
 * the library is not served. Holds the points of one series in insertion order.
 */
package org.a.b;

import java.util.ArrayList;
import java.util.List;

public class d {
    private final String title;
    private final List<double[]> points = new ArrayList<double[]>();
    private double minX = Double.MAX_VALUE;
    private double maxX = -Double.MAX_VALUE;

    public d(String title) {
        this.title = title;
    }

    /** add(x, y) */
    public void a(double x, double y) {
        points.add(new double[]{x, y});
        minX = Math.min(minX, x);
        maxX = Math.max(maxX, x);
    }

    /** getMinX; Double.MAX_VALUE while empty */
    public double f() {
        return minX;
    }

    /** getMaxX; -Double.MAX_VALUE while empty */
    public double h() {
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
