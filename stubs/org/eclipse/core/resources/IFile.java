// Stand-in for the host's IFile.
package org.eclipse.core.resources;

public interface IFile extends IResource {
}
