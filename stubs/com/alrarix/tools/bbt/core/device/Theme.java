// Stand-in for the maker's Theme (com.alrarix.tools.bbt.core.device): a device's default Cascades theme.
package com.alrarix.tools.bbt.core.device;

public enum Theme {
	BRIGHT, DARK;

	/** The theme of that name (any case), or null. */
	public static Theme getTheme(String name) {
		for (Theme theme : values()) {
			if (theme.name().equalsIgnoreCase(name)) {
				return theme;
			}
		}
		return null;
	}
}
