// Stand-in for the maker's BlackBerry Tablet core plug-in: its preference store, filled by the host.
package com.alrarix.tools.bbt.core;

import java.util.concurrent.ConcurrentHashMap;

public class BlackBerryTabletCorePlugin {
	private static final BlackBerryTabletCorePlugin INSTANCE = new BlackBerryTabletCorePlugin();
	private final Preferences preferences = new Preferences();

	public static BlackBerryTabletCorePlugin getDefault() {
		return INSTANCE;
	}

	public Preferences getPreferenceStore() {
		return preferences;
	}

	public static class Preferences extends ConcurrentHashMap<String, String> {
		public String get(String key, String def) {
			return getOrDefault(key, def);
		}
	}
}
