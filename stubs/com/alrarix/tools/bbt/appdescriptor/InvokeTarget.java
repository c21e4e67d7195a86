// Stand-in for the maker's InvokeTarget: <invoke-target id=...> with <invoke-target-type> and <entry-point-id>.
package com.alrarix.tools.bbt.appdescriptor;

import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class InvokeTarget extends MinimalEObjectImpl.Container {
	private final String id, type, entryPointId;

	public InvokeTarget(String id, String type, String entryPointId) {
		this.id = id;
		this.type = type;
		this.entryPointId = entryPointId;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getEntryPointId() {
		return entryPointId;
	}
}
