/*
 * Activates the native IDE core plug-in. start creates and starts a WaitForBuildMonitor, and stop
 * stops it and clears it, so createFullBuildJob works only between the two. The constructor
 * records the latest instance for the static log helpers, and every status is tagged with
 * PLUGIN_ID.
 */
package com.alrarix.tools.ide.bbt.internal.core;

import com.alrarix.tools.ide.bbt.core.project.RunFullBuildJob;
import com.alrarix.tools.ide.bbt.core.project.WaitForBuildMonitor;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

/**
 * The activator of the BlackBerry 10 native IDE core plug-in.
 */
public class BBTCorePlugin extends Plugin {

	public static final String PLUGIN_ID = "com.alrarix.tools.ide.bbt.core"; //$NON-NLS-1$

	private static BBTCorePlugin instance;

	private WaitForBuildMonitor waitForBuildMonitor;

	public BBTCorePlugin() {
		// Each construction replaces the recorded instance.
		instance = this;
	}

	public static BBTCorePlugin getInstance() {
		return instance;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		waitForBuildMonitor = new WaitForBuildMonitor();
		waitForBuildMonitor.start();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Shuts down in the reverse order of start: the monitor first, then the plug-in.
		waitForBuildMonitor.stop();
		waitForBuildMonitor = null;
		super.stop(context);
	}

	public RunFullBuildJob createFullBuildJob(IProject project) {
		return waitForBuildMonitor.createFullBuildJob(project);
	}

	public static IStatus status(int severity, String message, Throwable exception) {
		return new Status(severity, PLUGIN_ID, message, exception);
	}

	public static void log(IStatus status) {
		// Before any instance is constructed, logging falls back to printing the status on stderr.
		if (instance != null) {
			instance.getLog().log(status);
		} else {
			System.err.println(status);
		}
	}

	public static void log(int severity, String message, Throwable exception) {
		log(status(severity, message, exception));
	}

	public static void error(String message, Throwable exception) {
		log(IStatus.ERROR, message, exception);
	}

	public static void warning(String message, Throwable exception) {
		log(IStatus.WARNING, message, exception);
	}
}
