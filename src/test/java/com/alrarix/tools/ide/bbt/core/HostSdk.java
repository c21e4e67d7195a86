/*
 * Registers, for tests, the native SDK kind and a provider of one install-data descriptor with the
 * given version. The provider offers that descriptor for every project whose name starts with the
 * prefix, and null for any other. Each call adds one more provider to the shared registry.
 */
package com.alrarix.tools.ide.bbt.core;

import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;
import com.alrarix.tools.ide.core.*;

import java.util.List;

import org.eclipse.core.resources.IProject;

/** The host's part: an SDK of the version for the projects whose names start with the prefix. */
public class HostSdk {
	public static void register(String version, String prefix) {
		IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.addKind(BBTNativeSDK.KIND, BBTNativeSDK::new);
		ISDKDescriptor sdk = new InstallDataDescriptor(new QnxConfig.InstallData("SDK", version, "/h", "/t"));
		ISDKDescriptor.IRegistry.INSTANCE.addProvider(new ISDKDescriptor.IProvider() {
			public void init(QnxConfig config) {
			}

			public Iterable<ISDKDescriptor> getSDKDescriptors() {
				return List.of(sdk);
			}

			public ISDKDescriptor getSDKDescriptor(IProject project) {
				return project.getName().startsWith(prefix) ? sdk : null;
			}
		});
	}
}
