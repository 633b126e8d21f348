package com.selrolia.all.html.element;

// Empty block, rendered as vertical space
public final class Spacer extends Element {
}
