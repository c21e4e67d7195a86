/*
 * Supplies five fixed device profiles plus a catch-all default, and maps any device descriptor to
 * an identifier string. Each profile is a KnownDeviceDesc whose equality rests only on kind,
 * width, height, ppi and orientation. That equality drives getCascadesDeviceId here and the bucket
 * and theme lookup the device builder runs over KNOWN_DEVICES.
 */
package com.alrarix.tools.ide.bbt.internal.core.device;

import com.alrarix.tools.bbt.core.device.IDeviceDescriptor;
import com.alrarix.tools.bbt.core.device.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * Accessor for known devices defined as static instances.
 */
public class KnownDeviceListAccessor {

	/**
	 * All sizes, ppi and bucket are zero, and this profile is not in KNOWN_DEVICES, so list
	 * lookups never return it.
	 */
	public static final IDeviceDescriptor DEFAULT_DEVICE = new KnownDeviceDesc("Any device", 0, 0, 0, 0, IDeviceDescriptor.DeviceKind.PHONE, IDeviceDescriptor.Orientation.PORTRAIT, Theme.BRIGHT);

    /**
     * Arguments are name, ppi, bucket, width, height, kind, orientation and theme. Entries may
     * share a name, since names play no part in matching.
     */
    public static final KnownDeviceDesc UNIFIED_DEVICE_LSERIES  = new KnownDeviceDesc("BlackBerry 10 All Touch"  , 356, 10,  768, 1280, IDeviceDescriptor.DeviceKind.PHONE, IDeviceDescriptor.Orientation.PORTRAIT , Theme.BRIGHT);
    public static final KnownDeviceDesc UNIFIED_DEVICE_NSERIES  = new KnownDeviceDesc("BlackBerry 10 Keyboard"   , 330,  9,  720,  720, IDeviceDescriptor.DeviceKind.PHONE, IDeviceDescriptor.Orientation.PORTRAIT , Theme.DARK);
	public static final KnownDeviceDesc UNIFIED_DEVICE_ASERIES  = new KnownDeviceDesc("BlackBerry 10 All Touch"  , 295,  8,  720, 1280, IDeviceDescriptor.DeviceKind.PHONE, IDeviceDescriptor.Orientation.PORTRAIT , Theme.DARK);
	public static final KnownDeviceDesc UNIFIED_DEVICE_WSERIES  = new KnownDeviceDesc("BlackBerry 10 Keyboard"   , 452, 12, 1440, 1440, IDeviceDescriptor.DeviceKind.PHONE, IDeviceDescriptor.Orientation.PORTRAIT , Theme.BRIGHT);
	public static final KnownDeviceDesc UNIFIED_DEVICE_CLASSIC  = new KnownDeviceDesc("BlackBerry 10 Keyboard Classic", 291, 8, 720, 720, IDeviceDescriptor.DeviceKind.PHONE, IDeviceDescriptor.Orientation.PORTRAIT , Theme.BRIGHT);

	/**
	 * Declared after the five constants, so static initialization has created them before they are
	 * added. No two entries agree on all matched fields, so list order does not change which one
	 * matches.
	 */
	public static final List<KnownDeviceDesc> KNOWN_DEVICES = new ArrayList<KnownDeviceDesc>() {{

		// add known unified device definitions
		add(UNIFIED_DEVICE_LSERIES);
		add(UNIFIED_DEVICE_NSERIES);
		add(UNIFIED_DEVICE_ASERIES);
		add(UNIFIED_DEVICE_WSERIES);
	    add(UNIFIED_DEVICE_CLASSIC);
	}};

    /**
     * Returns the Cascades identifier of a device, matched by name for
     * PlayBook and otherwise against the known unified devices.
     *
     * @param deviceInfo the device to identify
     * @return the device identifier, or "Unknown" if no known device matches
     */
    public static String getCascadesDeviceId(IDeviceDescriptor deviceInfo) {

        // deviceInfo must not be null, or this call throws NullPointerException.
        final String name = deviceInfo.getName();

        // The PlayBook check is by exact name and runs first, whatever the dimensions. The
        // remaining checks ignore the name entirely. For example, any PHONE in PORTRAIT at
        // 768x1280 and 356 ppi yields "Colt".
        if ("PlayBook".equals(name))
            return  "PlayBook";
        else if (UNIFIED_DEVICE_LSERIES.equals(deviceInfo))
            return "Colt";
        else if (UNIFIED_DEVICE_NSERIES.equals(deviceInfo))
            return "Nevada";
        else if (UNIFIED_DEVICE_ASERIES.equals(deviceInfo))
            return "A_Series";
        else if (UNIFIED_DEVICE_WSERIES.equals(deviceInfo))
            return "w_series";
        else if (UNIFIED_DEVICE_CLASSIC.equals(deviceInfo))
            return "Classic";
        else
            return "Unknown";
    }


    /**
     * The private constructor means instances exist only as the constants above. Icon size is
     * fixed instead of stored.
     */
    public static class KnownDeviceDesc implements IDeviceDescriptor {

        private final String name;
        private final int ppi;
        private final int bucket;
        private final int width;
        private final int height ;
        private final DeviceKind kind;
        private final Orientation orientation;
        private final Theme theme;

        private KnownDeviceDesc(String name, int ppi, int bucket, int width, int height, DeviceKind kind, Orientation orientation, Theme theme) {
            this.name = name;
            this.ppi = ppi;
            this.bucket = bucket;
            this.width = width;
            this.height = height;
            this.kind = kind;
            this.orientation = orientation;
            this.theme = theme;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public int getPPI() {
            return ppi;
        }

        @Override
        public int getBucket() {
            return bucket;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        public int getIconWidth() {
            // Every known device reports a 51x51 icon regardless of its screen.
            return 51;
        }

        public int getIconHeight() {
            return 51;
        }

        @Override
        public DeviceKind getKind() {
            return kind;
        }

        @Override
        public Orientation getOrientation() {
            return orientation;
        }

        @Override
        public boolean equals (Object o) {
            // Accepts any IDeviceDescriptor and compares through its getters, so name, bucket,
            // theme and icon size are ignored. A DeviceDescriptor with no orientation is compared
            // using its derived one.
            if (this == o) return true;
            if (o == null || !(o instanceof IDeviceDescriptor)) return false;
            IDeviceDescriptor that = (IDeviceDescriptor) o;

            if (kind != that.getKind()) return false;
            if (height != that.getHeight()) return false;
            if (width != that.getWidth()) return false;
            if (ppi != that.getPPI()) return false;

            if (orientation != that.getOrientation()) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Folds ppi, bucket, width, height, kind and orientation with the usual multiply-by-31
            // scheme; null kind or orientation contributes 0.
            int result = ppi;
            result = 31 * result + bucket;
            result = 31 * result + (width);
            result = 31 * result + (height);
            result = 31 * result + (kind != null ? kind.hashCode() : 0);
            result = 31 * result + (orientation != null ? orientation.hashCode() : 0);
            return result;
        }

		@Override
		public Theme getTheme() {
			return theme;
		}
    }
}
