/*
 * Supplies the BlackBerry 10 native SDK's tools for a project: a bar-descriptor model, a native
 * BAR packager and a signer, each new on every call. Through getAdapter it also offers a library
 * search path provider built from the target path of the SDK it wraps.
 */
package com.alrarix.tools.ide.bbt.core;

import com.alrarix.tools.bbt.core.model.BlackBerryTabletXML;
import com.alrarix.tools.bbt.core.packaging.AbstractBarPackagerTool;
import com.alrarix.tools.bbt.core.signing.BarSignerTool;
import com.alrarix.tools.bbt.internal.core.packaging.NativeBarPackagerTool;
import com.alrarix.tools.ide.bbt.core.libraries.ILibraryDescriptorProvider;
import com.alrarix.tools.ide.bbt.internal.core.AbstractBBTSDKDescriptor;
import com.alrarix.tools.ide.bbt.internal.core.model.AppDescriptorBlackBerryTabletXML;
import com.alrarix.tools.ide.core.ISDKDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;

/**
 * The BlackBerry 10 native SDK of an installed SDK.
 */
public class BBTNativeSDK extends AbstractBBTSDKDescriptor implements IAdaptable {

	public static final String KIND = "com.alrarix.tools.ide.bbt.core.nativeSDK"; //$NON-NLS-1$

	/**
	 * Target CPU folder names; their order is the order of the returned library paths.
	 */
	private static final String[] CPUS = { "armle-v7", "x86" }; //$NON-NLS-1$ //$NON-NLS-2$

	private final ISDKDescriptor sdk;

	public BBTNativeSDK(ISDKDescriptor sdk) {
		this.sdk = sdk;
	}

	@Override
	public BlackBerryTabletXML getBlackBerryTabletXML(IProject project) {
		return new AppDescriptorBlackBerryTabletXML(project);
	}

	@Override
	public AbstractBarPackagerTool getBarPackager() {
		return new NativeBarPackagerTool();
	}

	@Override
	public BarSignerTool getBarSigner() {
		return new BarSignerTool();
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == ILibraryDescriptorProvider.class) {
			// A new lambda over this SDK is made on each call.
			ILibraryDescriptorProvider libraries = this::getLibrarySearchPaths;
			return adapter.cast(libraries);
		}
		// Any other adapter type gives null.
		return null;
	}

	/** The target's library folders of each CPU. */
	private List<String> getLibrarySearchPaths() {
		// Two folders per CPU, so four paths: with a target path /sdk/target, they are
		// /sdk/target/armle-v7/lib, .../armle-v7/usr/lib, .../x86/lib, .../x86/usr/lib, in the
		// platform's separators.
		List<String> paths = new ArrayList<String>();
		for (String cpu : CPUS) {
			paths.add(sdk.getTargetPath().append(cpu).append("lib").toOSString()); //$NON-NLS-1$
			paths.add(sdk.getTargetPath().append(cpu).append("usr/lib").toOSString()); //$NON-NLS-1$
		}
		return paths;
	}
}
