/*
 * Group whose children HtmlWriter lays out row by row into the given column count.
 */
package com.selrolia.all.html.element;

public final class Table extends Group {
	public final int columns;
	public boolean bordered;
	public int cellPadding;

	public Table(int ncolumn) {
		bordered = false;
		cellPadding = 6;
		this.columns = ncolumn;
	}
}
