/*
 * Exports a release BAR package for a project. If auto-build is on or the current binary fails
 * validation, it first builds the release configuration. It then saves the descriptor, validates
 * the release configuration and sets up the native BAR packager with architecture, assets, options
 * and, when needed, a platform version. The package is written into the output container under a
 * name built from the package version and build ID. When signing is enabled it signs the file
 * twice, deleting it if signing fails. `execute` finishes by refreshing the output container one
 * level deep.
 */
package com.alrarix.tools.ide.bbt.core.packaging;

import com.google.common.base.Objects;
import com.alrarix.tools.bbt.appdescriptor.AppDescriptor;
import com.alrarix.tools.bbt.core.BlackBerryTabletCorePlugin;
import com.alrarix.tools.bbt.core.packaging.AbstractBarPackagerTool;
import com.alrarix.tools.bbt.core.packaging.BBTAsset;
import com.alrarix.tools.bbt.core.sdk.IBBTConfiguration;
import com.alrarix.tools.bbt.core.sdk.SDKToolResult;
import com.alrarix.tools.bbt.core.signing.BarSignerTool;
import com.alrarix.tools.bbt.internal.core.packaging.NativeBarPackagerTool;
import com.alrarix.tools.bbt.xml.core.model.PathResolvers;
import com.alrarix.tools.ide.bbt.core.BBTProjectUtil;
import com.alrarix.tools.ide.bbt.internal.core.BBTCorePlugin;
import com.alrarix.tools.ide.bbt.internal.core.mbs.MBSUtil;
import com.alrarix.tools.ide.core.ISDKDescriptor;
import com.alrarix.tools.ide.sdk.manager.core.LegacyAPIBaselineAdapter;
import com.alrarix.tools.ide.utils.target.TargetCPU;
import com.alrarix.tools.utils.ExtendedVersion;
import com.alrarix.tools.utils.IOperation;
import com.alrarix.tools.utils.StringUtil;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;

@SuppressWarnings("restriction")
public class ExportReleaseBuildOperation implements IOperation {

	private final ExportReleaseBuildDescriptor model;
	/**
	 * Passed to `model.save` before packaging; the one-argument constructor sets it to true.
	 */
	private final boolean saveBBTXML;

	public ExportReleaseBuildOperation(ExportReleaseBuildDescriptor model) {
		this(model, true);
	}

	public ExportReleaseBuildOperation(ExportReleaseBuildDescriptor model,
			boolean saveBBTXML) {
		this.model = model;
		this.saveBBTXML = saveBBTXML;
	}

	/**
	 * Any `CoreException` from packaging propagates before the refresh, so a failed export leaves
	 * the container unrefreshed.
	 */
	public void execute(IProgressMonitor monitor) throws CoreException {
		runBARPackaging(monitor);
		model.getContainer()
				.refreshLocal(IContainer.DEPTH_ONE, null);
	}

