/*
 * Stand-in for the obfuscated AChartEngine (org.achartengine 1.x) TimeSeries, called as
 * org.a.b.b; the library is not served. A series whose x values are times in milliseconds.
 */
package org.a.b;

public class b extends d {
    public b(String title) {
        super(title);
    }
}
