// Stand-in for CDT's core plug-in: the index manager, each project's
// description (see CProjectDescription) and the build environment.
package org.eclipse.cdt.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.cdt.core.envvar.IEnvironmentVariable;
import org.eclipse.cdt.core.envvar.IEnvironmentVariableManager;
import org.eclipse.cdt.core.index.IIndexManager;
import org.eclipse.cdt.core.settings.model.CProjectDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

public class CCorePlugin {
	private static final CCorePlugin INSTANCE = new CCorePlugin();
	private static final IIndexManager INDEX_MANAGER = new IIndexManager();
	private final Map<IPath, ICProjectDescription> descriptions = new ConcurrentHashMap<>();

	public static CCorePlugin getDefault() {
		return INSTANCE;
	}

	public static IIndexManager getIndexManager() {
		return INDEX_MANAGER;
	}

	/** The project's description from its .cproject file; null when it has none. */
	public ICProjectDescription getProjectDescription(IProject project) {
		return descriptions.computeIfAbsent(project.getLocation(), location -> {
			try {
				return CProjectDescription.read(project);
			} catch (Exception e) {
				return null;
			}
		});
	}

	public void setProjectDescription(IProject project, ICProjectDescription description) {
		// The description is only held in memory here; CDT's setProjectDescription also writes it
		// to the project's .cproject.
		descriptions.put(project.getLocation(), description);
	}

	public IEnvironmentVariableManager getBuildEnvironmentManager() {
		// resolveMacros is ignored here; CDT's manager expands build macros in the value when it
		// is true.
		return (name, configuration, resolveMacros) -> {
			String value = configuration instanceof CProjectDescription.Configuration
					? ((CProjectDescription.Configuration) configuration).getVariable(name) : null;
			String found = value != null ? value : System.getenv(name);
			return found == null ? null : new IEnvironmentVariable() {
				public String getName() {
					return name;
				}

				public String getValue() {
					return found;
				}
			};
		};
	}
}
