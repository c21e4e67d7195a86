/*
 * Rewrites a CDT launch configuration's debugger shared-library search path so the debugger can
 * find the project's shared libraries. updateSolibPath reads the project and build configuration
 * named in the launch configuration. getSolibPaths then collects the folders of that
 * configuration's shared-library assets. mergeSolibPaths folds those folders into the paths
 * already stored, and the result is saved with automatic library loading turned on.
 */
package com.alrarix.tools.ide.bbt.core;

import com.google.common.collect.ImmutableList;
import com.alrarix.tools.bbt.core.model.BlackBerryTabletXML;
import com.alrarix.tools.bbt.core.packaging.BBTAsset;
import com.alrarix.tools.bbt.core.sdk.IBBTConfiguration;
import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;
import com.alrarix.tools.bbt.internal.core.utils.VariablesUtil;
import com.alrarix.tools.ide.bbt.internal.core.BBTCorePlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.debug.mi.core.IMILaunchConfigurationConstants;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

/**
 * A utility.
 */
public class BBTUtil {
	public static void updateSolibPath(ILaunchConfigurationWorkingCopy wc) {
		try {
			String project = wc
					.getAttribute(
							"org.eclipse.cdt.launch.PROJECT_ATTR", //$NON-NLS-1$
							""); //$NON-NLS-1$
			if (project == null || project.length() == 0) {
				return;
			}
			IProject proj = ResourcesPlugin.getWorkspace().getRoot()
					.getProject(project);
			String configId = wc
					.getAttribute(
							"org.eclipse.cdt.launch.PROJECT_BUILD_CONFIG_ID_ATTR", //$NON-NLS-1$
							""); //$NON-NLS-1$
			if (project == null || project.length() == 0) {
				return;
			}
			// Paths from the project are absolute OS paths; stored launch paths may contain
			// variables, which mergeSolibPaths resolves only for comparison and keeps unresolved
			// in its result.
			List<String> solibpaths = getSolibPaths(proj, configId);
			List<String> solibPathsFromLC = getSolibPathsFromLaunchConfig(wc);
			
			List<String> mergedSolibPaths = mergeSolibPaths(proj, solibpaths, solibPathsFromLC);
			
			// The launch configuration is written and saved only when the project has at least one
			// shared-library folder; otherwise the stored paths are left as they were.
			if (!solibpaths.isEmpty()) {
				wc.setAttribute(
						IMILaunchConfigurationConstants.ATTR_DEBUGGER_SOLIB_PATH,
						mergedSolibPaths);
				wc.setAttribute(
						IMILaunchConfigurationConstants.ATTR_DEBUGGER_AUTO_SOLIB,
						true);
				wc.setAttribute(
						IMILaunchConfigurationConstants.ATTR_DEBUGGER_STOP_ON_SOLIB_EVENTS,
						false);
				wc.doSave();
			}
		} catch (CoreException e) {
		}
	}
	
	/**
	 * Falls back to the project's active configuration when no configuration has the given id, for
	 * example when the id attribute is empty; returns null only when the project has no C/C++
	 * project description.
	 */
	public static ICConfigurationDescription getProjectConfigById(IProject proj, String configId) {
		ICConfigurationDescription projConfig = null;
		ICProjectDescription projectDescription = CCorePlugin.getDefault().getProjectDescription(proj);
		if (projectDescription != null) {
			projConfig = projectDescription.getConfigurationById(configId);
			if (projConfig == null) {
				projConfig = projectDescription.getActiveConfiguration();
			}
		}
		return projConfig;
	}
	
	/**
	 * Returns an empty array rather than null for a project without a C/C++ description, so
	 * callers can iterate it directly.
	 */
	public static ICConfigurationDescription[] getProjectConfigs(IProject proj) {
		ICProjectDescription projectDescription = CCorePlugin.getDefault().getProjectDescription(proj);
		return projectDescription != null ? projectDescription.getConfigurations() : new ICConfigurationDescription[0];
	}
	
