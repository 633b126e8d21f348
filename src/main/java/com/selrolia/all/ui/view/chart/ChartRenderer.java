package com.selrolia.all.ui.view.chart;

import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.SlotCount;

import org.a.GraphicalView;
import org.a.c.d;
import org.a.c.f;

public final class ChartRenderer {

  private org.a.b.c dataset;
  private d chartConfig;
  private GraphicalView chartView;

  public ChartRenderer(GraphicalView chartView, org.a.b.c dataset, d chartConfig) {
    this.chartView = chartView;
    this.dataset = dataset;
    this.chartConfig = chartConfig;
  }

  public final GraphicalView getChartView() {
    return chartView;
  }

  public final void updateData(String label, SlotCount slot, Measurement[] rows, int index, int lineWidth) {
    if (dataset.a() > 0) {
      dataset.a(0);
      chartConfig.c();
    }
    org.a.b.d series = ChartFactory.buildDataSet(label, slot, rows);
    f renderer = ChartFactory.createSeriesStyle(index, 2);
    dataset.a(series);
    chartConfig.a(renderer);

    // The bounds extend 2% of the range beyond f() and h(). For 100 and 200, the range is 100,
    // giving 98 and 202. A zero range gives no margin.
    double range = series.h() - series.f();
    chartConfig.a(series.f() - range * 0.02);
    chartConfig.b(series.h() + range * 0.02);

    chartView.e();
  }

}
