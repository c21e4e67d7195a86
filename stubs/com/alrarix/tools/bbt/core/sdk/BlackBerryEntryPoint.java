// Stand-in for the maker's BlackBerryEntryPoint (com.alrarix.tools.bbt.core.sdk): an app entry point and its invoke target.
package com.alrarix.tools.bbt.core.sdk;

public class BlackBerryEntryPoint {
	private final String entryPointId, path;
	private String invokeTargetId, invokeTargetType;

	public BlackBerryEntryPoint(String entryPointId, String path) {
		this.entryPointId = entryPointId;
		this.path = path;
	}

	public String getEntryPointId() {
		return entryPointId;
	}

	public String getPath() {
		return path;
	}

	public String getInvokeTargetId() {
		return invokeTargetId;
	}

	public void setInvokeTargetId(String invokeTargetId) {
		this.invokeTargetId = invokeTargetId;
	}

	public String getInvokeTargetType() {
		return invokeTargetType;
	}

	public void setInvokeTargetType(String invokeTargetType) {
		this.invokeTargetType = invokeTargetType;
	}
}
