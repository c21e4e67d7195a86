// Stand-in for the maker's Predicates2 (com.alrarix.tools.utils.collect): predicates calling a method reflectively.
package com.alrarix.tools.utils.collect;

import java.lang.reflect.Method;
import java.util.Arrays;

import com.google.common.base.Predicate;

public final class Predicates2 {
	/** Placeholder in forMethod's args for the predicate's input. */
	public static final Object VARIABLE = new Object();

	/** Calls args[0].methodName(args[1..]), VARIABLE replaced by the input, for a boolean. */
	public static <T> Predicate<T> forMethod(Class<?> type, String methodName, Class<?>[] paramTypes,
			Class<T> inputType, Object... args) {
		Method method;
		try {
			method = type.getMethod(methodName, paramTypes == null ? new Class<?>[0] : paramTypes);
		} catch (NoSuchMethodException e) {
			throw new IllegalArgumentException(e);
		}
		return input -> {
			Object[] values = Arrays.stream(args).map(a -> a == VARIABLE ? input : a).toArray();
			try {
				return (Boolean) method.invoke(values[0], Arrays.copyOfRange(values, 1, values.length));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		};
	}
}