	@SuppressWarnings("unchecked")
	private static List<String> getSolibPathsFromLaunchConfig(ILaunchConfigurationWorkingCopy wc) {
		List<String> values = new ArrayList<String>();
		try {
			// The raw default list is why unchecked is suppressed; an absent attribute yields an
			// empty list, and on a read error the empty list created above is returned after
			// logging.
			values = wc.getAttribute(IMILaunchConfigurationConstants.ATTR_DEBUGGER_SOLIB_PATH, new ArrayList());
		} catch (CoreException ce) {
			BBTCorePlugin.error("Error occurred when tried to get attribute value", ce); //$NON-NLS-1$
		}
		return values;
	}
	
	/**
	 * Keeps every launch path in its original order. Each project path that equals a resolved
	 * launch path is dropped as a duplicate. It replaces a launch path in place when the two
	 * differ only in a last segment that names a project configuration. Otherwise it is appended.
	 * Example with configurations Debug and Release: project path /w/p/Debug and stored path
	 * /w/p/Release give /w/p/Debug at Release's index.
	 */
	private static List<String> mergeSolibPaths(IProject project, List<String> solibPathsFromProject, List<String> solibPathsFromLaunchConfig) {
		ICConfigurationDescription[] configurations = getProjectConfigs(project);
		List<String> configurationNames = new ArrayList<String>(configurations.length);

		for (int i = 0; i < configurations.length; i++) {
			configurationNames.add(configurations[i].getName());
		}
		
		List<String> solibPaths = new ArrayList<String>();
		solibPaths.addAll(solibPathsFromLaunchConfig);
		for (String stringPath : solibPathsFromProject) {
			String replacePath = null;
			boolean foundMatch = false;
			for (String stringPathFromLC : solibPathsFromLaunchConfig) {
				// A launch path whose variables cannot be resolved stays null; it never equals the
				// project path and is never chosen for replacement.
				IPath pathFromProject = new Path(stringPath);
				IPath pathFromLC = null;
				try {
					pathFromLC = new Path(VariablesUtil.resolveVariables(stringPathFromLC));
				} catch (CoreException e) {
					// path remains null and treated as different
				}
				if (pathFromProject.equals(pathFromLC)) {
					foundMatch = true;
					break;
				}
				if (pathFromLC != null &&
					configurationNames.contains(pathFromProject.lastSegment()) &&
					configurationNames.contains(pathFromLC.lastSegment()) &&
					pathFromProject.removeLastSegments(1).equals(pathFromLC.removeLastSegments(1))) {
					// No break here, so if several stored paths qualify, the last one wins, while
					// an exact match found later still stops the search.
					replacePath = stringPathFromLC;
				}
			}
			if (!foundMatch) {
				if (replacePath == null) {
					solibPaths.add(stringPath);
				} else {
					int index = solibPaths.indexOf(replacePath);
					if (index >= 0) {
						solibPaths.remove(index);
						solibPaths.add(index, stringPath);
					}
				}
			}
		}
		return solibPaths;
	}

	private static List<String> getSolibPaths(IProject project, String configId) {
		ArrayList<String> solibpaths = new ArrayList<String>();
		if (project != null) {
			ICConfigurationDescription projectBuildConfig = BBTUtil.getProjectConfigById(project, configId);
			if (projectBuildConfig != null) {
				IBlackBerryTabletSDKDescriptor sdk = IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE
						.getSDK(BBTNativeSDK.KIND, project);
				BlackBerryTabletXML bbtXML = sdk
						.getBlackBerryTabletXML(project);
				IBBTConfiguration config = bbtXML.getConfiguration().getChild(
						projectBuildConfig.getName());
				List<BBTAsset> assets = null;
				
				if (config != null) {
					// Shared-library assets are looked up in the build configuration of the same
					// name in the tablet XML model; a missing configuration yields an empty
					// result.
					assets = ImmutableList.copyOf(config.getAssets(true));
				}
				if (assets != null) {
					Iterator<BBTAsset> iter = assets.iterator();
					while (iter.hasNext()) {
						BBTAsset asset = iter.next();
						if (asset.getType().equals(BBTAsset.BBTAssetType.SHARED_LIBRARY)) {
							// Each library contributes its parent folder once, in first-seen
							// order, so two libraries in one folder add a single entry.
							String solibpath = asset.getLocalOSPath(config)
									.removeLastSegments(1).toOSString();
							if (!solibpaths.contains(solibpath)) {
								solibpaths.add(solibpath);
							}
						}
					}
				}
			}
		}
		return solibpaths;
	}
}
