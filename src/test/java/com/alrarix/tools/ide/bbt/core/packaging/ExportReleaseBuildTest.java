package com.alrarix.tools.ide.bbt.core.packaging;

import static org.junit.jupiter.api.Assertions.*;

import com.alrarix.tools.bbt.core.BlackBerryTabletCorePlugin;
import com.alrarix.tools.ide.bbt.core.HostSdk;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipFile;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportReleaseBuildTest {
	/**
	 * MAKE writes the binary with echo, so its content is "elf\n". The files written directly in
	 * the test hold "elf".
	 */
	static final String BIN = "arm/o.le-v7/app", MAKE = "mkdir -p arm/o.le-v7 && echo elf > " + BIN;
	static final String DEBUG = "<configuration id='d' name='Device-Debug' active='true'/>",
			RELEASE = "<configuration id='r' name='Device-Release'/>";
	@TempDir
	Path ws;

	@BeforeAll
	static void sdk() {
		HostSdk.register("10.3.1.995", "export");
	}

	@BeforeEach
	void workspace() {
		System.setProperty("osgi.instance.area", ws.toString());
		// With an empty certificate path, signing fails unless a test sets a real certificate
		// file.
		certificate("");
	}

	static void certificate(String path) {
		BlackBerryTabletCorePlugin.getDefault().getPreferenceStore().put("DEVELOPER_CERTIFICATE_PATH", path);
	}

	/**
	 * make becomes the recipe of the all target. release is inserted into the .cproject, app at
	 * the top of the descriptor, and assets into the Device-Release section.
	 */
	ExportReleaseBuildDescriptor project(String name, String make, String release, String app, String assets) throws Exception {
		Path dir = Files.createDirectories(ws.resolve(name));
		Files.writeString(dir.resolve("Makefile"), "all:\n\t" + make + "\n");
		Files.writeString(dir.resolve(".cproject"), "<cproject>" + DEBUG + release + "</cproject>");
		Files.writeString(dir.resolve("bar-descriptor.xml"), "<qnx><id>com.example." + name + "</id><name>Export</name>" + app
				+ "<asset path='icon.png'>icon.png</asset><configuration name='Device-Release'><asset path='" + BIN
				+ "' entry='true' type='Qnx/Elf'>app</asset>" + assets + "</configuration></qnx>");
		Files.writeString(dir.resolve("icon.png"), "icon");
		return new ExportReleaseBuildDescriptor(ResourcesPlugin.getWorkspace().getRoot().getProject(name));
	}

	/**
	 * The make command is "false", so any build fails. The binary is written in advance so that an
	 * export can succeed without building.
	 */
	ExportReleaseBuildDescriptor built(String name, String release, String app, String assets) throws Exception {
		ExportReleaseBuildDescriptor export = project(name, "false", release, app, assets);
		Files.createDirectories(ws.resolve(name + "/arm/o.le-v7"));
		Files.writeString(ws.resolve(name + "/" + BIN), "elf");
		return export;
	}

	static String read(Path bar, String entry) throws Exception {
		try (ZipFile zip = new ZipFile(bar.toFile())) {
			// Gives null when the bar has no such entry.
			return zip.getEntry(entry) == null ? null : new String(zip.getInputStream(zip.getEntry(entry)).readAllBytes());
		}
	}

	static void export(ExportReleaseBuildDescriptor export) throws CoreException {
		new ExportReleaseBuildOperation(export).execute(null);
	}

	@Test
	void exportsTheBuiltReleaseBinaryAsASignedBar() throws Exception {
		// No binary exists yet, so the export has to run MAKE to produce it.
		ExportReleaseBuildDescriptor export = project("exportApp", MAKE, RELEASE,
				"<versionNumber>1.2.3</versionNumber><buildId>7</buildId>", "<asset path='assets'>qml</asset>");
		Files.writeString(Files.createDirectories(ws.resolve("exportApp/assets/img")).resolve("a.png"), "png");
		Files.writeString(ws.resolve("exportApp/assets/main.qml"), "qml");
		IProject project = export.getProject();
		// The bar goes into out/bars inside the project instead of the project folder.
		export.setContainer(project.getFolder(new org.eclipse.core.runtime.Path("out/bars")));
		export.setBaseName("my.app");
		export.setSigningEnabled(true);
		certificate(Files.writeString(ws.resolve("author.p12"), "key").toString());
		export(export);

		// The base name my.app with version 1.2.3 and build id 7 gives my_app-1_2_3_7.bar: dots
		// become underscores, joined with a dash.
		Path bar = ws.resolve("exportApp/out/bars/my_app-1_2_3_7.bar");
		String manifest = read(bar, "META-INF/MANIFEST.MF");
		// The folder asset assets, with target qml, is packed file by file: assets/img/a.png
		// becomes qml/img/a.png. The required system comes from the SDK version, since the
		// descriptor gives no platformVersion.
		for (String line : List.of("Package-Name: com.example.exportApp", "Package-Version: 1.2.3", "Package-Build-Id: 7",
				"Package-Architecture: armle-v7", "Application-Name: Export", "Application-Requires-System: Tablet/10.3.1.995",
				"Archive-Asset-Name: app", "Archive-Asset-Name: qml/img/a.png", "Archive-Asset-Name: qml/main.qml")) {
			assertTrue(manifest.contains(line), line + " in\n" + manifest);
		}
		assertEquals("elf\n", read(bar, "app"));
		assertEquals("icon", read(bar, "icon.png"));
		assertEquals("png", read(bar, "qml/img/a.png"));
		assertNotNull(read(bar, "bar-descriptor.xml"));
		// A signed bar holds RDK.SF and an AUTHOR.SF with SHA-512 digests.
		assertNotNull(read(bar, "META-INF/RDK.SF"));
		assertTrue(read(bar, "META-INF/AUTHOR.SF").contains("Manifest-SHA-512-Digest"));
		// The export leaves the project's active configuration as it was.
		assertEquals("Device-Debug", CCorePlugin.getDefault().getProjectDescription(project).getActiveConfiguration().getName());
	}

	static String error(ExportReleaseBuildDescriptor export) {
		// The export must throw, and its status text is returned for matching.
		return assertThrows(CoreException.class, () -> export(export)).getStatus().toString();
	}

	@Test
	void buildsOnlyWhenAskedOrTheBinaryIsMissing() throws Exception {
		ExportReleaseBuildDescriptor export = built("exportNoBuild", RELEASE, "", "");
		// With the binary present and auto-build off, make is not run. A descriptor without
		// version numbers gives the name <project>-1_0_0_0.bar.
		export(export);
		assertTrue(Files.exists(ws.resolve("exportNoBuild/exportNoBuild-1_0_0_0.bar")));
		export.setAutoBuild(true);
		// Auto-build runs make even though the binary exists, and the failing "false" fails the
		// export.
		assertTrue(error(export).contains("Build of exportNoBuild failed"));
	}

	@Test
	void aProjectWithoutReleaseConfigurationIsNotExported() throws Exception {
		// The descriptor has a Device-Release section, but the .cproject has no such
		// configuration.
		assertTrue(error(project("exportNoRelease", MAKE, "", "", "")).contains("Project has no release build configuration."));
	}

	@Test
	void anInvalidReleaseConfigurationIsNotExported() throws Exception {
		// A missing asset file is named in the error, and no bar is left behind.
		assertTrue(error(built("exportInvalid", RELEASE, "", "<asset path='gone.txt'>gone.txt</asset>")).contains("gone.txt"));
		assertFalse(Files.exists(ws.resolve("exportInvalid/exportInvalid-1_0_0_0.bar")));
	}

	@Test
	void versionIsPaddedBuildIdReadFromItsFileCpuFromTheConfiguration() throws Exception {
		// The version 2 is padded to 2_0_0 and the build id 42 is read from buildnum without its
		// newline. Package-Architecture comes from CPUVARDIR x86, and the required system from
		// platformVersion instead of the SDK.
		ExportReleaseBuildDescriptor export = built("exportVersion", "<configuration id='r' name='Device-Release'>"
				+ "<variable name='CPUVARDIR' value='x86'/></configuration>", "<versionNumber>2</versionNumber>"
				+ "<buildIdFile>buildnum</buildIdFile><platformVersion>10.2.0.1155</platformVersion>", "");
		Files.writeString(ws.resolve("exportVersion/buildnum"), "42\n");
		export(export);
		String manifest = read(ws.resolve("exportVersion/exportVersion-2_0_0_42.bar"), "META-INF/MANIFEST.MF");
		assertTrue(manifest.contains("Package-Architecture: x86\n") && manifest.contains("Tablet/10.2.0.1155\n"), manifest);
	}

	@Test
	void refusedSigningFailsTheExportAndDeletesTheBar() throws Exception {
		ExportReleaseBuildDescriptor export = built("exportUnsigned", RELEASE, "", "");
		// Signing is on, but the certificate path is empty, so the export fails and the partly
		// written bar is deleted.
		export.setSigningEnabled(true);
		assertTrue(error(export).contains("no developer certificate"));
		assertFalse(Files.exists(ws.resolve("exportUnsigned/exportUnsigned-1_0_0_0.bar")));
	}
}
