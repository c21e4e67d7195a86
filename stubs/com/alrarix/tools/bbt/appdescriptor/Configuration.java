// Stand-in for the maker's Configuration: a <configuration name=...> of bar-descriptor.xml.
package com.alrarix.tools.bbt.appdescriptor;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class Configuration extends Container {
	private String name;
	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
