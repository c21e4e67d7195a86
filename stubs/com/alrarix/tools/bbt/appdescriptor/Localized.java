// Stand-in for the maker's Localized: a text element's default value.
package com.alrarix.tools.bbt.appdescriptor;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class Localized extends MinimalEObjectImpl.Container {
	private final String defaultValue;

	public Localized(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDefaultValue() {
		return defaultValue;
	}
}
