/*
 * Builds the chart pieces used by ChartRenderer. createChart configures an achartengine renderer
 * with sizes scaled from the dp4 dimension, creates an empty dataset and its view through
 * CalendarController, and wraps all three in a ChartRenderer. buildSeries turns measurements into
 * a time series of one chosen level. createSeriesStyle gives each series a colour and a point
 * shape picked by index.
 */
package com.selrolia.all.ui.view.chart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.ralrazo.widget.CalendarController;
import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.SlotCount;
import com.selrolia.rus.R;

import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public abstract class ChartFactory {

  private static final int[] seriesColors = new int[]{-16161135};
  private static final PointStyle[] seriesShapes = { PointStyle.CIRCLE, PointStyle.CIRCLE, PointStyle.CIRCLE,
      PointStyle.CIRCLE };

  /**
   * Filled on the first createChart call from that call's dp4 value and shared by every chart made
   * afterwards.
   */
  private static int[] cachedMargins;

  public static ChartRenderer createChart(Context context, boolean shortPeriod) {
    XYMultipleSeriesRenderer chartConfig = new XYMultipleSeriesRenderer();
    Resources resources = context.getResources();
    float dp4 = resources.getDimension(R.dimen.dp4);
    if (cachedMargins == null) {
      // achartengine orders margins as top, left, bottom, right. With dp4 at 4 px this gives {0,
      // 16, -8, 0}.
      cachedMargins = new int[] {0, (int) (dp4 * 4), (int) (dp4 * -2), 0};
    }
    // The Y axis spans 0.2 to 5.8 with six labels (set below), so whole values from 1 to 5 sit
    // inside the plot with room above and below.
    chartConfig.setYAxisMin(0.2);
    chartConfig.setYAxisMax(5.8);
    chartConfig.setAxesColor(Color.BLACK);
    chartConfig.setLabelsColor(Color.BLACK);
    chartConfig.setXLabelsColor(Color.BLACK);
    chartConfig.setYLabelsColor(0, Color.BLACK);
    chartConfig.setApplyBackgroundColor(true);
    chartConfig.setBackgroundColor(Color.WHITE);
    chartConfig.f((float) (int) (dp4 * 4));
    chartConfig.a((float) (int) (dp4 * 5));
    chartConfig.setLabelsTextSize((float) (int) (dp4 * 3));
    chartConfig.setMargins(cachedMargins);

    chartConfig.h((float) (int) (dp4 * 3));
    chartConfig.d(false);
    chartConfig.setPointSize((float) (int) (dp4 * 1));
    chartConfig.setMarginsColor(Color.WHITE);
    chartConfig.c(false);

    chartConfig.setLegendHeight(CalendarController.dpToPx(resources, -10f));

    GraphicalView chartView;
    chartConfig.c((float) CalendarController.dpToPx(resources, 15f));
    chartConfig.e(false);

    chartConfig.setSelectableBuffer(CalendarController.dpToPx(resources, 22f));
    chartConfig.b(true);
    chartConfig.setGridColor(Color.GRAY);
    chartConfig.setPanEnabled(false, false);
    chartConfig.setZoomRate(0.2f);
    chartConfig.setZoomEnabled(false, false);

    chartConfig.setXLabels(shortPeriod ? 12 : 10);
    chartConfig.setYLabels(6);
    chartConfig.setBarSpacing(1.0);
    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
    // The label pattern follows the period: "HH:mm" for a short one, otherwise "dd/MM".
    chartView = CalendarController.createChartView(context, dataset, chartConfig, shortPeriod ? "HH:mm" : "dd/MM");

    return new ChartRenderer(chartView, dataset, chartConfig);
  }

  public static XYSeries buildSeries(String name, SlotCount count, Measurement[] rows) {
    TimeSeries dataSeries = new TimeSeries(name);
    for (Measurement row : rows) {
      double timestamp = row.getTimestamp();
      int value;
      // count.count picks the level read for count.slot: 0 is upper, 1 is lower, 2 is minimum, and
      // any other value plots -1 at each timestamp. For example, count 1 with slot 2 reads
      // getLowerLevel(2).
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
        default: {
          value = -1;
          break;
        }
      }
      dataSeries.add(timestamp, value);
    }
    return dataSeries;
  }

  public static XYSeriesRenderer createSeriesStyle(int index, int lineWidth) {
    XYSeriesRenderer renderer = new XYSeriesRenderer();
    // Indices wrap around each array. The colour array has one entry, so every series shares it,
    // and index 5 takes shape 5 % 4 = 1.
    renderer.setColor(seriesColors[index % seriesColors.length]);
    renderer.setPointStyle(seriesShapes[index % seriesShapes.length]);
    renderer.setFillPoints(true);
    renderer.setLineWidth((float) lineWidth);
    return renderer;
  }
}
