// Stand-in for the host's IResource: a file or folder on disk.
package org.eclipse.core.resources;

import java.net.URI;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

public interface IResource extends ISchedulingRule {
	String getName();

	boolean exists();

	IPath getLocation();

	URI getLocationURI();

	IPath getProjectRelativePath();

	IProject getProject();

	IContainer getParent();

	IWorkspace getWorkspace();
}
