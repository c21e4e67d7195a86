/*
 * Checks DeviceDescriptor.Builder: validate names the first value still missing, and
 * setPropertiesFromKnownDevices fills gaps from a matching known screen. It also checks the
 * Cascades device names KnownDeviceListAccessor gives, and that every Messages field has its text.
 */
package com.alrarix.tools.ide.bbt.internal.core.device;

import static org.junit.jupiter.api.Assertions.*;

import com.alrarix.tools.bbt.core.device.IDeviceDescriptor.DeviceKind;
import com.alrarix.tools.bbt.core.device.IDeviceDescriptor.Orientation;
import com.alrarix.tools.bbt.core.device.Theme;
import com.alrarix.tools.ide.bbt.core.permissions.Messages;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;

class DeviceJobsTest {

	/**
	 * Sets every value validation asks for except the resolution bucket and default theme, with
	 * icons fixed at 110 by 110, so a fresh builder first fails on the bucket.
	 */
	private static DeviceDescriptor.Builder device(String name, String ppi, String w, String h, String kind) {
		return DeviceDescriptor.builder().addName(name).addPpi(ppi).addWidth(w).addHeight(h)
				.addIconWidth("110").addIconHeight("110").addDeviceKind(kind);
	}

	// job 1: describe a device
	@Test
	void describeDevice() {
		DeviceDescriptor.Builder b = device("Q10", "330", "720", "720", "phone").addOrientation("Portrait");
		assertEquals("Device resolution bucket is required in device descriptor.", b.validate().getMessage());
		// Q10 at 330 ppi and 720 by 720 matches a known device, which supplies bucket 9 and the
		// dark theme.
		b.setPropertiesFromKnownDevices();
		assertTrue(b.validate().isOK());
		DeviceDescriptor d = b.build();
		assertEquals(9, d.getBucket());
		assertEquals(Theme.DARK, d.getTheme());
	}

	// job 2: name a device for Cascades
	@Test
	void cascadesDeviceId() {
		// PHONE in capitals finds Colt and a PlayBook with no kind finds PlayBook, while the same
		// Z10 screen given as a tablet finds nothing, so the kind takes part in the match.
		assertEquals("Colt", KnownDeviceListAccessor.getCascadesDeviceId(device("Z10", "356", "768", "1280", "PHONE").build()));
		assertEquals("PlayBook", KnownDeviceListAccessor.getCascadesDeviceId(device("PlayBook", "169", "1024", "600", null).build()));
		assertEquals("Unknown", KnownDeviceListAccessor.getCascadesDeviceId(device("Z10", "356", "768", "1280", "tablet").build()));
	}

	// job 3: permission names and descriptions
	@Test
	void everyMessageHasItsText() throws Exception {
		for (Field f : Messages.class.getFields()) {
			// get(null) reads static fields and the cast needs a String, so every public field of
			// Messages must be a static String.
			String text = (String) f.get(null);
			assertFalse(text == null || text.startsWith("NLS missing"), f.getName());
		}
		assertEquals("Internet", Messages.permname_access_internet);
	}

	// rules
	@Test
	void validationNamesTheFirstMissingValueInOrder() {
		String[] missing = { "name", "ppi", "resolution bucket", "width", "height", "icon width", "icon height", "default theme" };
		// The two lists run in parallel: the i-th consumer fills the i-th missing value, so each
		// pass expects the next name, and after all eight the status is OK.
		List<Consumer<DeviceDescriptor.Builder>> adds = List.of(b -> b.addName("X"), b -> b.addPpi("300"),
				b -> b.addBucket("8"), b -> b.addWidth("720"), b -> b.addHeight("720"), b -> b.addIconWidth("96"),
				b -> b.addIconHeight("96"), b -> b.addTheme("Bright"));
		DeviceDescriptor.Builder b = DeviceDescriptor.builder();
		for (int i = 0; i < missing.length; i++) {
			IStatus s = b.validate();
			assertEquals(IStatus.ERROR, s.getSeverity());
			assertEquals("Device " + missing[i] + " is required in device descriptor.", s.getMessage());
			adds.get(i).accept(b);
		}
		assertTrue(b.validate().isOK());
	}

	@Test
	void valuesThatDoNotParseStayMissing() {
		// A ppi of 3x0 and a theme of neon do not parse, so each counts as missing although set;
		// the kind watch still builds as TABLET, and with no orientation a square screen builds as
		// LANDSCAPE.
		DeviceDescriptor.Builder b = device("X", "3x0", "720", "720", "watch").addBucket("8").addTheme("neon");
		assertEquals("Device ppi is required in device descriptor.", b.validate().getMessage());
		b.addPpi("330");
		assertEquals("Device default theme is required in device descriptor.", b.validate().getMessage());
		assertEquals(DeviceKind.TABLET, b.build().getKind());
		assertEquals(Orientation.LANDSCAPE, b.build().getOrientation());
	}

	@Test
	void knownDevicesFillOnlyWhatIsMissingOnAMatch() {
		DeviceDescriptor.Builder b = device("X", "330", "720", "720", "phone").addOrientation("portrait").addBucket("7");
		// The screen matches the Q10 entry, yet the bucket set here stays 7 and only the missing
		// theme is filled; one pixel more in height matches nothing and leaves both unset.
		b.setPropertiesFromKnownDevices();
		assertEquals(7, b.build().getBucket());
		assertEquals(Theme.DARK, b.build().getTheme());
		DeviceDescriptor.Builder none = device("X", "330", "720", "721", "phone").addOrientation("portrait");
		none.setPropertiesFromKnownDevices();
		assertEquals("Device resolution bucket is required in device descriptor.", none.validate().getMessage());
		assertNull(none.build().getTheme());
	}
}
