/*
 * Attribute ids that CustomCalendar passes to obtainStyledAttributes, in this order.
 */
package com.lib.calendar.widget.res.styleable;

import com.selrolia.rus.R;

public final class Attrs {

    public static final int[] attrIds = new int[] {
            R.attr.calendarAttrOne, R.attr.calendarAttrTwo
    };

}
