/*
 * Checks BBTSDKDescriptorProvider and BBTQMakeEnvProvider against an install layout written into a
 * per-test temp folder. setUp writes one p2.inf feature per install string, points
 * QNX_CONFIGURATION and the p2 data area into that folder, and writes a project with a bar
 * descriptor and one Device-Debug configuration holding the given build variables. The provider
 * makes SDK descriptors from sdkcreateconfigxmlaction instructions. The qmake environment takes
 * its qmake path and variables from the project's SDK and build variables. The controller counts
 * scheduleUpdate calls in updates, which shows when a change of install reaches an environment.
 */
package com.alrarix.tools.ide.bbt.internal.core;

import static org.junit.jupiter.api.Assertions.*;

import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;
import com.alrarix.tools.ide.bbt.core.BBTNativeSDK;
import com.alrarix.tools.ide.bbt.internal.core.model.AppDescriptorBlackBerryTabletXML;
import com.alrarix.tools.ide.core.*;
import com.google.common.collect.Iterables;
import java.nio.file.*;
import java.util.*;
import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.qt.core.index.*;
import org.eclipse.core.resources.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SdkQMakeEnvTest {
	/**
	 * The first %s is the SDK name and the second its version, and %2$s reuses the version in both
	 * folders: version 10.3.1 gives host10.3.1 and target10.3.1.
	 */
	static final String CREATE = "sdkcreateconfigxmlaction(name:%s,version:%s,host:host%2$s,target:target%2$s)";
	@TempDir
	Path dir;
	BBTSDKDescriptorProvider provider = new BBTSDKDescriptorProvider();
	int updates;

	/** The QNX configuration is a plain file at first. */
	IProject setUp(String name, String variables, String... installs) throws Exception {
		System.setProperty("osgi.instance.area", dir.toString());
		// createFile fails if the file exists, so this relies on each test having its own temp
		// folder.
		System.setProperty("QNX_CONFIGURATION", Files.createFile(dir.resolve("qnx")).toString());
		System.setProperty("eclipse.p2.data.area", dir.resolve("bbndk/p2").toString());
		// Install i goes into the feature folder sdk<i>_10.3.<i>, for example sdk1_10.3.1 for the
		// second.
		for (int i = 0; i < installs.length; i++)
			Files.writeString(Files.createDirectories(dir.resolve("bbndk/features/sdk" + i + "_10.3." + i)).resolve("p2.inf"),
					"instructions.install=" + installs[i]);
		Files.writeString(Files.createDirectories(dir.resolve(name)).resolve("bar-descriptor.xml"),
				"<qnx xmlns='http://www.qnx.com/schemas/application/1.0'/>");
		Files.writeString(dir.resolve(name + "/.cproject"), "<cproject><configuration id='c' name='Device-Debug'>" + variables + "</configuration></cproject>");
		IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE.addKind(BBTNativeSDK.KIND, BBTNativeSDK::new);
		ISDKDescriptor.IRegistry.INSTANCE.addProvider(provider);
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	String sdkDir(String folder) throws Exception {
		// The expected paths use the real path of the temp folder, so they still match when that
		// folder is reached through a link.
		return dir.toRealPath().resolve("bbndk/" + folder).toString();
	}

	@Test
	void findsInstalledSdks() throws Exception {
		// A feature with only a configure instruction makes no SDK, so exactly one descriptor is
		// found.
		Files.writeString(Files.createDirectories(dir.resolve("bbndk/features/cfg_1.0")).resolve("p2.inf"), "instructions.configure=x");
		var project = setUp("sdkFind", "", String.format(CREATE, "BlackBerry 10 Native SDK 10.3.1.995", "10.3.1"));
		ISDKDescriptor sdk = Iterables.getOnlyElement(provider.getSDKDescriptors());
		assertEquals("10.3.1.995", sdk.getVersion());
		assertEquals(sdkDir("host10.3.1"), sdk.getHostPath().toOSString());
		// Reading the configuration has turned the plain qnx file into a folder holding qconfig.
		assertTrue(Files.isDirectory(dir.resolve("qnx/qconfig")));
		assertSame(sdk, provider.getSDKDescriptor(project));
		assertSame(project, ((AppDescriptorBlackBerryTabletXML) IBlackBerryTabletSDKDescriptor.IRegistry.INSTANCE
				.getSDK(BBTNativeSDK.KIND, project).getBlackBerryTabletXML(project)).getProject());
		// getTargetLibPaths is called by reflection, and its first entry is the armle-v7 lib
		// folder of the target.
		var m = sdk.getClass().getMethod("getTargetLibPaths", IProject.class);
		m.setAccessible(true);
		assertEquals(sdkDir("target10.3.1/armle-v7/lib"), ((List<?>) m.invoke(sdk, project)).get(0));
	}

	@Test
	void versionChoiceAndProjectsInstall() throws Exception {
		var project = setUp("sdkPick", "", String.format(CREATE, "SDK 10.2 update 10.3", "10.3.0.1"),
				String.format(CREATE, "SDK 10.2 update 10.3.1", "10.3"));
		// The project follows the install set as its current one, the second, while the first
		// descriptor listed comes from the first install.
		QNXIdePlugin.setCurrentInstall(project, QNXIdePlugin.getQnxConfig().getInstalls().get(1));
		assertEquals("10.3.1", provider.getSDKDescriptor(project).getVersion());
		assertEquals("10.3.0.1", provider.getSDKDescriptors().iterator().next().getVersion());
	}

	IQMakeEnv2 env(IProject project) {
		// The environment is made for the project's active configuration, and init must run before
		// getQMakeEnvInfo is read.
		IQMakeEnv2 env = (IQMakeEnv2) new BBTQMakeEnvProvider().createEnv(controller(
				CCorePlugin.getDefault().getProjectDescription(project).getActiveConfiguration()));
		env.init();
		return env;
	}

	IQMakeEnvProvider.IController controller(ICConfigurationDescription cfg) {
		return new IQMakeEnvProvider.IController() {
			public ICConfigurationDescription getConfiguration() {
				return cfg;
			}

			public void scheduleUpdate() {
				updates++;
			}
		};
	}

	@Test
	void givesQMakeItsEnvironment() throws Exception {
		var project = setUp("qmakeEnv", "", String.format(CREATE, "SDK", "10.3.1"));
		IQMakeEnv2 env = env(project);
		var info = env.getQMakeEnvInfo();
		String host = sdkDir("host10.3.1"), target = sdkDir("target10.3.1");
		// The pro file is <project folder>/<project name>.pro.
		assertEquals(project.getLocation().append("qmakeEnv.pro"), info.getProFile().getLocation());
		assertEquals(host + "/usr/bin/qmake", info.getQMakeFilePath());
		// The environment carries QNX_CONFIGURATION, QNX_HOST, QNX_TARGET, MAKEFLAGS with the
		// target's usr/include, and CPUVARDIR, which defaults to armle-v7.
		assertEquals(Map.of("QNX_CONFIGURATION", dir.resolve("qnx").toString(), "MAKEFLAGS", "-I" + target + "/usr/include",
				"QNX_HOST", host, "QNX_TARGET", target, "CPUVARDIR", "armle-v7"), info.getEnvironment());
		var install = QNXIdePlugin.getCurrentInstall(project);
		// Changing another project's install schedules no update. Changing this project's install
		// schedules one, and after destroy it schedules none.
		QNXIdePlugin.setCurrentInstall(ResourcesPlugin.getWorkspace().getRoot().getProject("qmakeOther"), install);
		assertEquals(0, updates);
		QNXIdePlugin.setCurrentInstall(project, install);
		assertEquals(1, updates);
		env.destroy();
		QNXIdePlugin.setCurrentInstall(project, install);
		assertEquals(1, updates);
		// Without a configuration no environment is made.
		assertNull(new BBTQMakeEnvProvider().createEnv(controller(null)));
	}

	@Test
	void qt5AndCpuFromBuildVariables() throws Exception {
		var project = setUp("qmakeQt5", "<variable name='QT_VERSION' value='5'/><variable name='CPUVARDIR' value='x86'/>",
				String.format(CREATE, "SDK", "10.3.1"));
		var info = env(project).getQMakeEnvInfo();
		// QT_VERSION 5 selects the qmake under usr/bin/qt5, and CPUVARDIR is taken from the build
		// variable.
		assertEquals(sdkDir("host10.3.1/usr/bin/qt5/qmake"), info.getQMakeFilePath());
		assertEquals("x86", info.getEnvironment().get("CPUVARDIR"));
	}

	@Test
	void otherTouchpointsMakeNoSdkForTheProject() throws Exception {
		// An unzip touchpoint is not an SDK, so there is no descriptor. The environment then has
		// no qmake path and empty variables.
		var project = setUp("qmakeNone", "", "unzip(source:@artifact,target:${installFolder})");
		assertTrue(Iterables.isEmpty(provider.getSDKDescriptors()));
		assertNull(provider.getSDKDescriptor(project));
		var info = env(project).getQMakeEnvInfo();
		assertNull(info.getQMakeFilePath());
		assertEquals(Map.of(), info.getEnvironment());
	}
}
