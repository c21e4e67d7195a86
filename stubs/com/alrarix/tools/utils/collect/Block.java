// Stand-in for the maker's Block (com.alrarix.tools.utils.collect): an action on a value.
package com.alrarix.tools.utils.collect;

public interface Block<T> {
	void apply(T input);
}
