/*
 * Owns one chart's view, dataset and renderer, and replaces its data on each updateData call. The
 * old series and renderers are dropped, a new series and style come from ChartFactory, the x axis
 * is fitted to the new timestamps, and the view is repainted.
 */
package com.selrolia.all.ui.view.chart;

import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.SlotCount;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public final class ChartRenderer {

  private XYMultipleSeriesDataset dataset;
  private XYMultipleSeriesRenderer chartConfig;
  private GraphicalView chartView;

  public ChartRenderer(GraphicalView chartView, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer chartConfig) {
    this.chartView = chartView;
    this.dataset = dataset;
    this.chartConfig = chartConfig;
  }

  public final GraphicalView getChartView() {
    return chartView;
  }

  public final void updateData(String label, SlotCount slot, Measurement[] rows, int index, int lineWidth) {
    // Each call adds exactly one series, so removing index 0 clears the previous data and keeps
    // the dataset and renderer list in step.
    if (dataset.getSeriesCount() > 0) {
      dataset.removeSeries(0);
      chartConfig.removeAllRenderers();
    }
    XYSeries series = ChartFactory.buildSeries(label, slot, rows);
    XYSeriesRenderer renderer = ChartFactory.createSeriesStyle(index, 2);
    dataset.addSeries(series);
    chartConfig.addSeriesRenderer(renderer);

    // The bounds extend 2% of the range beyond getMinX() and getMaxX(). For 100 and 200, the range is 100,
    // giving 98 and 202. A zero range gives no margin.
    double range = series.getMaxX() - series.getMinX();
    chartConfig.setXAxisMin(series.getMinX() - range * 0.02);
    chartConfig.setXAxisMax(series.getMaxX() + range * 0.02);

    chartView.repaint();
  }

}
