// Stand-in for the maker's Functions2 (com.alrarix.tools.utils.collect).
package com.alrarix.tools.utils.collect;

import com.google.common.base.Function;

public final class Functions2 {
	public static final Object VARIABLE = new Object();

	/** Calls the constructor with the arguments, VARIABLE replaced by the input. */
	public static <F, T> Function<F, T> forConstructor(Class<T> type, Class<?>[] parameterTypes, Class<F> inputType,
			Object[] args) {
		return input -> {
			Object[] actual = args.clone();
			for (int i = 0; i < actual.length; i++) {
				if (actual[i] == VARIABLE) {
					actual[i] = input;
				}
			}
			try {
				return type.getConstructor(parameterTypes).newInstance(actual);
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(e);
			}
		};
	}
}
