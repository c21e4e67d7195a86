// Stand-in for CDT's IMILaunchConfigurationConstants: the debugger's shared-library launch attributes.
package org.eclipse.cdt.debug.mi.core;

public interface IMILaunchConfigurationConstants {
	String ATTR_DEBUGGER_SOLIB_PATH = "org.eclipse.cdt.debug.mi.core.SOLIB_PATH"; //$NON-NLS-1$

	String ATTR_DEBUGGER_AUTO_SOLIB = "org.eclipse.cdt.debug.mi.core.AUTO_SOLIB"; //$NON-NLS-1$

	String ATTR_DEBUGGER_STOP_ON_SOLIB_EVENTS = "org.eclipse.cdt.debug.mi.core.STOP_ON_SOLIB_EVENTS"; //$NON-NLS-1$
}
