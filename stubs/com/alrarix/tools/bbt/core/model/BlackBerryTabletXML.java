// Stand-in for the maker's BlackBerryTabletXML (com.alrarix.tools.bbt.core.model): an app's descriptor file.
package com.alrarix.tools.bbt.core.model;

import com.alrarix.tools.bbt.core.sdk.IBBTConfiguration;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.EObject;

public abstract class BlackBerryTabletXML {
	private final IFile file;

	protected BlackBerryTabletXML(IFile file) {
		this.file = file;
	}

	public IFile getFile() {
		return file;
	}

	public abstract IBBTConfiguration getConfiguration();

	public abstract EObject getModel();
}
