// Stand-in for the host's workspace: folders on disk under the folder that
// the osgi.instance.area property names (the current folder when unset).
package org.eclipse.core.resources;

public final class ResourcesPlugin {
	private static final IWorkspace WORKSPACE = new IWorkspace() {
		private final IWorkspaceRoot root = new Resource(org.eclipse.core.runtime.Path.ROOT);

		public IWorkspaceRoot getRoot() {
			return root;
		}

		public IResourceRuleFactory getRuleFactory() {
			return () -> root;
		}
	};

	public static IWorkspace getWorkspace() {
		return WORKSPACE;
	}
}
