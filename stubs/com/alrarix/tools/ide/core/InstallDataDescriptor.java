// Stand-in for the maker's InstallDataDescriptor (com.alrarix.tools.ide.core): an SDK described by its install data.
package com.alrarix.tools.ide.core;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class InstallDataDescriptor implements ISDKDescriptor {
	private final QnxConfig.InstallData install;

	public InstallDataDescriptor(QnxConfig.InstallData install) {
		this.install = install;
	}

	public String getName() {
		return install.getName();
	}

	public String getVersion() {
		return install.version();
	}

	public IPath getHostPath() {
		return Path.fromOSString(install.getHostDir());
	}

	public IPath getTargetPath() {
		return Path.fromOSString(install.getTargetDir());
	}
}
