/*
 * Stand-in for the obfuscated AChartEngine (org.achartengine 1.x) XYSeriesRenderer, called as
 * org.a.c.f; the library is not served. The look of one series: colour, point style, filled
 * points, line width.
 */
package org.a.c;

import android.graphics.Color;

import org.a.a.e;

public class f {
    private int color = Color.BLUE;
    private e pointStyle;
    private boolean fillPoints;
    private float lineWidth = 1;

    /** setColor */
    public void a(int color) {
        this.color = color;
    }

    /** setPointStyle */
    public void a(e style) {
        this.pointStyle = style;
    }

    /** setFillPoints */
    public void a(boolean fill) {
        this.fillPoints = fill;
    }

    /** setLineWidth */
    public void a(float width) {
        this.lineWidth = width;
    }

    public int getColor() {
        return color;
    }

    public e getPointStyle() {
        return pointStyle;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    public float getLineWidth() {
        return lineWidth;
    }
}
