/*
 * Workspace job that runs a full build of one project under the workspace build rule. It reports
 * completion to an optional `WaitForBuildMonitor` so that indexer setup can resume for the
 * project.
 */
package com.alrarix.tools.ide.bbt.core.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class RunFullBuildJob extends WorkspaceJob {

	private IProject project;
	private WaitForBuildMonitor waitForBuildMonitor;

	public RunFullBuildJob(IProject project,
			WaitForBuildMonitor waitForBuildMonitor) {
		super(NLS.bind("Building project {0}", project.getName()));
		// The build scheduling rule keeps this job from running alongside other workspace builds.
		setRule(project.getWorkspace().getRuleFactory().buildRule());
		this.project = project;
		this.waitForBuildMonitor = waitForBuildMonitor;
	}

	public IProject getProject() {
		return project;
	}

	/**
	 * Used when a created job will never run, so the monitor stops holding back indexing for this
	 * project.
	 */
	public void abandon() {
		if (waitForBuildMonitor != null) {
			waitForBuildMonitor.done(this);
		}
	}

	/**
	 * The monitor is notified in `finally`, so indexing is released even when the build throws.
	 * Any `CoreException` from the build propagates and the OK status is not returned.
	 */
	public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {

		try {
			project.build(IncrementalProjectBuilder.FULL_BUILD,
					monitor);
		} finally {
			if (waitForBuildMonitor != null) {
				waitForBuildMonitor.done(this);
			}
		}
		return Status.OK_STATUS;
	}
}
