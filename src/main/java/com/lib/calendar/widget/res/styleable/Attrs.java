package com.lib.calendar.widget.res.styleable;

public final class Attrs {

    public static final int[] attrIds = new int[] {
            0x7F010001, 0x7F010002
    };

}
