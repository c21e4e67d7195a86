// Stand-in for the maker's ISDKDescriptor (com.alrarix.tools.ide.core): an installed SDK, its registry, providers and change events.
package com.alrarix.tools.ide.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;

public interface ISDKDescriptor {
	String getName();

	String getVersion();

	IPath getHostPath();

	IPath getTargetPath();

	interface IRegistry {
		IRegistry INSTANCE = new IRegistry() {
			private final List<IProvider> providers = new CopyOnWriteArrayList<>();
			private final List<ISDKChangedListener> listeners = new CopyOnWriteArrayList<>();

			public ISDKDescriptor getSDK(IProject project) {
				for (IProvider provider : providers) {
					ISDKDescriptor sdk = provider.getSDKDescriptor(project);
					if (sdk != null) {
						return sdk;
					}
				}
				return null;
			}

			public void addProvider(IProvider provider) {
				provider.init(QNXIdePlugin.getQnxConfig());
				providers.add(provider);
			}

			public void fireSDKChanged(SDKChangedEvent event) {
				listeners.forEach(listener -> listener.sdkChanged(event));
			}

			public void addSDKChangedListener(ISDKChangedListener listener) {
				listeners.add(listener);
			}

			public void removeSDKChangedListener(ISDKChangedListener listener) {
				listeners.remove(listener);
			}
		};

		/** The SDK of the project, from the first provider that has one; null when none has. */
		ISDKDescriptor getSDK(IProject project);

		/** The host's part: a contributed provider is initialised with the QNX configuration and asked from then on. */
		void addProvider(IProvider provider);

		void fireSDKChanged(SDKChangedEvent event);

		void addSDKChangedListener(ISDKChangedListener listener);

		void removeSDKChangedListener(ISDKChangedListener listener);
	}

	interface IProvider {
		void init(QnxConfig config);

		Iterable<ISDKDescriptor> getSDKDescriptors();

		ISDKDescriptor getSDKDescriptor(IProject project);
	}

	interface ISDKChangedListener {
		void sdkChanged(SDKChangedEvent e);
	}

	class SDKChangedEvent {
		private final IProject project;

		public SDKChangedEvent(IProject project) {
			this.project = project;
		}

		public IProject getProject() {
			return project;
		}
	}
}
