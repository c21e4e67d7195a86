// Stand-in for the maker's EnvironmentReader (com.alrarix.tools.ide.utils): the environment, where a system property
// of the same name takes the place of the variable (so the tests and the example can set it).
package com.alrarix.tools.ide.utils;

public final class EnvironmentReader {
	public static String get(String name) {
		return System.getProperty(name, System.getenv(name));
	}
}
