// Stand-in for the maker's IOperation: a unit of work run with a progress monitor.
package com.alrarix.tools.utils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface IOperation {
	void execute(IProgressMonitor monitor) throws CoreException;
}
