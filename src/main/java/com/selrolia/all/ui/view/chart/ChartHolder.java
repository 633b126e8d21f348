package com.selrolia.all.ui.view.chart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.SlotCount;

/**
 * Holds and manages GraphicalView instances.
 */
public final class ChartHolder {

  private Context context;
  private ChartRenderer[] charts;

  /**
   * Constructs a new holder with three charts.
   *
   * @param context the application context
   * @param shortPeriod true for a period under two days: "HH:mm" axis labels, else "dd/MM"
   */
  public ChartHolder(Context context, boolean shortPeriod) {
    charts = new ChartRenderer[3];
    this.context = context;
    charts[0] = ChartFactory.createChart(context, shortPeriod);
    charts[1] = ChartFactory.createChart(context, shortPeriod);
    charts[2] = ChartFactory.createChart(context, shortPeriod);
  }

  /**
   * chartIdx must be 0 to 2. It also selects the series style of that chart.
   */
  public final void updateChart(int chartIdx, String label, SlotCount count, Measurement[] rows) {
    charts[chartIdx].updateData(label, count, rows, chartIdx, 2);
  }

  public final void attachChart(ViewGroup chartsContainer, int chartIndex) {
    View chartView = charts[chartIndex].getChartView();
    chartsContainer.addView(chartView);

    // The params are read after addView because the container supplies default params when the
    // view has none. Both dimensions are forced to fill the container.
    ViewGroup.LayoutParams params = chartView.getLayoutParams();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    chartView.setLayoutParams(params);
  }
}
