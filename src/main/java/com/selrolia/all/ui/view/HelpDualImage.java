/*
 * Help image variant built from two index and resource pairs, extending HelpImage.
 */
package com.selrolia.all.ui.view;

import com.selrolia.rus.R;

public final class HelpDualImage extends HelpImage {
	HelpDualImage(int index1, int resId1, int index2, int resId2) {
		super(index1, resId1);
	}
}
