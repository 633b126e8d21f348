package com.selrolia.all.html.element;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.achartengine.GraphicalView;

public final class ViewSnapshot {
	public Bitmap[] bitmaps;
	public String[] texts;
	public String tag;
	public String name;

	/**
	 * Takes the bitmap of the first GraphicalView child in each group. A group with no
	 * such child adds nothing, so found bitmaps come first and the unused slots at the end stay
	 * null.
	 */
	public final ViewSnapshot captureBitmaps(ViewGroup... groups) {
		final Bitmap bitmaps[] = new Bitmap[groups.length];
		int i = 0;

		for (ViewGroup group : groups) {
			final int count = group.getChildCount();

			for (int j = 0; j < count; ++j) {
				final View v = group.getChildAt(j);
				if (v instanceof GraphicalView) {
					bitmaps[i++] = ((GraphicalView) v).toBitmap();
					break;
				}
			}
		}
		this.bitmaps = bitmaps;
		return this;
	}

	/**
	 * Stores each view's trimmed text in argument order. Returns this for chaining.
	 */
	public final ViewSnapshot readTexts(TextView... views) {
		final String[] s = new String[views.length];
		int i = 0;

		for (TextView v : views) {
			s[i++] = v.getText().toString().trim();
		}
		texts = s;
		return this;
	}
}
