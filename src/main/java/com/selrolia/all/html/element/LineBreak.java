package com.selrolia.all.html.element;

// A class to force a newline
public final class LineBreak extends Element {
}
