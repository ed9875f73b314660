/*
 * Trims white space from a title, passing null through as null.
 */
package com.eldevan.healthcenter.library;

public class TextFormt {

	/**
	 * The text without the white space around it; Html.fromHtml leaves trailing line breaks.
	 */
	public static String formatTitle(String text) {
		return text == null ? null : text.trim();
	}
}
