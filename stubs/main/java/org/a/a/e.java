/*
 * Stand-in for the obfuscated AChartEngine (org.achartengine 1.x) PointStyle enum that the chart
 * code calls as org.a.a.e; the library is not served. Only the point style the callers use.
 */
package org.a.a;

public enum e {
    CIRCLE
}
