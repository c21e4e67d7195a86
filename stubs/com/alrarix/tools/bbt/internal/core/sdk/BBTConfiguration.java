// Stand-in for the maker's BBTConfiguration (com.alrarix.tools.bbt.internal.core.sdk): base of a descriptor configuration.
package com.alrarix.tools.bbt.internal.core.sdk;

import com.alrarix.tools.bbt.core.model.BlackBerryTabletXML;
import com.alrarix.tools.bbt.core.sdk.IBBTConfiguration;

import org.eclipse.core.resources.IProject;

public abstract class BBTConfiguration implements IBBTConfiguration {
	private final BlackBerryTabletXML xml;
	private final IProject project;
	private final IBBTConfiguration parent;

	protected BBTConfiguration(BlackBerryTabletXML xml, IProject project, IBBTConfiguration parent) {
		this.xml = xml;
		this.project = project;
		this.parent = parent;
	}

	public BlackBerryTabletXML getBlackBerryTabletXML() {
		return xml;
	}

	public IProject getProject() {
		return project;
	}

	public IBBTConfiguration getParent() {
		return parent;
	}

	public IBBTConfiguration getChild(String name) {
		for (IBBTConfiguration child : getChildren()) {
			if (child.getName().equals(name)) {
				return child;
			}
		}
		return null;
	}
}
