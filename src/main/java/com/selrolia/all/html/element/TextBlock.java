/*
 * Text element built from a char buffer plus an ordered list of Link spans whose ranges index into
 * that buffer; SpanIterator and HtmlWriter read both to emit plain text and anchors.
 */
package com.selrolia.all.html.element;

import android.content.res.Resources;

import java.util.ArrayList;

public final class TextBlock extends Element {
	final StringBuilder text;
	ArrayList spans;
	public boolean bold;
	public boolean smallText;

	public final int spanCount() { return spans == null ? 0 : spans.size(); }

	public TextBlock() {
		text = new StringBuilder();
		bold = false;
		smallText = false;
	}

	public final TextBlock setText(CharSequence v) {
		// Old spans would index into replaced text, so they are dropped with it; a null value
		// leaves the block empty.
		if (spans != null) spans.clear();
		text.setLength(0);
		if (v != null) text.append(v);
		return this;
	}

	public final TextBlock setFormatted(Resources r, int resId, Object... args) {
		return setText(String.format(r.getString(resId), args));
	}

	public final TextBlock appendResource(Resources r, int resId) {
		// Replaces the current text and links, as setText does, rather than adding to them.
		return setText(r.getString(resId));
	}

	public final TextBlock appendFormatted(Resources r, int resId, Object... args) {
		return append(String.format(r.getString(resId), args));
	}

	public final TextBlock append(CharSequence v) {
		if (v != null) text.append(v);
		return this;
	}

	public final TextBlock appendLink(CharSequence display, String url, SpanType style) {
		if (url == null) return append(display);
		final SpanType defaultStyle = SpanType.TEXT;
		if (display == null) display = url;

		// The link covers the chars about to be appended; for example, with 5 chars already
		// present and display "here", it spans [5, 9).
		final Link span = new Link(this, text.length(), text.length() + display.length(), url, style);

		text.append(display);
		if (spans == null) spans = new ArrayList();
		spans.add(span);
		return this;
	}

	public final SpanIterator iterate() {
		return new SpanIterator(this);
	}
}
