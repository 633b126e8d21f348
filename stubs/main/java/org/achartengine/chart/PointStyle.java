/*
 * Stand-in for AChartEngine's (org.achartengine 1.x) PointStyle enum; the library is not served.
 * Only the point style the callers use.
 */
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
