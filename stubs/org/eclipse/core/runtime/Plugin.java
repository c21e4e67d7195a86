// Stand-in for the host's Plugin: an activator the host starts and stops; its log prints.
package org.eclipse.core.runtime;

import org.osgi.framework.BundleContext;

public abstract class Plugin {
	private final ILog log = status -> System.err.println(status);

	public void start(BundleContext context) throws Exception {
	}

	public void stop(BundleContext context) throws Exception {
	}

	public ILog getLog() {
		return log;
	}
}
