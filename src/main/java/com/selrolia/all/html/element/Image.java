/*
 * Bitmap element that HtmlWriter emits in one of two ways: inline, as base64 PNG text streamed
 * into the output, or as a PNG written to the set file and referenced by that file's name.
 */
package com.selrolia.all.html.element;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Base64OutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class Image extends Element {
	private Bitmap bitmap;
	private boolean saved;
	private File file;

	public Image() {
		saved = false;
	}

	public final Image setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// A new bitmap must be written again, so the saved flag is reset; setFile does not reset
		// it.
		saved = false;
		return this;
	}

	public final Image setFile(File file) {
		this.file = file;
		return this;
	}

	public final Image writeBase64To(Appendable dest) throws IOException {
		if (bitmap == null) {
			throw new IOException("non null bitmap expected");
		}
		// PNG is lossless, so the quality value 50 has no effect. Closing the stream writes the
		// last bytes and the padding; dest itself is not closed.
		final Base64OutputStream base64 = new Base64OutputStream(new AppendableOutputStream(this, dest), Base64.DEFAULT);
		if (!bitmap.compress(Bitmap.CompressFormat.PNG, 50, base64)) {
			throw new IOException("Could not convert bitmap to base64 .png: " + file.getName());
		}
		base64.close();
		return this;
	}

	public final String getFileName() {
		return file.getName();
	}

	public final Image saveToFile() throws IOException {
		// Writes the file at most once until setBitmap is called again; the stream is closed even
		// when compress fails, and saved then stays false.
		if (!saved) {
			final FileOutputStream fos = new FileOutputStream(file);
			try {
				if (!bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos)) {
					throw new IOException("Could not save .png in " + file);
				}
			} finally {
				fos.close();
			}
			saved = true;
		}
		return this;
	}
}
