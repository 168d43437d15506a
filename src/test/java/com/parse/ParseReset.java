package com.parse;

/** Parse keeps static state across Robolectric tests; this clears it after each one. */
public class ParseReset {

	public static void destroy() {
		Parse.destroy();
	}
}
