// Stand-in for the maker's IDeviceDescriptor (com.alrarix.tools.bbt.core.device): a device's screen.
package com.alrarix.tools.bbt.core.device;

public interface IDeviceDescriptor {
	enum DeviceKind { PHONE, TABLET }

	enum Orientation { PORTRAIT, LANDSCAPE }

	String getName();

	int getPPI();

	int getBucket();

	int getWidth();

	int getHeight();

	DeviceKind getKind();

	Orientation getOrientation();

	Theme getTheme();
}
