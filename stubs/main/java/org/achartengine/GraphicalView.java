/*
 * Stand-in for AChartEngine's (org.achartengine 1.x) GraphicalView, the chart view the chart code
 * gets from com.ralrazo.widget.CalendarController.createChartView; the library is not served.
 * Draws its chart (a TimeChart) and gives a Bitmap of it for the graph mail (ViewSnapshot).
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.TimeChart;

public class GraphicalView extends View {
    private final TimeChart chart;
    private final Paint paint = new Paint();

    public GraphicalView(Context context, TimeChart chart) {
        super(context);
        this.chart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        chart.draw(canvas, 0, 0, getWidth(), getHeight(), paint);
    }

    /** repaint, after the data or the ranges changed */
    public void repaint() {
        postInvalidate();
    }

    /**
     * The chart drawn on a bitmap of the view's size; a view not laid out yet is drawn screen
     * wide and half as high.
     */
    public Bitmap toBitmap() {
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) {
            w = getResources().getDisplayMetrics().widthPixels;
            h = w / 2;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap), 0, 0, w, h, new Paint());
        return bitmap;
    }
}
