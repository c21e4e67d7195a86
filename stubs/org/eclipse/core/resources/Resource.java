// Stand-in for the host's resources: one handle for the workspace root, a
// project, a folder or a file, by its full path in the workspace.
package org.eclipse.core.resources;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;

class Resource implements IWorkspaceRoot, IProject, IFolder, IFile {
	private final IPath path;
	private final Map<String, IProject> projects = new ConcurrentHashMap<>();

	Resource(IPath path) {
		this.path = path.makeAbsolute();
	}

	public IProject getProject(String name) {
		return projects.computeIfAbsent(name, n -> new Resource(path.append(n)));
	}

	public String getName() {
		return path.segmentCount() == 0 ? "" : path.lastSegment();
	}

	/**
	 * This stub only checks for the file on disk under getLocation, unlike Eclipse, where exists
	 * reports whether the resource is in the workspace tree, so here a file made on disk counts
	 * without a refresh.
	 */
	public boolean exists() {
		return getLocation().toFile().exists();
	}

	public IPath getLocation() {
		String root = System.getProperty("osgi.instance.area", System.getProperty("user.dir"));
		return Path.fromOSString(new File(root.replaceFirst("^file:", "")).getAbsolutePath()).append(path);
	}

	public URI getLocationURI() {
		return getLocation().toFile().toURI();
	}

	public IPath getProjectRelativePath() {
		return path.removeFirstSegments(1);
	}

	public IProject getProject() {
		return getWorkspace().getRoot().getProject(path.segment(0));
	}

	public IContainer getParent() {
		IPath parent = path.removeLastSegments(1);
		return parent.segmentCount() == 0 ? getWorkspace().getRoot()
				: parent.segmentCount() == 1 ? getProject() : new Resource(parent);
	}

	public IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	public IFile getFile(IPath relative) {
		return new Resource(path.append(relative));
	}

	public IFile getFile(String name) {
		return getFile(new Path(name));
	}

	public IFolder getFolder(IPath relative) {
		return new Resource(path.append(relative));
	}

	/**
	 * Does nothing in this stub, unlike Eclipse, where refreshLocal brings the workspace tree in
	 * line with the file system.
	 */
	public void refreshLocal(int depth, IProgressMonitor monitor) {
	}

	public void create(boolean force, boolean local, IProgressMonitor monitor) throws CoreException {
		if (!getLocation().toFile().mkdir()) {
			throw new CoreException(Status.error("Could not create " + path));
		}
	}

	/** Does what CDT's builder would: runs make in the project folder when it holds a Makefile. */
	public void build(int kind, IProgressMonitor monitor) throws CoreException {
		File folder = getLocation().toFile();
		if (!new File(folder, "Makefile").isFile()) {
			return;
		}
		try {
			Process make = new ProcessBuilder("make").directory(folder).redirectErrorStream(true).start();
			String output = new String(make.getInputStream().readAllBytes());
			if (make.waitFor() != 0) {
				throw new CoreException(Status.error("Build of " + getName() + " failed:\n" + output));
			}
		} catch (IOException | InterruptedException e) {
			throw new CoreException(Status.error("Build of " + getName() + " failed", e));
		}
	}

	public boolean contains(ISchedulingRule rule) {
		return rule instanceof Resource && path.isPrefixOf(((Resource) rule).path);
	}

	public boolean isConflicting(ISchedulingRule rule) {
		return rule instanceof Resource
				&& (path.isPrefixOf(((Resource) rule).path) || ((Resource) rule).path.isPrefixOf(path));
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Resource && path.equals(((Resource) obj).path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}

	@Override
	public String toString() {
		return path.toString();
	}
}
