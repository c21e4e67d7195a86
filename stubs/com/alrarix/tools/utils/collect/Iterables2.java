// Stand-in for the maker's Iterables2 (com.alrarix.tools.utils.collect).
package com.alrarix.tools.utils.collect;

import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterables;

public final class Iterables2 {
	/** The first element of the type, or null. */
	public static <T> T any(Iterable<?> iterable, Class<T> type) {
		return Iterables.getFirst(Iterables.filter(iterable, type), null);
	}

	/** The first element that the predicate accepts, or null. */
	public static <T> T any(Iterable<? extends T> iterable, Predicate<? super T> predicate) {
		return Iterables.tryFind(iterable, Predicates.<T> and(predicate)).orNull();
	}
}
