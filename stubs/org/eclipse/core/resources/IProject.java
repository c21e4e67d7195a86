// Stand-in for the host's IProject: a folder directly under the workspace root.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IProject extends IContainer {
	IFile getFile(String name);

	void build(int kind, IProgressMonitor monitor) throws CoreException;
}
