// Stand-in for CDT's ManagedBuildManager: a configuration is managed when its
// project's .cproject says managed="true" (see CProjectDescription).
package org.eclipse.cdt.managedbuilder.core;

import org.eclipse.cdt.core.settings.model.CProjectDescription;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;

public class ManagedBuildManager {
	public static IConfiguration getConfigurationForDescription(ICConfigurationDescription configuration) {
		if (configuration == null || !((CProjectDescription) configuration.getProjectDescription()).isManaged()) {
			return null;
		}
		return new IConfiguration() {
			public String getId() {
				return configuration.getId();
			}

			public String getName() {
				return configuration.getName();
			}
		};
	}
}
