// Stand-in for the host's IWorkspaceRoot.
package org.eclipse.core.resources;

public interface IWorkspaceRoot extends IContainer {
	IProject getProject(String name);
}
