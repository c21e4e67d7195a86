/*
 * Gathers what exporting a project's release build as a BAR needs. The constructor resolves, once,
 * the native SDK registered for the project, its bar-descriptor model, the CDT release
 * configuration and the descriptor configuration of the same name. The setters carry the export
 * options: target container, base name, signing, auto-build and extra packaging options.
 * validateBinary checks that the entry point file exists, and save writes the descriptor back.
 */
package com.alrarix.tools.ide.bbt.core.packaging;

import com.alrarix.tools.bbt.core.packaging.BBTAsset;
import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;
import com.alrarix.tools.ide.bbt.core.BBTNativeSDK;
import com.alrarix.tools.ide.bbt.internal.core.BBTCorePlugin;
import com.alrarix.tools.ide.bbt.internal.core.mbs.BuildVariant;
import com.alrarix.tools.ide.bbt.internal.core.model.AppDescriptorBlackBerryTabletXML;
import com.alrarix.tools.ide.bbt.internal.core.model.NativeConfiguration;

import java.io.IOException;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The settings of a release build's export as a BAR.
 */
public class ExportReleaseBuildDescriptor {
	private final IProject project;
	private final IBlackBerryTabletSDKDescriptor sdk;
	private final AppDescriptorBlackBerryTabletXML bbtXML;
	private final ICConfigurationDescription releaseConfig;
	private final NativeConfiguration bbtReleaseConfig;
	private IContainer container;
	private String baseName;
	private boolean signingEnabled, autoBuild;
	private String extraPackagingOptions;

	/** Exports unsigned to the project's folder, named after it, building a missing binary only. */
	public ExportReleaseBuildDescriptor(IProject project) {
		this.project = project;
		sdk = IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.getSDK(BBTNativeSDK.KIND, project);
		// The cast holds because the native SDK's getBlackBerryTabletXML builds an
		// AppDescriptorBlackBerryTabletXML.
		bbtXML = (AppDescriptorBlackBerryTabletXML) sdk.getBlackBerryTabletXML(project);
		releaseConfig = findReleaseConfig(CCorePlugin.getDefault().getProjectDescription(project));
		// Null when no release configuration was found; otherwise the descriptor's configuration
		// child with the same name as the CDT one.
		bbtReleaseConfig = releaseConfig == null ? null
				: (NativeConfiguration) bbtXML.getConfiguration().getChild(releaseConfig.getName());
		container = project;
		baseName = project.getName();
	}

	/** The configuration of the release build variant; in a makefile project, the one named for it. */
	private static ICConfigurationDescription findReleaseConfig(ICProjectDescription description) {
		// A project without a description gives an empty loop and so null; otherwise the first
		// match in the description's order wins.
		for (ICConfigurationDescription config : description == null ? new ICConfigurationDescription[0]
				: description.getConfigurations()) {
			IConfiguration managed = ManagedBuildManager.getConfigurationForDescription(config);
			// Managed configurations are tested by BuildVariant; any other configuration matches
			// when its name contains the release display name anywhere, case-sensitively.
			if (managed != null ? BuildVariant.RELEASE.matches(managed)
					: config.getName().contains(BuildVariant.RELEASE.displayName())) {
				return config;
			}
		}
		return null;
	}

	public IProject getProject() {
		return project;
	}

	public IBlackBerryTabletSDKDescriptor getSDK() {
		return sdk;
	}

	public AppDescriptorBlackBerryTabletXML getBlackBerryTabletXML() {
		return bbtXML;
	}

	public ICConfigurationDescription getReleaseConfig() {
		return releaseConfig;
	}

	public NativeConfiguration getBBTReleaseConfig() {
		return bbtReleaseConfig;
	}

	public BBTAsset getBinary() {
		// Null either without a release configuration or when that configuration has no entry
		// point.
		return bbtReleaseConfig == null ? null : bbtReleaseConfig.getEntryPoint();
	}

	public Iterable<? extends BBTAsset> getPackageContents() {
		// Needs a release configuration, since bbtReleaseConfig is read without a null check.
		return bbtReleaseConfig.getAssets(true);
	}

	public IStatus validateBinary() {
		BBTAsset binary = getBinary();
		// OK only when an entry point exists and its local path, resolved through the release
		// configuration, is an existing regular file; a folder there fails too.
		return binary != null && binary.getLocalOSPath(bbtReleaseConfig).toFile().isFile() ? Status.OK_STATUS
				: BBTCorePlugin.status(IStatus.ERROR, "The release binary of " + project.getName() + " is missing.", null);
	}

	/**
	 * With false this does nothing; an IOException becomes a CoreException that names the file and
	 * keeps the cause.
	 */
	public void save(boolean saveBBTXML) throws CoreException {
		try {
			if (saveBBTXML) {
				bbtXML.save();
			}
		} catch (IOException e) {
			throw new CoreException(BBTCorePlugin.status(IStatus.ERROR, "Could not save " + bbtXML.getFile(), e));
		}
	}

	public IContainer getContainer() {
		return container;
	}

	public void setContainer(IContainer container) {
		this.container = container;
	}

	public String getBaseName() {
		return baseName;
	}

	public void setBaseName(String baseName) {
		this.baseName = baseName;
	}

	public boolean isSigningEnabled() {
		return signingEnabled;
	}

	public void setSigningEnabled(boolean signingEnabled) {
		this.signingEnabled = signingEnabled;
	}

	public boolean isAutoBuild() {
		return autoBuild;
	}

	public void setAutoBuild(boolean autoBuild) {
		this.autoBuild = autoBuild;
	}

	public String getExtraPackagingOptions() {
		return extraPackagingOptions;
	}

	public void setExtraPackagingOptions(String extraPackagingOptions) {
		this.extraPackagingOptions = extraPackagingOptions;
	}
}
