// Stand-in for CDT's build environment: a configuration's build variables, then the process environment.
package org.eclipse.cdt.core.envvar;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;

public interface IEnvironmentVariableManager {
	IEnvironmentVariable getVariable(String name, ICConfigurationDescription configuration, boolean resolveMacros);
}
