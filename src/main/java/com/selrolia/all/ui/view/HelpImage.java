/*
 * Base type for help images, built only within this package from an index and a resource id.
 */
package com.selrolia.all.ui.view;

public class HelpImage {
	HelpImage(int index, int resId) {

	}
}
