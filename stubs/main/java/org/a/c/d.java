/*
 * Stand-in for the obfuscated AChartEngine (org.achartengine 1.x) XYMultipleSeriesRenderer,
 * called as org.a.c.d; the library is not served. Holds the series renderers and the chart
 * settings the callers pass. The chart stand-in (org.a.a.i) draws with the axis ranges, colours,
 * margins, label counts, label text size (b(float)) and point size (g(float)); the other
 * settings are taken and not stored.
 */
package org.a.c;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class d {
    private final List<f> renderers = new ArrayList<f>();

    private double xMin = Double.NaN, xMax = Double.NaN, yMin = Double.NaN, yMax = Double.NaN;

    private int axesColor = Color.LTGRAY;
    private int xLabelsColor = Color.LTGRAY;
    private final int[] yLabelsColors = {Color.LTGRAY};
    private boolean applyBackgroundColor;
    private int backgroundColor = Color.BLACK;
    private int[] margins = {20, 30, 10, 20};
    private int xLabels = 5, yLabels = 5;
    private float labelsTextSize = 10, pointSize = 3;

    /** removeAllRenderers */
    public void c() {
        renderers.clear();
    }

    /** getSeriesRendererCount */
    public int d() {
        return renderers.size();
    }

    /** addSeriesRenderer */
    public void a(f renderer) {
        renderers.add(renderer);
    }

    public f getRendererAt(int index) {
        return renderers.get(index);
    }

    /** setXAxisMin */
    public void a(double min) {
        xMin = min;
    }

    /** setXAxisMax */
    public void b(double max) {
        xMax = max;
    }

    /** setYAxisMin */
    public void c(double min) {
        yMin = min;
    }

    /** setYAxisMax */
    public void d(double max) {
        yMax = max;
    }

    public double getXAxisMin() {
        return xMin;
    }

    public double getXAxisMax() {
        return xMax;
    }

    public double getYAxisMin() {
        return yMin;
    }

    public double getYAxisMax() {
        return yMax;
    }

    /** setAxesColor */
    public void c(int color) {
        axesColor = color;
    }

    /** setLabelsColor */
    public void d(int color) {
    }

    /** setXLabelsColor */
    public void x(int color) {
        xLabelsColor = color;
    }

    /** setYLabelsColor(scale, color); one scale here */
    public void a(int scale, int color) {
        yLabelsColors[scale] = color;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public int getYLabelsColor() {
        return yLabelsColors[0];
    }

    /** setApplyBackgroundColor */
    public void a(boolean apply) {
        applyBackgroundColor = apply;
    }

    /** setBackgroundColor */
    public void b(int color) {
        backgroundColor = color;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /** setMarginsColor */
    public void s(int color) {
    }

    /** setGridColor */
    public void t(int color) {
    }

    /** setMargins: top, left, bottom, right */
    public void a(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }

    /** setXLabels: the number of x labels */
    public void p(int count) {
        xLabels = count;
    }

    /** setYLabels: the number of y labels */
    public void r(int count) {
        yLabels = count;
    }

    public int getXLabels() {
        return xLabels;
    }

    public int getYLabels() {
        return yLabels;
    }

    /** setPanEnabled(x, y) */
    public void a(boolean x, boolean y) {
    }

    /** setZoomEnabled(x, y) */
    public void b(boolean x, boolean y) {
    }

    /** a flag (taken as show axes) */
    public void b(boolean flag) {
    }

    /** a flag (taken as show labels) */
    public void c(boolean flag) {
    }

    /** a flag (taken as show grid) */
    public void d(boolean flag) {
    }

    /** a flag (taken as show legend) */
    public void e(boolean flag) {
    }

    /** a text size */
    public void f(float size) {
    }

    /** a text size */
    public void a(float size) {
    }

    /** the axis label text size */
    public void b(float size) {
        labelsTextSize = size;
    }

    /** a text size */
    public void h(float size) {
    }

    /** the point size */
    public void g(float size) {
        pointSize = size;
    }

    /** a text size */
    public void c(float size) {
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public float getPointSize() {
        return pointSize;
    }

    /** setZoomRate */
    public void e(float rate) {
    }

    /** setLegendHeight */
    public void f(int height) {
    }

    /** setSelectableBuffer */
    public void e(int buffer) {
    }

    /** setBarSpacing */
    public void e(double spacing) {
    }
}
