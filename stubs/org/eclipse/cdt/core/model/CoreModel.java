// Stand-in for CDT's CoreModel.
package org.eclipse.cdt.core.model;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IProject;

public class CoreModel {
	private static final CoreModel INSTANCE = new CoreModel();

	public static CoreModel getDefault() {
		return INSTANCE;
	}

	public ICProject create(IProject project) {
		return () -> project;
	}

	public void setProjectDescription(IProject project, ICProjectDescription description) {
		// Held in memory only here, unlike CDT, which also writes the .cproject file.
		CCorePlugin.getDefault().setProjectDescription(project, description);
	}
}
