package com.rennovio.launcher.utilities;

/**
 * String Utility
 */
public class StringUtil {

	/**
	 * Checks if the string is null or empty.
	 * 
	 * @param value the string to check.
	 * @return true if its null or empty.
	 */
	public static boolean isNullOrEmpty(final String value) {
		// Whitespace-only strings such as "  " also count as empty.
		return value == null || value.trim().isEmpty();
	}
}