	private void runBARPackaging(IProgressMonitor progress)
			throws CoreException {

		// Build is forced either by the auto-build setting or by an invalid binary, so a valid
		// binary with auto-build off is packaged as is.
		boolean buildRequired = this.model.isAutoBuild()
				|| !this.model.validateBinary().isOK();

		// One unit of work for the optional build, two for the two signing passes and one for
		// packaging. For example, with auto-build and signing on, this gives 1 + 2 + 1 = 4.
		int steps = (buildRequired ? 1 : 0)
				+ (this.model.isSigningEnabled() ? 2 : 0) + 1;

		SubMonitor monitor = SubMonitor.convert(progress,
				"Export Release Build", steps);

		if (buildRequired) {
			IStatus buildStatus = buildReleaseBinary(monitor.newChild(1));

			// Warnings and infos from the build do not stop the export; only ERROR severity or
			// higher does.
			if (buildStatus.getSeverity() >= IStatus.ERROR) {
				monitor.done();
				throw new CoreException(buildStatus);
			}
		}

		// Saving happens after the build and before validation, so the packager sees the saved
		// descriptor state.
		this.model.save(saveBBTXML);

		IStatus configValidationStatus = this.model.getBBTReleaseConfig()
				.validate();
		if (configValidationStatus.getSeverity() >= IStatus.ERROR) {
			throw new CoreException(configValidationStatus);
		}
		NativeBarPackagerTool packager = (NativeBarPackagerTool) this.model
				.getSDK().getBarPackager();
		IBBTConfiguration config = this.model.getBBTReleaseConfig();
		if (config != null) {
			packager.setConfiguration(config);
			// The CPU comes from the release build configuration first; the binary's own
			// architecture is the fallback only when that lookup yields a null variant.
			TargetCPU.Variant cpu = MBSUtil.getCPU(this.model.getReleaseConfig());
			if (cpu.isNull()) {
				BBTAsset binary = this.model.getBinary();
				if (binary instanceof INativeAsset) {
					cpu = ((INativeAsset) binary).getArchitecture();
				}
			}
			if (!cpu.isNull()) {
				packager.setPackageArchitecture(MBSUtil.normalize(cpu).key());
			}
		}

		packager.setAssets(this.model.getPackageContents());
		packager.setExtraPackagingOptions(this.model.getExtraPackagingOptions());

		AppDescriptor bbtxmlModel = BBTProjectUtil.getAppDescriptorModel(this.model.getProject());

		// A platform version is supplied only when the app descriptor leaves it blank; a version
		// set in the descriptor is left to the packager.
		if (bbtxmlModel != null && StringUtil.isBlank(bbtxmlModel.getPlatformVersion())) {
			ISDKDescriptor sdk = ISDKDescriptor.IRegistry.INSTANCE.getSDK(this.model.getProject());
			String version = sdk.getVersion();
			// If a legacy API baseline is registered for the SDK version, its version replaces the
			// raw SDK version string.
			LegacyAPIBaselineAdapter.LegacyAPIBaselineDefinition apiBaseline = LegacyAPIBaselineAdapter.getAPIBaseline(ExtendedVersion.parseString(version));
			if (apiBaseline != null) {
				version = apiBaseline.getVersion().toString();
			}
			// Versions reported as unknown are not passed on, so the packager keeps its default.
			if (version != null && !version.startsWith("<Unknown>")) {
				packager.setPlatformVersion(version);
			}
		}

		// The output folder chain is created before the path is computed, so the packager always
		// writes into an existing directory.
		IPath barPath = getBARFilePath(ensureContainer(this.model.getContainer()));

		SDKToolResult result = packager.packageBar(barPath.toOSString(),
				model.getProject().getLocation().toFile(),
				AbstractBarPackagerTool.PackagingMethod.RELEASE,
				monitor.newChild(1));

		if (!result.getStatus().isOK()) {
			monitor.done();
			throw new CoreException(result.getStatus());
		}

		// Signing runs in two passes on the same file, and the developer-key pass runs only if the
		// first pass succeeded. A failure in either pass deletes the BAR, so no half-signed
		// package is left behind.
		if (this.model.isSigningEnabled()) {

			// The certificate path comes from the tablet core plugin's preference store and
			// defaults to an empty string when unset.
			String certificatePath = BlackBerryTabletCorePlugin.getDefault().getPreferenceStore().get("DEVELOPER_CERTIFICATE_PATH", "");

			BarSignerTool barSigner = this.model.getSDK().getBarSigner();
			IStatus signingResult = barSigner.signWithRIMKey(
					barPath.toOSString(), certificatePath,
					monitor.newChild(1));

			if (signingResult.isOK()) {
				signingResult = barSigner
						.signWithDeveloperKey(barPath.toOSString(),
								certificatePath, monitor
										.newChild(1));
			}

			if (!signingResult.isOK()) {
				barPath.toFile().delete();
				monitor.done();
				throw new CoreException(signingResult);
			}
		}

		monitor.done();
	}

	private IPath getBARFilePath(IContainer outputContainer) {

		AppDescriptor app = (AppDescriptor) this.model
				.getBlackBerryTabletXML()
				.getModel();

		int buildID = app.getBuildID(PathResolvers.adapt(PathResolvers.getInstance(this.model.getProject())));
		String version = app.getPackageVersion();

		if (!StringUtil.isBlank(version)) {
			String[] segments = version.split("\\.");
			for (int i = segments.length; i < 3; i++) {
				version += ".0"; //$NON-NLS-1$
			}
		} else {
			version = "1.0.0"; //$NON-NLS-1$
		}

		String filename = String.format("%s-%s.%d", this.model.getBaseName(), //$NON-NLS-1$
				version, Integer.valueOf(buildID));
		filename = filename.replace('.', '_');

		return outputContainer.getLocation().append(filename)
				.addFileExtension("bar");
	}

	/**
	 * Creates missing ancestors first by recursion, so a nested output folder is built from the
	 * top down. Any container that does not exist is cast to `IFolder`, so this only handles
	 * folders below an existing project.
	 */
	private IContainer ensureContainer(IContainer container)
			throws CoreException {
		if (!container.exists()) {
			ensureContainer(container.getParent());
			((IFolder) container).create(true, true, null);
		}
		return container;
	}

	/**
	 * Returns an error status instead of throwing, so `runBARPackaging` can decide on severity. If
	 * another configuration is active, it switches the project to the release configuration for an
	 * incremental build, then switches back to the previous one afterwards.
	 */
	private IStatus buildReleaseBinary(IProgressMonitor monitor) {
		IStatus result = Status.OK_STATUS;
		ICConfigurationDescription config = model.getReleaseConfig();
		if (config == null) {
			result = BBTCorePlugin.status(IStatus.ERROR,
					"Project has no release build configuration.", null);
		} else {
			ICProjectDescription desc = config.getProjectDescription();
			ICConfigurationDescription active = desc.getActiveConfiguration();
			boolean restore = false;
			try {
				// Configurations are matched by name, and a missing active configuration also
				// counts as needing a switch.
				if (active == null
						|| !Objects.equal(active.getName(), config.getName())) {
					restore = true;
					desc.setActiveConfiguration(config);
					CoreModel.getDefault().setProjectDescription(model.getProject(), desc);
				}
				model.getProject().build(
						IncrementalProjectBuilder.INCREMENTAL_BUILD, monitor);
				// When there was no active configuration before, the release configuration stays
				// active.
				if (restore && active != null) {
					desc.setActiveConfiguration(active);
					CoreModel.getDefault().setProjectDescription(model.getProject(), desc);
				}
			} catch (CoreException e) {
				result = e.getStatus();
			}
		}
		return result;
	}
}
