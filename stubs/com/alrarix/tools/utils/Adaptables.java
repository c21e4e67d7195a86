// Stand-in for the maker's Adaptables (com.alrarix.tools.utils).
package com.alrarix.tools.utils;

import org.eclipse.core.runtime.IAdaptable;

public final class Adaptables {
	/** The object as the type, or what it adapts to of that type; null when neither. */
	public static <T> T adapt(Object object, Class<T> type) {
		return type.isInstance(object) ? type.cast(object)
				: object instanceof IAdaptable ? ((IAdaptable) object).getAdapter(type) : null;
	}
}
