/*
 * Style choices passed along with a link.
 */
package com.selrolia.all.html.element;

public enum SpanType {
	TEXT, LINK, BOTH;
}
