// Stand-in for the host's ILog: the plug-in's log.
package org.eclipse.core.runtime;

public interface ILog {
	void log(IStatus status);
}
