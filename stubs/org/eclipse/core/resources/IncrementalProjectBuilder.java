// Stand-in for the host's IncrementalProjectBuilder: the build kinds.
package org.eclipse.core.resources;

public abstract class IncrementalProjectBuilder {
	public static final int FULL_BUILD = 6;
	public static final int INCREMENTAL_BUILD = 10;
}
