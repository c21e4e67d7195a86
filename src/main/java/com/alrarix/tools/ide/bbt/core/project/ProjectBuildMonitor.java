/*
 * Static entry point that hands full-build job creation to the core plugin's instance.
 */
package com.alrarix.tools.ide.bbt.core.project;

import com.alrarix.tools.ide.bbt.internal.core.BBTCorePlugin;

import org.eclipse.core.resources.IProject;

public class ProjectBuildMonitor {

	public static RunFullBuildJob createFullBuildJob(IProject project) {
		return BBTCorePlugin.getInstance().createFullBuildJob(project);
	}
}
