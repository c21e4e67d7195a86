// Stand-in for the maker's Asset: <asset path=... entry=... type=... entryPointId=...>target</asset>.
package com.alrarix.tools.bbt.appdescriptor;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class Asset extends MinimalEObjectImpl.Container {
	private String sourcePath;
	private String targetPath;
	private String type;
	private String entryPointId;
	private boolean entry;

	public String getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}

	public String getTargetPath() {
		return targetPath;
	}

	public void setTargetPath(String targetPath) {
		this.targetPath = targetPath;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEntryPointId() {
		return entryPointId;
	}

	public void setEntryPointId(String entryPointId) {
		this.entryPointId = entryPointId;
	}

	public boolean isEntry() {
		return entry;
	}

	public void setEntry(boolean entry) {
		this.entry = entry;
	}
}
