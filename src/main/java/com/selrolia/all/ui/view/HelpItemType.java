/*
 * Display kinds a HelpItem can take, from titles and text to images and one- or two-image spans.
 */
package com.selrolia.all.ui.view;

public enum HelpItemType {
	ATT,
	TITLE,
	TXT,
	TXT_CENTER,
	IMG,
	SPAN,
	DOUBLE_SPAN;
}
