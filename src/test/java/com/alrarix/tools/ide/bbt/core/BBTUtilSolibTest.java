/*
 * Checks BBTUtil.updateSolibPath, which fills a launch's debugger library search path from the
 * project's bar descriptor. The descriptor lists ELF assets under arm/common and under one folder
 * per build configuration. Each test fills a map-backed launch configuration with a project name,
 * a configuration id and a starting path list, runs the update, and reads the attributes back. It
 * also records whether doSave was called. Before each test a fresh project is written, with
 * Device-Debug as the active configuration and Device-Release as the second.
 */
package com.alrarix.tools.ide.bbt.core;

import static org.eclipse.cdt.debug.mi.core.IMILaunchConfigurationConstants.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BBTUtilSolibTest {
	@TempDir
	Path workspace;
	String dir;

	// the host: an SDK for the project
	@BeforeAll
	static void sdk() {
		// Runs once for the class, so that the project named solibP has an SDK.
		HostSdk.register("10.3", "solibP");
	}

	@BeforeEach
	void project() throws Exception {
		System.setProperty("osgi.instance.area", workspace.toString());
		Path p = Files.createDirectories(workspace.resolve("solibP"));
		// The expected folders are built from this prefix: the asset arm/common/libc.so gives dir
		// + "common", and arm/Device-Release/libfoo.so gives dir + "Device-Release".
		dir = p + "/arm/";
		Files.writeString(p.resolve(".cproject"), "<cproject><configuration id='dd' name='Device-Debug' active='true'/>"
				+ "<configuration id='dr' name='Device-Release'/></cproject>");
		Files.writeString(p.resolve("bar-descriptor.xml"), "<qnx><asset path='arm/common/libc.so' type='Qnx/Elf'>lib/libc.so</asset>"
				+ config("Device-Debug") + config("Device-Release") + "</qnx>");
	}

	static String config(String name) {
		return "<configuration name='" + name + "'><asset path='arm/" + name + "/libfoo.so' type='Qnx/Elf'>lib/libfoo.so</asset>"
				+ "<asset path='bin/" + name + "/app' entry='true' type='Qnx/Elf'>app</asset></configuration>";
	}

	static Launch launch(String project, String configId, String... paths) {
		Launch launch = new Launch();
		launch.put("org.eclipse.cdt.launch.PROJECT_ATTR", project);
		launch.put("org.eclipse.cdt.launch.PROJECT_BUILD_CONFIG_ID_ATTR", configId);
		launch.put(ATTR_DEBUGGER_SOLIB_PATH, List.of(paths));
		BBTUtil.updateSolibPath(launch);
		return launch;
	}

	static Object solibPath(String configId, String... paths) {
		return launch("solibP", configId, paths).get(ATTR_DEBUGGER_SOLIB_PATH);
	}

	@Test
	void addsTheConfigurationsLibraryFolders() {
		// With an empty starting path, both library folders of Device-Release are added and the
		// bin folder of the entry binary is not. Automatic library loading is turned on, stopping
		// on library events is turned off, and the launch is saved.
		Launch launch = launch("solibP", "dr");
		assertEquals(List.of(dir + "common", dir + "Device-Release"), launch.get(ATTR_DEBUGGER_SOLIB_PATH));
		assertEquals(true, launch.get(ATTR_DEBUGGER_AUTO_SOLIB));
		assertEquals(false, launch.get(ATTR_DEBUGGER_STOP_ON_SOLIB_EVENTS));
		assertTrue(launch.saved);
	}

	@Test
	void keepsPathsAndReplacesOtherConfigurationsInPlace() {
		// "/kept" belongs to no configuration and stays where it is. The Device-Debug folder is
		// swapped in its own slot for the Device-Release one, and common, already present, is not
		// added twice.
		assertEquals(List.of("/kept", dir + "Device-Release", dir + "common"),
				solibPath("dr", "/kept", dir + "Device-Debug", dir + "common"));
	}

	@Test
	void resolvesVariablePaths() {
		// A path that resolves to a wanted folder is kept as written. One that resolves to the
		// Device-Debug folder is replaced. One with an unknown variable, such as ${nope}, cannot
		// be resolved and is left unchanged.
		String release = "${workspace_loc:/solibP/arm/Device-Release}", unknown = "${nope}/arm/Device-Debug";
		assertEquals(List.of(release, dir + "common"), solibPath("dr", release));
		assertEquals(List.of(dir + "Device-Release", unknown, dir + "common"),
				solibPath("dr", "${workspace_loc}/solibP/arm/Device-Debug", unknown));
	}

	@Test
	void unknownConfigurationTakesTheActiveOne() {
		// "gone" matches no configuration id, so the folders of the active Device-Debug
		// configuration are used.
		assertEquals(List.of(dir + "common", dir + "Device-Debug"), solibPath("gone"));
	}

	@Test
	void nothingChangesWithoutAProject() {
		// With an empty project name nothing is updated and the launch is not saved.
		assertFalse(launch("", "dr", "/kept").saved);
	}

	static class Launch extends HashMap<String, Object> implements ILaunchConfigurationWorkingCopy {
		boolean saved;

		/**
		 * Each getter returns the stored attribute, or the given default when the key is absent.
		 */
		public String getAttribute(String name, String value) {
			return (String) getOrDefault(name, value);
		}

		@SuppressWarnings("unchecked")
		public List<String> getAttribute(String name, List<String> value) {
			return (List<String>) getOrDefault(name, value);
		}

		public void setAttribute(String name, List<String> value) {
			put(name, value);
		}

		public void setAttribute(String name, boolean value) {
			put(name, value);
		}

		public void doSave() {
			saved = true;
		}
	}
}
