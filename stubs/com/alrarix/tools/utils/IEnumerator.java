// Stand-in for the maker's IEnumerator (com.alrarix.tools.utils): enums with keys and a null value.
package com.alrarix.tools.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.EnumSet;

public interface IEnumerator<E extends Enum<E> & IEnumerator<E>> {
	/** Marks the constant standing for "no value". */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	@interface NullValue {
	}

	String key();

	E[] otherValues();

	final class Util {
		/** The constant with the key, else the @NullValue constant (null when there is none). */
		public static <E extends Enum<E> & IEnumerator<E>> E valueForKey(Class<E> type, String key) {
			E nullValue = null;
			for (E e : type.getEnumConstants()) {
				if (e.key().equals(key)) {
					return e;
				}
				if (isNull(e)) {
					nullValue = e;
				}
			}
			return nullValue;
		}

		/** All constants but e and the @NullValue one. */
		@SuppressWarnings("unchecked")
		public static <E extends Enum<E> & IEnumerator<E>> E[] otherValues(E e) {
			EnumSet<E> others = EnumSet.allOf(e.getDeclaringClass());
			others.removeIf(o -> o == e || isNull(o));
			return others.toArray((E[]) java.lang.reflect.Array.newInstance(e.getDeclaringClass(), 0));
		}

		private static boolean isNull(Enum<?> e) {
			try {
				return e.getDeclaringClass().getField(e.name()).isAnnotationPresent(NullValue.class);
			} catch (NoSuchFieldException x) {
				throw new IllegalStateException(x);
			}
		}
	}
}
