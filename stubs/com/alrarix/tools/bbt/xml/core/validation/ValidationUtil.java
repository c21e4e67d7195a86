// Stand-in for the maker's ValidationUtil (com.alrarix.tools.bbt.xml.core.validation): validation context, asset paths.
package com.alrarix.tools.bbt.xml.core.validation;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class ValidationUtil {
	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

	public static Map<Object, Object> createValidationContext(IFile file) {
		return new HashMap<>(Map.of(IFile.class, file));
	}

	/** A source path on disk: ${...} from the named (else active) build configuration; relative to the project. */
	public static IPath resolve(IProject project, String configuration, String path) {
		var d = CCorePlugin.getDefault().getProjectDescription(project);
		var cfg = d == null ? null
				: Optional.ofNullable(d.getConfigurationByName(configuration)).orElse(d.getActiveConfiguration());
		IPath result = new Path(VARIABLE.matcher(path).replaceAll(m -> {
			var v = CCorePlugin.getDefault().getBuildEnvironmentManager().getVariable(m.group(1), cfg, true);
			return Matcher.quoteReplacement(v == null ? m.group() : v.getValue());
		}));
		return result.isAbsolute() ? result : project.getLocation().append(result);
	}
}
