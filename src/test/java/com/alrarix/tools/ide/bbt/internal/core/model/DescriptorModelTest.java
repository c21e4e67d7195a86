/*
 * Writes small projects into a temporary folder and checks how the descriptor model reads, edits,
 * saves and validates them. Each project has a .cproject with an active Device-Debug and a
 * Simulator-Debug configuration, plus a bar-descriptor.xml whose Device-Debug entry asset is tied
 * to the invoke target a.card. Tests reach projects by name through the workspace root, so each
 * uses its own name.
 */
package com.alrarix.tools.ide.bbt.internal.core.model;

import static org.junit.jupiter.api.Assertions.*;

import com.alrarix.tools.bbt.appdescriptor.AppDescriptor;
import com.alrarix.tools.bbt.core.packaging.BBTAsset;
import com.alrarix.tools.bbt.core.packaging.BBTAsset.BBTAssetType;
import com.alrarix.tools.bbt.core.sdk.BlackBerryEntryPoint;
import com.alrarix.tools.bbt.core.sdk.IBBTConfiguration;
import com.alrarix.tools.ide.bbt.core.BBTProjectUtil;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DescriptorModelTest {
	@TempDir
	Path dir;

	private IProject project(String name, boolean managed, String xml, String... files) throws Exception {
		// The instance area is pointed at the temp folder before the workspace is asked for the
		// project; xml goes inside Device-Debug after the entry asset, and only the first extra
		// file is used.
		System.setProperty("osgi.instance.area", dir.toString());
		Path p = Files.createDirectories(dir.resolve(name));
		Files.writeString(p.resolve(".cproject"), "<cproject managed='" + managed + "'><configuration id='d' name='Device-Debug'"
				+ " active='true'/><configuration id='s' name='Simulator-Debug'/></cproject>");
		Files.writeString(p.resolve("bar-descriptor.xml"), "<qnx xmlns='http://www.qnx.com/schemas/application/1.0'>"
				+ "<versionNumber>1.2</versionNumber><icon><image>i.png</image></icon><asset path='icons/i.png'>i.png</asset>"
				+ "<configuration name='Device-Debug'><asset path='arm/o.le-v7-g/app' entry='true' type='Qnx/Elf'"
				+ " entryPointId='card'>app</asset>" + xml + "</configuration><invoke-target id='a.card'><invoke-target-type>"
				+ "card.previewer</invoke-target-type><entry-point-id>card</entry-point-id></invoke-target></qnx>");
		// Writes <x/> into the icon, x.xml and the extra file (x.xml again when none is given),
		// creating parent folders first.
		for (String f : List.of("icons/i.png", "x.xml", files.length > 0 ? files[0] : "x.xml")) {
			Files.createDirectories(p.resolve(f).getParent());
			Files.writeString(p.resolve(f), "<x/>");
		}
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	private static List<String> paths(Iterable<? extends BBTAsset> assets) {
		return Lists.newArrayList(Iterables.transform(assets, BBTAsset::getLocalPath));
	}

	@Test
	void readsTheDescriptorAndItsIcon() throws Exception {
		IProject p = project("dmRead", false, "");
		AppDescriptor app = BBTProjectUtil.getAppDescriptorModel(p);
		assertTrue(BBTProjectUtil.isApp(p));
		assertEquals("1.2", app.getPackageVersion());
		// The icon image i.png is found through the root asset whose target is i.png, giving
		// icons/i.png; once that file is deleted the icon is null, and x.xml, not a qnx document,
		// gives no model.
		assertEquals(p.getFile("icons/i.png"), BBTProjectUtil.getIconFile(p, app));
		assertNull(BBTProjectUtil.getAppDescriptorModel(p.getFile("x.xml").getLocationURI().toString()));
		Files.delete(dir.resolve("dmRead/icons/i.png"));
		assertNull(BBTProjectUtil.getIconFile(p, app));
	}

	@Test
	void editsConfigurationsAndSavesThem() throws Exception {
		IProject p = project("dmEdit", false, "<asset path='lib/libx.so' type='Qnx/Elf'>lib/</asset><asset path='assets' dest='qml'>"
				+ "<include name='**/*.qml'/><exclude name='**/*.js'/></asset>");
		AppDescriptorBlackBerryTabletXML xml = new AppDescriptorBlackBerryTabletXML(p);
		NativeConfiguration root = xml.getConfiguration();
		assertEquals(List.of("Device-Debug", "Simulator-Debug"), Lists.transform(Lists.newArrayList(root.getChildren()),
				IBBTConfiguration::getName));
		NativeConfiguration dev = (NativeConfiguration) root.getChild("Device-Debug");
		NativeConfiguration sim = (NativeConfiguration) root.getChild("Simulator-Debug");
		// With inherited assets, the list starts with bar-descriptor.xml and the root's icon, then
		// the configuration's own three in file order.
		assertEquals(List.of("bar-descriptor.xml", "icons/i.png", "arm/o.le-v7-g/app", "lib/libx.so", "assets"),
				paths(dev.getAssets(true)));
		// The own assets are app, libx.so and the assets folder, so index 2 is the folder, whose
		// dest gives its target.
		BBTAsset qml = Iterables.get(dev.getAssets(), 2);
		assertEquals("qml", qml.getTargetPath());
		qml.setTargetPath("assets");
		assertEquals("arm/o.le-v7-g/app", dev.getEntryPoint().getLocalPath());
		BlackBerryEntryPoint entry = dev.getFirstEntryPoint();
		assertEquals("a.card", entry.getInvokeTargetId());
		assertEquals("card.previewer", entry.getInvokeTargetType());
		assertSame(entry, dev.getEntryPoint("card"));
		assertNull(sim.getEntryPoint());
		assertTrue(root.getEntryPoints().isEmpty());

		BBTAsset devLib = Iterables.get(dev.getAssets(), 1);
		// The copy turns the folder target lib/ into lib/libx.so and makes the non-entry Qnx/Elf
		// file a shared library; a plain path keeps only its file name as target, and a blank path
		// adds nothing.
		BBTAsset lib = sim.addAsset(devLib);
		assertEquals("lib/libx.so", lib.getTargetPath());
		assertEquals(BBTAssetType.SHARED_LIBRARY, lib.getType());
		assertEquals("x.xml", sim.addAsset("docs/x.xml").getTargetPath());
		assertNull(sim.addAsset(" "));
		// The copy is not in Device-Debug but the original is; a second child with the same name
		// gives null.
		assertFalse(dev.removeAsset(lib));
		assertTrue(dev.removeAsset(devLib));
		assertNotNull(root.createChild("Release", "Release"));
		assertNull(root.createChild("Release", "Release"));
		sim.setActive(true);
		assertTrue(sim.isActive() && !dev.isActive());
		xml.save();

		root = new AppDescriptorBlackBerryTabletXML(p).getConfiguration();
		assertEquals(3, Iterables.size(root.getChildren()));
		// After reloading: Release is the third child, libx.so is gone from Device-Debug, the
		// folder keeps its dest form and patterns, and Simulator-Debug has both new assets.
		assertEquals(List.of("arm/o.le-v7-g/app", "assets"), paths(root.getChild("Device-Debug").getAssets()));
		String saved = Files.readString(dir.resolve("dmEdit/bar-descriptor.xml"));
		assertTrue(saved.contains("<asset dest=\"assets\" path=\"assets\">") && saved.contains("<include name=\"**/*.qml\"/>")
				&& saved.contains("<exclude name=\"**/*.js\"/>"), saved);
		assertEquals(List.of("lib/libx.so", "docs/x.xml"), paths(root.getChild("Simulator-Debug").getAssets()));
	}

	@Test
	void validationReportsAssetsWithoutPathOrSource() throws Exception {
		IProject p = project("dmValid", false, "<asset>t</asset><asset path='x.xml'>x.xml</asset>");
		// The root's status is expected to hold exactly two error children; the first asset here
		// has no path attribute.
		IStatus status = new AppDescriptorBlackBerryTabletXML(p).getConfiguration().validate();
		assertEquals(IStatus.ERROR, status.getSeverity());
		assertEquals(2, status.getChildren().length);
	}

	@Test
	void recursiveMakeOutputsAreDerived() throws Exception {
		IProject p = project("dmMake", false, "<asset path='x86/o-g/libz.so'>z</asset><asset path='bin/t' entry='true'>t</asset>",
				"common.mk");
		NativeConfiguration dev = (NativeConfiguration) new AppDescriptorBlackBerryTabletXML(p).getConfiguration()
				.getChild("Device-Debug");
		// With only common.mk, three errors are expected; once a Makefile exists too, the same
		// assets validate OK.
		assertEquals(3, dev.validate().getChildren().length);
		Files.writeString(dir.resolve("dmMake/Makefile"), "all:\n");
		assertTrue(dev.validate().isOK());
	}

	@Test
	void managedBuildBinaryIsTheDerivedEntryPoint() throws Exception {
		IProject p = project("dmManaged", true, "");
		NativeConfiguration root = new AppDescriptorBlackBerryTabletXML(p).getConfiguration();
		NativeConfiguration sim = (NativeConfiguration) root.getChild("Simulator-Debug");
		// In a managed build the entry point is derived as configuration name, slash, project
		// name, so Simulator-Debug validates without an entry asset, while Device-Debug still
		// fails.
		assertEquals("Simulator-Debug/dmManaged", sim.getEntryPoint().getLocalPath());
		assertTrue(sim.validate().isOK());
		assertEquals(IStatus.ERROR, root.getChild("Device-Debug").validate().getSeverity());
	}
}
