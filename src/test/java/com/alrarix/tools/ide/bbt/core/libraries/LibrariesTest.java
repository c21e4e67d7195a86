/*
 * Checks the library descriptor and category builders, the text and HTML reports of
 * AddLibraryDependencySummary, and the build-variant and build-style predicates. project() writes
 * a .cproject into a temp folder shared by the whole class, so each test uses its own project
 * names. The configuration ids have the form com.alrarix.qcc.configuration.<kind>.1, and MBSUtil
 * reads the variant from their dot-separated segments. The managed attribute decides whether the
 * project's active configuration is a managed-build one.
 */
package com.alrarix.tools.ide.bbt.core.libraries;

import static com.alrarix.tools.ide.bbt.internal.core.mbs.BuildVariant.*;
import static org.junit.jupiter.api.Assertions.*;

import com.alrarix.tools.ide.bbt.core.libraries.AddLibraryDependencySummary.*;
import com.alrarix.tools.ide.bbt.internal.core.mbs.*;
import java.net.URL;
import java.nio.file.*;
import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LibrariesTest {
	@TempDir
	static Path dir;

	static IProject project(String name, boolean managed, String... kinds) throws Exception {
		System.setProperty("osgi.instance.area", dir.toString());
		Files.createDirectories(dir.resolve(name));
		String cfgs = "";
		// For example, the kind exe.debug gives the id com.alrarix.qcc.configuration.exe.debug.1
		// and the name exe.debug.
		for (String k : kinds)
			cfgs += "<configuration id=\"com.alrarix.qcc.configuration." + k + ".1\" name=\"" + k + "\"/>";
		Files.writeString(dir.resolve(name + "/.cproject"), "<cproject managed=\"" + managed + "\">" + cfgs + "</cproject>");
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	/**
	 * Each call rewrites libsLib as a managed project with a single sharedLib.debug configuration,
	 * and returns a builder for a library built by that project.
	 */
	static ProjectBuilder builder() throws Exception {
		return LibraryDescriptor.builderFactory()
				.createBuilder(CCorePlugin.getDefault().getProjectDescription(project("libsLib", true, "sharedLib.debug")));
	}

	@Test
	void describesLibrary() throws Exception {
		// The library folder names the project and its configuration. The category id expected is
		// that configuration's id, cut before its variant segment.
		LibraryDescriptor lib = builder().addName("zLib").addLibname("z").addLibraryDir("/libsLib/sharedLib.debug").build();
		assertEquals("com.alrarix.qcc.configuration.sharedLib", lib.getCategory().getID());
		assertTrue(lib.getCategory().getLibraries().contains(lib));
		// Building a second descriptor with the same name swaps the category's entry: the new one
		// is listed and the old one no longer is.
		LibraryDescriptor newer = builder().addName("zLib").addLibname("z2").addLibraryDir("/libsLib/sharedLib.debug").build();
		assertTrue(lib.getCategory().getLibraries().contains(newer) && !lib.getCategory().getLibraries().contains(lib));
		// A new uncategorized category starts empty. It lists a library once a descriptor is built
		// with addCategory pointing at it.
		LibraryCategory other = LibraryCategory.newUncategorizedInstance();
		assertTrue(LibraryCategory.uncategorizedPredicate().apply(other) && LibraryCategory.emptyPredicate().apply(other));
		assertSame(other, LibraryDescriptor.builder().addName("z.a").addCategory(other).build().getCategory());
		assertTrue(LibraryCategory.hasLibrariesPredicate().apply(other));
	}

	@Test
	void choosesCategoryAndValidatesNameFirst() throws Exception {
		// Without a project, the category comes from the file name: a .a file gives the qcc static
		// category, and a .so name, even with a suffix such as " (x)", gives SharedLib. A name
		// with neither gives no category.
		assertTrue(LibraryDescriptor.builder().addName("libz.a").build().getCategory().isQccStaticLib());
		assertEquals("SharedLib", LibraryDescriptor.builder().addName("libz.so (x)").build().getCategory().getName());
		assertNull(LibraryDescriptor.builder().addName("z").build().getCategory());
		// a project's library: by its configuration, not its file name
		assertNull(builder().addName("libz.a").addLibraryDir("/libsLib/Nope").build().getCategory());
		// validate names the field that is missing. A library needs both a name and a libname, and
		// a category needs both a name and an ID.
		assertTrue(LibraryDescriptor.builder().addLibname("z").validate().getMessage().startsWith("Library name"));
		assertTrue(LibraryDescriptor.builder().addName("z").validate().getMessage().startsWith("Library libname"));
		assertTrue(LibraryCategory.builder().addID("i").validate().getMessage().startsWith("Category name"));
		assertTrue(LibraryCategory.builder().addName("n").validate().getMessage().startsWith("Category ID"));
	}

	/**
	 * Holds one item of each kind, for a project with one exe.debug configuration. The managed
	 * flag chooses which report the project gets.
	 */
	static AddLibraryDependencySummary summary(String project, boolean managed) throws Exception {
		AddLibraryDependencySummary s = new AddLibraryDependencySummary();
		s.addItem(new ProjectKind(project(project, managed, "exe.debug")));
		s.addItem(new Libname("z"));
		s.addItem(new LibraryPath("${workspace_loc:/zlib/Debug}"));
		s.addItem(new IncludePath("/usr/include/z"));
		s.addItem(new Warning("No match for Simulator"));
		s.getProjectReference("zlib").addReference("Debug", "Release");
		s.addItem(new UpdateBARDescriptor());
		return s;
	}

	@Test
	void reportsMakefileProject() throws Exception {
		AddLibraryDependencySummary s = summary("libsMake", false);
		// Text form: a makefile project gets manual instructions for the -l and -L options. A
		// ${workspace_loc:...} path is shown as the workspace path followed by "(in the
		// workspace)".
		String text = s.report(null, true);
		assertTrue(text.startsWith("Manual intervention required\n"), text);
		assertTrue(text.contains("(-l option):\n  - z\n- Add directories to the linker's library search path"
				+ " (-L option):\n  - /zlib/Debug (in the workspace)\n"), text);
		assertTrue(text.contains("\n- No match for Simulator\n") && text.contains("  - Configuration \"Debug\" references"), text);
		// HTML form: the stylesheet link is taken from the URL, and options are set in tt with the
		// values as list items.
		String html = s.report(new URL("file:/s.css"), false);
		assertTrue(html.startsWith("<html><head><link rel=\"stylesheet\" href=\"file:/s.css\">")
				&& html.contains("(<tt>-l</tt> option):<ul><li>z</li></ul>"), html);
	}

	@Test
	void reportsManagedProjectWithoutMakeInstructions() throws Exception {
		// A managed project gets the configuration-updates heading and no make instructions.
		String text = summary("libsManaged", true).report(null, true);
		assertTrue(text.startsWith("Updates to build configurations\n") && !text.contains("-l option"), text);
	}

	@Test
	void addsEqualItemsOnce() throws Exception {
		AddLibraryDependencySummary s = summary("libsOnce", false);
		// An equal Libname and a second UpdateBARDescriptor are dropped. A LibraryPath with a new
		// path is kept, so there are two.
		s.addItem(new Libname("z"));
		s.addItem(new UpdateBARDescriptor());
		s.addItem(new LibraryPath("/usr/include/z"));
		assertEquals(1, s.items(Libname.class).size());
		assertEquals(1, s.items(UpdateBARDescriptor.class).size());
		assertEquals(2, s.items(LibraryPath.class).size());
	}

	@Test
	void matchesBuildVariants() throws Exception {
		IProject p = project("libsVariants", true, "exe.profile", "exe.debug", "sharedLib.debug", "exe.release", "exe.coverage");
		// The key "g" gives DEBUG and an unknown key gives NULL. RELEASE.otherValues() is the
		// other three variants, in this order.
		assertSame(DEBUG, forKey("g"));
		assertSame(NULL, forKey("x"));
		assertArrayEquals(new BuildVariant[] { DEBUG, PROFILE, COVERAGE }, RELEASE.otherValues());
		// PROFILE matches because one configuration is exe.profile, and MANAGED matches because
		// the active configuration is a managed-build one.
		assertTrue(PROFILE.matchesProject().apply(p) && BuildStyle.MANAGED.matchesProject().apply(p));
		// Each configuration must match a variant exactly when its name ends with that variant's
		// display name in lower case.
		for (ICConfigurationDescription cd : CCorePlugin.getDefault().getProjectDescription(p).getConfigurations())
			for (BuildVariant v : NULL.otherValues())
				assertEquals(cd.getName().endsWith(v.displayName().toLowerCase()),
						v.matches(ManagedBuildManager.getConfigurationForDescription(cd)), v + " " + cd);
		// A makefile project has no managed configuration. MAKEFILE therefore matches and RELEASE
		// does not, even though a configuration is named exe.release.
		p = project("libsVarMake", false, "exe.release");
		assertFalse(RELEASE.matchesProject().apply(p));
		assertTrue(BuildStyle.MAKEFILE.matchesProject().apply(p));
	}
}
