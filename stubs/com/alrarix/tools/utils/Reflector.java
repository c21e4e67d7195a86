// Stand-in for the maker's Reflector (com.alrarix.tools.utils).
package com.alrarix.tools.utils;

public final class Reflector {
	/** The object as the type, or null when it isn't one. */
	public static <T> T tryCast(Object object, Class<T> type) {
		return type.isInstance(object) ? type.cast(object) : null;
	}
}
