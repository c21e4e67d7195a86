// Stand-in for CDT Qt's IQMakeEnvProvider: makes the qmake environment of a build configuration.
package org.eclipse.cdt.qt.core.index;

import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;

public interface IQMakeEnvProvider {
	IQMakeEnv createEnv(IController controller);

	interface IController {
		ICConfigurationDescription getConfiguration();

		void scheduleUpdate();
	}
}
