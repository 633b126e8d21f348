package com.selrolia.all.ui.view.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.ralrazo.widget.CalendarController;
import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.SlotCount;
import com.selrolia.rus.R;

import org.a.GraphicalView;
import org.a.a.e;
import org.a.c.d;
import org.a.c.f;

public abstract class ChartFactory {

  /**
   * With a single color, every series gets the same color. All shapes are circles.
   */
  private static final int[] seriesColors = new int[]{-16161135};
  private static final e[] seriesShapes = { e.CIRCLE, e.CIRCLE, e.CIRCLE,
      e.CIRCLE };

  private static int[] cachedDimens;

  public static ChartRenderer createChart(Context context, boolean is24HourMode) {
    d chartConfig = new d();
    Resources resources = context.getResources();
    float dp1 = resources.getDimension(R.dimen.dp4);
    // This is built from the first context's dimension only and shared by every later chart. For a
    // dimension of 8, it is {0, 32, -16, 0}.
    if (cachedDimens == null) {
      cachedDimens = new int[] {0, (int) (dp1 * 4), (int) (dp1 * -2), 0};
    }
    chartConfig.c(0.2);
    chartConfig.d(5.8);
    chartConfig.c(Color.BLACK);
    chartConfig.d(Color.BLACK);
    chartConfig.x(Color.BLACK);
    chartConfig.a(0, Color.BLACK);
    chartConfig.a(true);
    chartConfig.b(Color.WHITE);
    // The int cast truncates the scaled size. For example, 4 * 2.625 = 10.5 becomes 10.
    chartConfig.f((float) (int) (dp1 * 4));
    chartConfig.a((float) (int) (dp1 * 5));
    chartConfig.b((float) (int) (dp1 * 3));
    chartConfig.a(cachedDimens);

    chartConfig.h((float) (int) (dp1 * 3));
    chartConfig.d(false);
    chartConfig.g((float) (int) (dp1 * 1));
    chartConfig.s(Color.WHITE);
    chartConfig.c(false);

    chartConfig.f(CalendarController.dpToPx(resources, -10f));

    GraphicalView chartView;
    chartConfig.c((float) CalendarController.dpToPx(resources, 15f));
    chartConfig.e(false);

    chartConfig.e(CalendarController.dpToPx(resources, 22f));
    chartConfig.b(true);
    chartConfig.t(Color.GRAY);
    chartConfig.a(false, false);
    chartConfig.e(0.2f);
    chartConfig.b(false, false);

    chartConfig.p(is24HourMode ? 12 : 10);
    chartConfig.r(6);
    chartConfig.e(1.0);
    org.a.b.c dataset = new org.a.b.c();
    // The label pattern follows the mode: "HH:mm" in 24-hour mode, otherwise "dd/MM".
    chartView = CalendarController.createChartView(context, dataset, chartConfig, is24HourMode ? "HH:mm" : "dd/MM");

    return new ChartRenderer(chartView, dataset, chartConfig);
  }

  public static org.a.b.d buildDataSet(String name, SlotCount count, Measurement[] rows) {
    org.a.b.b dataSeries = new org.a.b.b(name);
    for (Measurement row : rows) {
      double timestamp = row.getTimestamp();
      int value;
      // count.count selects which of the three values for count.slot is plotted.
      switch (count.count) {
        case 0:
          value = row.getUpperLevel(count.slot);
          break;
        case 1:
          value = row.getLowerLevel(count.slot);
          break;
        case 2:
          value = row.getMinLevel(count.slot);
          break;
        // Any count other than 0, 1 or 2 plots -1 for every row.
        default: {
          value = -1;
          break;
        }
      }
      dataSeries.a(timestamp, value);
    }
    return dataSeries;
  }

  public static f createSeriesStyle(int index, int lineWidth) {
    f renderer = new f();
    // The modulo keeps any index in bounds for both the color and shape tables.
    renderer.a(seriesColors[index % seriesColors.length]);
    renderer.a(seriesShapes[index % seriesShapes.length]);
    renderer.a(true);
    renderer.a((float) lineWidth);
    return renderer;
  }
}
