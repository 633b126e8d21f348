/*
 * Link span covering the chars [start, end) of its owning text block; getText reads that range
 * from the block's live buffer.
 */
package com.selrolia.all.html.element;

public final class Link {
	private TextBlock owner;
	public final int start;
	public final int end;
	public final String url;

	Link(TextBlock owner, int start, int end, String url, SpanType style) {
		this.owner = owner;
		this.start = start;
		this.end = end;
		this.url = url.indexOf("://") <= 0 ? "http://" + url : url;
	}

	public final CharSequence getText() {
		return owner.text.subSequence(start, end);
	}
}
