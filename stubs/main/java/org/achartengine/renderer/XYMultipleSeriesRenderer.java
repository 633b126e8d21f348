/*
 * Stand-in for AChartEngine's (org.achartengine 1.x) XYMultipleSeriesRenderer; the library is not
 * served. Holds the series renderers and the chart settings the callers pass. The chart stand-in
 * (TimeChart) draws with the axis ranges, colours, margins, label counts, label text size and
 * point size; the other settings are taken and not stored. The one-letter setters are those whose
 * library name the callers do not show.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();

    private double xMin = Double.NaN, xMax = Double.NaN, yMin = Double.NaN, yMax = Double.NaN;

    private int axesColor = Color.LTGRAY;
    private int xLabelsColor = Color.LTGRAY;
    private final int[] yLabelsColors = {Color.LTGRAY};
    private boolean applyBackgroundColor;
    private int backgroundColor = Color.BLACK;
    private int[] margins = {20, 30, 10, 20};
    private int xLabels = 5, yLabels = 5;
    private float labelsTextSize = 10, pointSize = 3;

    public void removeAllRenderers() {
        renderers.clear();
    }

    public int getSeriesRendererCount() {
        return renderers.size();
    }

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setXAxisMin(double min) {
        xMin = min;
    }

    public void setXAxisMax(double max) {
        xMax = max;
    }

    public void setYAxisMin(double min) {
        yMin = min;
    }

    public void setYAxisMax(double max) {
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

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public void setLabelsColor(int color) {
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    /** one scale here */
    public void setYLabelsColor(int scale, int color) {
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

    public void setApplyBackgroundColor(boolean apply) {
        applyBackgroundColor = apply;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setMarginsColor(int color) {
    }

    public void setGridColor(int color) {
    }

    /** top, left, bottom, right */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }

    /** the number of x labels */
    public void setXLabels(int count) {
        xLabels = count;
    }

    /** the number of y labels */
    public void setYLabels(int count) {
        yLabels = count;
    }

    public int getXLabels() {
        return xLabels;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setZoomEnabled(boolean x, boolean y) {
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
    public void setLabelsTextSize(float size) {
        labelsTextSize = size;
    }

    /** a text size */
    public void h(float size) {
    }

    public void setPointSize(float size) {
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

    public void setZoomRate(float rate) {
    }

    public void setLegendHeight(int height) {
    }

    public void setSelectableBuffer(int buffer) {
    }

    public void setBarSpacing(double spacing) {
    }
}
