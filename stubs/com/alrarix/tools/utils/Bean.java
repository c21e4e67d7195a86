// Stand-in for the maker's Bean (com.alrarix.tools.utils): an object's named properties, compared by value.
package com.alrarix.tools.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class Bean {
	private final Object owner;
	private final Map<String, Object> properties = new LinkedHashMap<>();

	public Bean(Object owner) {
		this.owner = owner;
	}

	public void set(String name, Object value) {
		properties.put(name, value);
	}

	/** Puts key → value into the map that the property holds. */
	@SuppressWarnings("unchecked")
	public void set(String name, Object key, Object value) {
		((Map<Object, Object>) properties.get(name)).put(key, value);
	}

	public Object get(String name) {
		return properties.get(name);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Bean && ((Bean) obj).owner.getClass() == owner.getClass()
				&& ((Bean) obj).properties.equals(properties);
	}

	@Override
	public int hashCode() {
		return Objects.hash(owner.getClass(), properties);
	}

	@Override
	public String toString() {
		return owner.getClass().getSimpleName() + properties;
	}
}
