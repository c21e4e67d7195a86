// Stand-in for the host's ILaunchConfigurationWorkingCopy: a launch's attributes, which the host hands in.
package org.eclipse.debug.core;

import java.util.List;

import org.eclipse.core.runtime.CoreException;

public interface ILaunchConfigurationWorkingCopy {
	String getAttribute(String attributeName, String defaultValue) throws CoreException;

	List<String> getAttribute(String attributeName, List<String> defaultValue) throws CoreException;

	void setAttribute(String attributeName, List<String> value);

	void setAttribute(String attributeName, boolean value);

	void doSave() throws CoreException;
}
