/*
 * Walks a text block as alternating plain runs and Link spans, then returns null at the end. It
 * relies on spans being in order and not overlapping, which appendLink ensures by always adding at
 * the end.
 */
package com.selrolia.all.html.element;

public final class SpanIterator {
	private TextBlock block;
	private int position;
	private int end;
	private int spanIndex;
	private int spanCount;

	SpanIterator(TextBlock block) {
		this.block = block;
		this.spanCount = block.spanCount();
		this.position = 0;
		this.spanIndex = 0;
		this.end = block.text.length();
	}

	/**
	 * For text "see here now" with a link over [4, 8), calls return "see ", the link, " now", then
	 * null.
	 */
	public final Object next() {
		final Link link = spanIndex < spanCount ? (Link)block.spans.get(spanIndex) : null;
		final int start = position;
		Object result;

		if (link == null) {
			if (position >= end) {
				result = null;
			} else {
				position = end;
				result = block.text.subSequence(start, end);
			}
		} else if (link.start == position) {
			++spanIndex;
			position = link.end;
			result = link;
		} else {
			position = link.start;
			result = block.text.subSequence(start, position);
		}
		return result;
	}
}
