// Stand-in for the host's IContainer.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Folder-like resources: child lookup and refresh.
 */
public interface IContainer extends IResource {
	int DEPTH_ONE = 1;

	IFile getFile(IPath path);

	IFolder getFolder(IPath path);

	void refreshLocal(int depth, IProgressMonitor monitor);
}
