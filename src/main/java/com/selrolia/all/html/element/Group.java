/*
 * Container element that keeps its children in insertion order. Each add method creates a new
 * child, appends it and returns it so the caller can fill it in. Iteration and index access walk
 * the same list, which HtmlWriter uses to write children in order and to lay out table cells.
 */
package com.selrolia.all.html.element;

import java.util.ArrayList;
import java.util.Iterator;

public class Group extends Element implements Iterable {
	private final ArrayList children;

	public Group() {
		children = new ArrayList();
	}

	public Iterator iterator() { return children.iterator(); }
	public final int childCount() { return children.size(); }
	public final Element childAt(int i) { return (Element)children.get(i); }

	public final TextBlock addTextBlock() {
		final TextBlock result = new TextBlock();
		children.add(result);
		return result;
	}
	public final Table addTable(int ncol) {
		final Table result = new Table(ncol);
		children.add(result);
		return result;
	}
	public final Image addImage() {
		final Image result = new Image();
		children.add(result);
		return result;
	}
	public final Spacer addSpacer() {
		final Spacer result = new Spacer();
		children.add(result);
		return result;
	}
}
