/*
 * Keeps the bar-descriptor model in step with the project's CDT description, which is read afresh
 * from CCorePlugin on each call. reconcileConfigurations adds descriptor configurations for CDT
 * ones that are missing, and reconcileAssets gives a managed-build configuration its build output
 * as entry point. Both go through the create methods, which return an error status with a null
 * result on bad input. It also tells managed-build from recursive-make projects and lists their
 * entry point paths.
 */
package com.alrarix.tools.ide.bbt.internal.core.model;

import com.alrarix.tools.bbt.appdescriptor.AppDescriptor;
import com.alrarix.tools.bbt.appdescriptor.AppDescriptorFactory;
import com.alrarix.tools.bbt.appdescriptor.Asset;
import com.alrarix.tools.bbt.appdescriptor.Configuration;
import com.alrarix.tools.bbt.appdescriptor.Container;
import com.alrarix.tools.bbt.core.packaging.BBTAsset;
import com.alrarix.tools.bbt.xml.core.commands.IStatusWithResult;
import com.alrarix.tools.bbt.xml.core.validation.ValidationUtil;
import com.alrarix.tools.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EList;

/** The bar-descriptor.xml model in step with the project's build. */
public class AppDescriptorModel {
	private final IProject project;
	private final AppDescriptor appDescriptor;

	public AppDescriptorModel(IProject project, AppDescriptor appDescriptor) {
		this.project = project;
		this.appDescriptor = appDescriptor;
		// Constructing the model installs a detector that refers back to it; a later model built
		// for the same descriptor replaces it.
		appDescriptor.setDerivedAssetDetector(new BuildOutputAssetDetector(this));
	}

	public IProject getProject() {
		return project;
	}

	private ICProjectDescription getProjectDescription() {
		return CCorePlugin.getDefault().getProjectDescription(project);
	}

	public void reconcileConfigurations(EList<Configuration> configurations) {
		// A project without a CDT description adds nothing.
		ICProjectDescription d = getProjectDescription();
		if (d != null) {
			for (ICConfigurationDescription cfg : d.getConfigurations()) {
				// Only names missing from the descriptor are added: CDT Device-Debug and
				// Device-Release, with Device-Debug already present, add Device-Release only.
				if (appDescriptor.getConfigurationByName(cfg.getName()) == null) {
					configurations.add(createConfiguration(appDescriptor, cfg.getName()).getResult());
				}
			}
		}
	}

	/** Gives a managed build configuration without an entry point its build's binary as one. */
	public void reconcileAssets(Container container) {
		// Only Configuration containers are touched, and only while the active configuration is
		// managed.
		if (container instanceof Configuration && isManagedBuildProject()) {
			IPath binary = getManagedBuildEntryPointPath((Configuration) container);
			// A configuration that already has an entry asset, or has no managed binary path, is
			// left alone.
			if (binary != null && container.getAssets().stream().noneMatch(Asset::isEntry)) {
				// The path is stored relative to the project: /ws/app/Device-Release/app becomes
				// Device-Release/app, and the target path becomes app.
				Asset asset = createAsset(container, binary.makeRelativeTo(project.getLocation()).toString()).getResult();
				// Setting ENTRY_POINT marks the asset as entry and gives it the ELF type.
				new NativeAsset(this, asset).setType(BBTAsset.BBTAssetType.ENTRY_POINT);
				container.getAssets().add(asset);
			}
		}
	}

	public IStatusWithResult<Configuration> createConfiguration(Container container, String name) {
		// The container must be an AppDescriptor because of the cast; a blank or existing name
		// gives an error status with a null result.
		if (StringUtil.isBlank(name) || ((AppDescriptor) container).getConfigurationByName(name) != null) {
			return IStatusWithResult.create(IStatus.ERROR, "There is a configuration " + name + " already", null); //$NON-NLS-1$ //$NON-NLS-2$
		}
		Configuration configuration = AppDescriptorFactory.eINSTANCE.createConfiguration();
		configuration.setName(name);
		return IStatusWithResult.create(IStatus.OK, "", configuration); //$NON-NLS-1$
	}

	public IStatusWithResult<Asset> createAsset(Container container, String path) {
		if (StringUtil.isBlank(path)) {
			return IStatusWithResult.create(IStatus.ERROR, "An asset needs a path", null); //$NON-NLS-1$
		}
		Asset asset = AppDescriptorFactory.eINSTANCE.createAsset();
		asset.setSourcePath(path);
		// The target path is the last segment: arm/o.le-v7/app gives app.
		asset.setTargetPath(new Path(path).lastSegment());
		return IStatusWithResult.create(IStatus.OK, "", asset); //$NON-NLS-1$
	}

	public boolean isManagedBuildProject() {
		ICProjectDescription d = getProjectDescription();
		// Judged by the active configuration alone; false when the project has no CDT description.
		return d != null && ManagedBuildManager.getConfigurationForDescription(d.getActiveConfiguration()) != null;
	}

	/** The binary that managed build makes for the configuration: <project>/<configuration>/<project name>. */
	public IPath getManagedBuildEntryPointPath(Configuration configuration) {
		ICProjectDescription d = getProjectDescription();
		IConfiguration cfg = d == null ? null
				: ManagedBuildManager.getConfigurationForDescription(d.getConfigurationByName(configuration.getName()));
		// Location /ws/app, configuration Device-Release and project app give
		// /ws/app/Device-Release/app. The result is null without a description, without a CDT
		// configuration of that name, or when that configuration is not managed.
		return cfg == null ? null : project.getLocation().append(cfg.getName()).append(project.getName());
	}

	/** A project built by recursive make: a Makefile and common.mk at its top. */
	public boolean isRecursiveMakeProject() {
		// Both files must exist at the project's top.
		return project.getFile("Makefile").exists() && project.getFile("common.mk").exists(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The entry assets of every configuration, resolved: what make builds for the descriptor. */
	public Iterable<IPath> getRecursiveMakeEntryPointPaths() {
		List<IPath> result = new ArrayList<>();
		for (Configuration configuration : appDescriptor.getConfigurations()) {
			for (Asset asset : configuration.getAssets()) {
				// Entry assets with a blank source path are skipped; each of the others is
				// resolved against its own configuration's name.
				if (asset.isEntry() && !StringUtil.isBlank(asset.getSourcePath())) {
					result.add(ValidationUtil.resolve(project, configuration.getName(), asset.getSourcePath()));
				}
			}
		}
		return result;
	}
}
