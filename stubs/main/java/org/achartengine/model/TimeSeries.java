/*
 * Stand-in for AChartEngine's (org.achartengine 1.x) TimeSeries; the library is not served. A series whose x values are times in milliseconds.
 */
package org.achartengine.model;

public class TimeSeries extends XYSeries {
    public TimeSeries(String title) {
        super(title);
    }
}
