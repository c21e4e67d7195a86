// Stand-in for the host's WorkspaceJob: a real Job that runs runInWorkspace.
package org.eclipse.core.resources;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Runs runInWorkspace directly, not batched as a workspace operation.
 */
public abstract class WorkspaceJob extends Job {
	public WorkspaceJob(String name) {
		super(name);
	}

	public abstract IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException;

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			return runInWorkspace(monitor);
		} catch (CoreException e) {
			return e.getStatus();
		}
	}
}
