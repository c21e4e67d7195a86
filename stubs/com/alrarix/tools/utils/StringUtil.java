// Stand-in for the maker's StringUtil (com.alrarix.tools.utils).
package com.alrarix.tools.utils;

public final class StringUtil {
	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
