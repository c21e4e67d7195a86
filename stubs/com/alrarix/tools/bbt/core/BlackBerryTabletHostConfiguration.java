// Stand-in for the maker's BlackBerryTabletHostConfiguration (com.alrarix.tools.bbt.core): the host's default QNX configuration folder.
package com.alrarix.tools.bbt.core;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public enum BlackBerryTabletHostConfiguration {
	INSTANCE;

	public IPath getQNXConfigurationPath() {
		return Path.fromOSString(System.getProperty("user.home")).append(".rim/bbndk");
	}
}
