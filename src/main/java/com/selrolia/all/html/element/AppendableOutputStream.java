/*
 * Byte sink that passes each written byte to an Appendable as one char, so Image can stream base64
 * text straight into the HTML output.
 */
package com.selrolia.all.html.element;

import java.io.IOException;
import java.io.OutputStream;

final class AppendableOutputStream extends OutputStream {
	private Appendable app;

	AppendableOutputStream(Image owner, Appendable dest) {
		this.app = dest;
	}

	public final void write(int i) throws IOException {
		app.append((char)i);
	}

	public final void write(byte[] buf, int off, int len) throws IOException {
		while (len > 0) {
			app.append((char)buf[off]);
			++off;
			--len;
		}
	}
}
