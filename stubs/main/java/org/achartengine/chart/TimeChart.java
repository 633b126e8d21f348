/*
 * Stand-in for AChartEngine's (org.achartengine 1.x) TimeChart; the library is not served. Draws the dataset's series as polylines with point markers inside
 * the renderer's axis ranges, with time labels in the chosen date format under the X axis and
 * value labels beside the Y axis.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class TimeChart {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private String dateFormat;

    public TimeChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    /** the SimpleDateFormat pattern of the X labels */
    public void setDateFormat(String format) {
        dateFormat = format;
    }

    /**
     * This stub draws only the axes, the axis labels, the series lines and the circle markers;
     * AChartEngine's chart also draws the grid, legend and titles when the renderer asks for them.
     */
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.setAntiAlias(true);
        if (renderer.isApplyBackgroundColor()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
        int[] m = renderer.getMargins();
        float text = renderer.getLabelsTextSize();
        float point = renderer.getPointSize();
        paint.setTextSize(text);
        float left = x + Math.max(m[1], paint.measureText("0.0") + text);
        float top = y + Math.max(m[0], text);
        float right = x + width - Math.max(m[3], point * 2 + paint.measureText("00:00") / 2);
        float bottom = y + height - Math.max(m[2], text * 2);
        if (right <= left || bottom <= top) {
            return;
        }

        double[] xr = range(renderer.getXAxisMin(), renderer.getXAxisMax(), true);
        double[] yr = range(renderer.getYAxisMin(), renderer.getYAxisMax(), false);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(renderer.getAxesColor());
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        paint.setStyle(Paint.Style.FILL);
        drawXLabels(canvas, paint, xr, left, right, bottom + text * 1.3f);
        drawYLabels(canvas, paint, yr, top, bottom, left - text / 3);

        int count = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
        canvas.save();
        canvas.clipRect(left, top - point, right + point, bottom);
        for (int s = 0; s < count; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer style = renderer.getSeriesRendererAt(s);
            paint.setColor(style.getColor());
            paint.setStrokeWidth(style.getLineWidth());
            paint.setStyle(Paint.Style.STROKE);
            Path line = new Path();
            for (int k = 0; k < series.getItemCount(); k++) {
                float px = toPixel(series.getX(k), xr, left, right);
                float py = bottom - toPixel(series.getY(k), yr, 0, bottom - top);
                if (k == 0) {
                    line.moveTo(px, py);
                } else {
                    line.lineTo(px, py);
                }
            }
            canvas.drawPath(line, paint);
            if (style.getPointStyle() == PointStyle.CIRCLE) {
                paint.setStyle(style.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                for (int k = 0; k < series.getItemCount(); k++) {
                    canvas.drawCircle(toPixel(series.getX(k), xr, left, right),
                            bottom - toPixel(series.getY(k), yr, 0, bottom - top), point, paint);
                }
            }
        }
        canvas.restore();
    }

    /** An axis range left unset is taken from the points of the series. */
    private double[] range(double min, double max, boolean xAxis) {
        if (Double.isNaN(min) || Double.isNaN(max)) {
            double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
            for (int s = 0; s < dataset.getSeriesCount(); s++) {
                XYSeries series = dataset.getSeriesAt(s);
                for (int k = 0; k < series.getItemCount(); k++) {
                    double v = xAxis ? series.getX(k) : series.getY(k);
                    lo = Math.min(lo, v);
                    hi = Math.max(hi, v);
                }
            }
            if (Double.isNaN(min)) {
                min = lo == Double.MAX_VALUE ? 0 : lo;
            }
            if (Double.isNaN(max)) {
                max = hi == -Double.MAX_VALUE ? 1 : hi;
            }
        }
        return new double[]{min, max};
    }

    /** A range of zero width puts every value in the middle. */
    private static float toPixel(double value, double[] range, float from, float to) {
        if (range[1] <= range[0]) {
            return (from + to) / 2;
        }
        return (float) (from + (value - range[0]) / (range[1] - range[0]) * (to - from));
    }

    private void drawXLabels(Canvas canvas, Paint paint, double[] xr, float left, float right, float baseline) {
        int n = renderer.getXLabels();
        if (n < 1) {
            return;
        }
        // With no pattern set, this stub always uses dd/MM. AChartEngine instead picks a date,
        // date-time or time format from the span of the X range.
        SimpleDateFormat format = new SimpleDateFormat(dateFormat == null ? "dd/MM" : dateFormat, Locale.getDefault());
        paint.setColor(renderer.getXLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        float lastEnd = -Float.MAX_VALUE;
        String last = null;
        for (int k = 0; k < n; k++) {
            double v = (n == 1 || xr[1] <= xr[0]) ? (xr[0] + xr[1]) / 2 : xr[0] + (xr[1] - xr[0]) * k / (n - 1);
            String label = format.format(new Date((long) v));
            float px = toPixel(v, xr, left, right);
            float half = paint.measureText(label) / 2;
            // a label that would overlap the previous one, or repeat it, is left out
            if (px - half > lastEnd && !label.equals(last)) {
                canvas.drawText(label, px, baseline, paint);
                lastEnd = px + half + paint.measureText(" ");
                last = label;
            }
            if (xr[1] <= xr[0]) {
                break;
            }
        }
    }

    private void drawYLabels(Canvas canvas, Paint paint, double[] yr, float top, float bottom, float x) {
        int n = renderer.getYLabels();
        if (n < 1 || yr[1] <= yr[0]) {
            return;
        }
        // a round step near (max - min) / n: 1, 2 or 5 times a power of ten
        double raw = (yr[1] - yr[0]) / n;
        double pow = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = raw / pow < 1.5 ? pow : raw / pow < 3.5 ? 2 * pow : raw / pow < 7.5 ? 5 * pow : 10 * pow;
        paint.setColor(renderer.getYLabelsColor());
        paint.setTextAlign(Paint.Align.RIGHT);
        for (double v = Math.ceil(yr[0] / step) * step; v <= yr[1]; v += step) {
            float py = bottom - toPixel(v, yr, 0, bottom - top);
            String label = step >= 1 ? String.valueOf(Math.round(v)) : String.format(Locale.US, "%.1f", v);
            canvas.drawText(label, x, py + paint.getTextSize() / 3, paint);
        }
    }
}
