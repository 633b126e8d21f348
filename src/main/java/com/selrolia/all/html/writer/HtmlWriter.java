/*
 * Renders an element tree to HTML text in an Appendable: write emits the document shell and hands
 * the root to writeElement, which dispatches by type to recursive writers. depth counts enclosing
 * tables, so text blocks and nested tables become td cells inside them. The public constructor
 * writes into a new StringBuilder with topLevel false, so images are saved as PNG files and
 * referenced by cid; getAppendable returns the collected HTML.
 */
package com.selrolia.all.html.writer;

import android.text.TextUtils;
import android.util.Log;

import com.selrolia.all.html.element.Element;
import com.selrolia.all.html.element.Group;
import com.selrolia.all.html.element.Image;
import com.selrolia.all.html.element.LineBreak;
import com.selrolia.all.html.element.Link;
import com.selrolia.all.html.element.SpanIterator;
import com.selrolia.all.html.element.Spacer;
import com.selrolia.all.html.element.Table;
import com.selrolia.all.html.element.TextBlock;

import java.io.IOException;

public final class HtmlWriter {
	private Appendable out;
	private StringBuilder scratch;
	private int depth;
	// true: images are inlined as base64, false: images are saved to files and referenced by cid
	private boolean topLevel;

	public HtmlWriter() {
		this(new StringBuilder());
		topLevel = false;
	}

	private HtmlWriter(Appendable dest) {
		topLevel = true;
		depth = 0;
		scratch = new StringBuilder();
		out = dest;
	}


	private void writeGroup(Group g) throws IOException {
		// A group adds a div only when it has padding; otherwise its children are written straight
		// into the parent.
		final boolean div = g.hasPadding();

		if (div) {
			out.append("<div style=\"");
			writeStyle(out, g);
			out.append("\">");
		}

		for (Object o : g) {
			writeElement((Element)o);
		}
		if (div) out.append("</div>");
	}

	private void writeTextBlock(TextBlock v) throws IOException {
		// Inside a table the block becomes a td cell, for which no closing tag is written below;
		// at top level it is a closed div.
		final String tag = depth > 0 ? "td" : "div";

		out.append("<").append(tag);
		scratch.setLength(0);

		// The default background 0xffffffff is -1 and is skipped; for example, 0x00ff00 is written
		// as #00ff00.
		if (v.backgroundColor >= 0) {
			scratch.append("background-color:#").append(String.format("%06x", v.backgroundColor)).append(";");
		}
		if (v.bold) scratch.append("font-weight:bold;");
		if (v.smallText) scratch.append("font-size:smaller;");
		if (v.height > 0) scratch.append("line-height:").append("" + v.height).append("px;vertical-align:top;");
		if (v.hasPadding()) writeStyle(scratch, v);
		// Styles are gathered in scratch first, so the style attribute is written only when at
		// least one applies.
		if (scratch.length() > 0) out.append(" style=\"").append(scratch).append("\"");
		out.append(">");
		for (SpanIterator iter = v.iterate(); ; ) {
			final Object next = iter.next();

			if (next == null) break;
			if (next instanceof Link) {
				final Link span = (Link)next;

				out.append("<a href=\"").append(TextUtils.htmlEncode(span.url)).append("\">").append(TextUtils.htmlEncode(span.getText().toString())).append("</a>");
			} else {
				// Plain runs are HTML-escaped and their newlines turned into br tags; link urls
				// and link text are escaped too.
				out.append(TextUtils.htmlEncode(next.toString()).replace("\n", "<br>"));
			}
		}
		if (!tag.equals("td")) {
			out.append("</").append(tag).append(">\n");
		}
	}

	/**
	 * Only the top side gets the padding; for example, padding 8 gives "padding:8px 0px 0px 0px;".
	 */
	private static void writeStyle(Appendable out, Element v) throws IOException {
		out.append("padding:")
			.append("" + v.padding).append("px ")
			.append("" + 0).append("px ")
			.append("" + 0).append("px ")
			.append("" + 0).append("px;");
	}

