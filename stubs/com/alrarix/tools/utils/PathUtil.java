// Stand-in for the maker's PathUtil (com.alrarix.tools.utils): ${workspace_loc:/...} paths.
package com.alrarix.tools.utils;

public final class PathUtil {
	private static final String PREFIX = "${workspace_loc:";

	public static boolean isWorkspaceLoc(String path) {
		return path.startsWith(PREFIX) && path.endsWith("}");
	}

	/** The workspace-relative path inside ${workspace_loc:...}. */
	public static String workspaceRelativePath(String path) {
		return path.substring(PREFIX.length(), path.length() - 1);
	}
}
