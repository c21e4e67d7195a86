// Stand-in for the maker's VariablesUtil: resolves the ${workspace_loc[:/path]} variables launch paths hold.
package com.alrarix.tools.bbt.internal.core.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Status;

public class VariablesUtil {
	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^:}]*)(?::([^}]*))?\\}"); //$NON-NLS-1$

	public static String resolveVariables(String expression) throws CoreException {
		Matcher matcher = VARIABLE.matcher(expression);
		StringBuilder result = new StringBuilder();
		while (matcher.find()) {
			if (!"workspace_loc".equals(matcher.group(1))) { //$NON-NLS-1$
				throw new CoreException(Status.error("Reference to undefined variable " + matcher.group(1))); //$NON-NLS-1$
			}
			IPath location = ResourcesPlugin.getWorkspace().getRoot().getLocation();
			if (matcher.group(2) != null) {
				location = location.append(matcher.group(2));
			}
			matcher.appendReplacement(result, Matcher.quoteReplacement(location.toOSString()));
		}
		return matcher.appendTail(result).toString();
	}
}