	private void writeElement(Element v) throws IOException {
		// Table is tested before Group because it is a Group; swapping the branches would render
		// tables as plain groups.
		if (v instanceof Table) {
			final Table grid = (Table)v;
			final int ncol = grid.columns;

			Log.d("selrolia", "printTable: NCOL=" + ncol + " size=" + grid.childCount());
			// A table nested in another table sits in its own td cell.
			if (depth > 0) out.append("<td>\n");
			out.append("<div><table cellspacing=\"0\"");
			if (grid.bordered) {
				out.append(" border=\"1\" bordercolor=\"#000000\"");
			} else {
				out.append(" border=\"0\"");
			}
			out.append(" cellpadding=\"").append("" + grid.cellPadding).append("\">\n<tbody>");
			// depth stays raised only while this table's children are written, which makes their
			// text blocks render as cells.
			++depth;
			// Children are indexed by column slot, so a cell with colSpan n covers the next n-1
			// children, which are never written. A span that runs past the row end is clipped. For
			// example, with ncol 3 and spans 2, 2, the row writes children 0 and 2, and i is cut
			// from 4 to 3. The last row ends with the last child.
			for (int i = 0, ncell = grid.childCount(); i < ncell; ) {
				out.append("<tr>");
				for (int j = i; j < i + ncol && i < ncell; ) {
					final Element elem = grid.childAt(i);

					writeElement(elem);
					// A zero or negative span is rewritten to 1 on the element itself, so the loop
					// always advances.
					if (elem.colSpan <= 0) elem.colSpan = 1;
					i += elem.colSpan;
					if (i >= j + ncol) {
						i = j + ncol;
						break;
					}
				}
			}
			out.append("</tbody></table></div>\n");
			--depth;
		} else if (v instanceof Group) {
			writeGroup((Group)v);
		} else if (v instanceof TextBlock) {
			writeTextBlock((TextBlock)v);
		} else if (v instanceof Image) {
			final Image img = (Image)v;
			final String tag = "div";

			out.append("<").append(tag).append(">");
			out.append("<img src=\"");
			// Inline mode streams the base64 PNG into the data URI; file mode writes the PNG once
			// and refers to it by file name, which also serves as the alt text.
			if (topLevel) {
				out.append("data:image/png;base64,\n");
				img.writeBase64To(out);
			} else {
				img.saveToFile();
				out.append("cid:").append(img.getFileName());
			}
			out.append("\" alt=\"").append(img.getFileName()).append("\"");
			if (img.height > 0) {
				out.append(" style=\"height:").append("" + img.height).append("pt").append(";\"");
			}
			out.append("/></").append(tag).append(">\n");
		} else if (v instanceof Spacer) {
			final Element spc = (Element)v;
			final boolean hasPadding = spc.hasPadding();
			boolean div = hasPadding;

			out.append("<div");
			// A spacer without padding uses its height as top padding, and this change is stored
			// on the element; for example, height 12 gives "padding:12px 0px 0px 0px;".
			if (!hasPadding && spc.height > 0) {
				spc.padding = spc.height;
				div = true;
			}
			if (div) {
				out.append(" style=\"");
				writeStyle(out, spc);
				out.append("\"");
			}
			out.append("></div>\n");
		} else if (v instanceof LineBreak) {
			out.append("<br>\n");
		} else {
			// Any other Element subclass stops rendering here with an exception.
			throw new IllegalArgumentException("Unknown content type: " + v.getClass().getSimpleName());
		}
	}

	// Wraps the element in an HTML document and returns this writer
	public final HtmlWriter write(Element v) throws IOException {
		// Each call appends a full document with a 600pt-wide body div, so two calls leave two
		// documents in the output.
		out.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"></head><body><div style=\"width:600pt\">\n");
		writeElement(v);
		out.append("</div></body></html>\n");
		return this;
	}

	public final Appendable getAppendable() { return out; }
}
