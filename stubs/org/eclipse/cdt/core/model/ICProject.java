// Stand-in for CDT's ICProject: the C/C++ view of a project.
package org.eclipse.cdt.core.model;

import org.eclipse.core.resources.IProject;

public interface ICProject {
	IProject getProject();
}
