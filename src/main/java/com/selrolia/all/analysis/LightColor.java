/*
 * Light colors, with Blinding variants, plus Undef and Orange.
 */
package com.selrolia.all.analysis;

public enum LightColor {
    Green,
    GreenBlinding,
    Yellow,
    YellowBlinding,
    Red,
    RedBlinding,
    Undef,
    Orange,
}
