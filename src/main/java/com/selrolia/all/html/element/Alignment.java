/*
 * Horizontal alignment choices: left, centered or right.
 */
package com.selrolia.all.html.element;

public enum Alignment {
	LEFT, CENTER, RIGHT;
}
