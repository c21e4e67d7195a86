// Stand-in for the host's IWorkspace.
package org.eclipse.core.resources;

public interface IWorkspace {
	IWorkspaceRoot getRoot();

	IResourceRuleFactory getRuleFactory();
}
