// Stand-in for the maker's QNXIdePlugin (com.alrarix.tools.ide.core): the QNX configuration and each project's install.
package com.alrarix.tools.ide.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.resources.IProject;

public final class QNXIdePlugin {
	private static final QnxConfig CONFIG = new QnxConfig();
	private static final Map<IProject, QnxConfig.InstallData> CHOSEN = new ConcurrentHashMap<>();

	public static QnxConfig getQnxConfig() {
		return CONFIG;
	}

	/** The install chosen for the project, else the first install; null when there is none. */
	public static QnxConfig.InstallData getCurrentInstall(IProject project) {
		return CHOSEN.getOrDefault(project, CONFIG.getInstalls().stream().findFirst().orElse(null));
	}

	/** Chooses the project's install (the user's part) and tells the SDK listeners. */
	public static void setCurrentInstall(IProject project, QnxConfig.InstallData install) {
		CHOSEN.put(project, install);
		ISDKDescriptor.IRegistry.INSTANCE.fireSDKChanged(new ISDKDescriptor.SDKChangedEvent(project));
	}
}
