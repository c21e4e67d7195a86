package com.alrarix.tools.ide.bbt.core.libraries;

import org.eclipse.cdt.core.settings.model.ICProjectDescription;

/** A library descriptor builder for a library built by a project of the workspace. */
public class ProjectBuilder extends LibraryDescriptor.Builder
{
	private final ICProjectDescription projectDescription;

	protected ProjectBuilder(ICProjectDescription projectDescription)
	{
		this.projectDescription=projectDescription;
	}

	public ICProjectDescription getProjectDescription()
	{
		return projectDescription;
	}
}
