// Stand-in for CDT Qt's QMakeEnvInfo: what qmake runs with.
package org.eclipse.cdt.qt.core.index;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.resources.IFile;

public final class QMakeEnvInfo {
	private final IFile proFile;
	private final String qmakeFilePath;
	private final Map<String, String> environment;

	/**
	 * sensitiveFiles is dropped here; CDT Qt keeps it and returns it from getSensitiveFiles.
	 */
	public QMakeEnvInfo(IFile proFile, String qmakeFilePath, Map<String, String> environment, Collection<IFile> sensitiveFiles) {
		this.proFile = proFile;
		this.qmakeFilePath = qmakeFilePath;
		this.environment = Map.copyOf(environment);
	}

	public IFile getProFile() {
		return proFile;
	}

	public String getQMakeFilePath() {
		return qmakeFilePath;
	}

	public Map<String, String> getEnvironment() {
		return environment;
	}
}
