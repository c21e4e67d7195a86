// Stand-in for the maker's IBlackBerryTabletSDKDescriptor (com.alrarix.tools.bbt.core.sdk): a project's SDK of one kind.
package com.alrarix.tools.bbt.core.sdk;

import com.alrarix.tools.bbt.core.model.BlackBerryTabletXML;
import com.alrarix.tools.bbt.core.packaging.AbstractBarPackagerTool;
import com.alrarix.tools.bbt.core.signing.BarSignerTool;
import com.alrarix.tools.ide.core.ISDKDescriptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.eclipse.core.resources.IProject;

public interface IBlackBerryTabletSDKDescriptor {
	BlackBerryTabletXML getBlackBerryTabletXML(IProject project);

	AbstractBarPackagerTool getBarPackager();

	BarSignerTool getBarSigner();

	interface IRegistry {
		IRegistry INSTANCE = new IRegistry() {
			private final Map<String, Function<ISDKDescriptor, IBlackBerryTabletSDKDescriptor>> kinds = new ConcurrentHashMap<>();

			public IBlackBerryTabletSDKDescriptor getSDK(String kind, IProject project) {
				ISDKDescriptor sdk = ISDKDescriptor.IRegistry.INSTANCE.getSDK(project);
				return sdk == null ? null : kinds.get(kind).apply(sdk);
			}

			public void addKind(String kind, Function<ISDKDescriptor, IBlackBerryTabletSDKDescriptor> factory) {
				kinds.put(kind, factory);
			}
		};

		/** The project's SDK (see ISDKDescriptor.IRegistry) as the kind; null when the project has none. */
		IBlackBerryTabletSDKDescriptor getSDK(String kind, IProject project);

		/** The host's part: a contributed kind of SDK, made from an installed SDK. */
		void addKind(String kind, Function<ISDKDescriptor, IBlackBerryTabletSDKDescriptor> factory);
	}
}
