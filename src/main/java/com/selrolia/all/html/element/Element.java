/*
 * Base of the document elements, holding public layout fields that HtmlWriter reads when
 * rendering.
 */
package com.selrolia.all.html.element;

public class Element {
	public int colSpan = 1;
	public boolean nowrap = false;
	public int height = 0;
	public int width = 0;
	public int margin = 0;
	public int padding = 0;
	public int borderWidth = 0;
	/**
	 * 0xffffffff is -1 as an int, so HtmlWriter's >= 0 check writes no background color by
	 * default.
	 */
	public int backgroundColor = 0xffffffff;

	public Element() {
		final Alignment alignment = Alignment.LEFT;
	}

	public final boolean hasPadding() { return (0 | padding) != 0; }
}
