// Stand-in for the maker's path resolvers: paths written in bar-descriptor.xml, resolved in the project.
package com.alrarix.tools.bbt.xml.core.model;

import java.io.File;
import java.util.function.Function;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

public class PathResolvers {
	public static Function<String, IPath> getInstance(IProject project) {
		return path -> project.getLocation().append(path);
	}

	public static Function<String, File> adapt(Function<String, IPath> resolver) {
		return path -> resolver.apply(path).toFile();
	}
}
