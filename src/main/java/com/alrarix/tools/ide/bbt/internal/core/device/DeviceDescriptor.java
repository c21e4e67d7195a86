/*
 * Holds the screen properties of one device and assembles them from raw strings through a nested
 * builder. A caller gets a Builder from builder() and feeds it text through the add methods. It
 * may then fill a missing bucket and theme from the known-device list with
 * setPropertiesFromKnownDevices, check completeness with validate, and call build. Blank or
 * unparseable inputs are dropped silently, so the builder's -1 and null markers are what validate
 * inspects. The built descriptor has no setters, and its getters supply a default kind and a
 * derived orientation when those were never given.
 */
package com.alrarix.tools.ide.bbt.internal.core.device;

import com.alrarix.tools.bbt.core.device.IDeviceDescriptor;
import com.alrarix.tools.bbt.core.device.Theme;
import com.alrarix.tools.ide.bbt.internal.core.BBTCorePlugin;
import com.alrarix.tools.utils.StringUtil;

import java.util.Iterator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class DeviceDescriptor implements IDeviceDescriptor {

    private final String name;
    private final int ppi;
    private int bucket;
    private final int width;
    private final int height ;
    private final int iconWidth ;
    private final int iconHeight ;
    private final DeviceKind kind;
    private final Orientation orientation;
    private final Theme theme;

    /**
     * Stores every value as passed with no checks, so a descriptor built without validate can
     * carry -1 sizes and a null name or theme.
     */
    protected DeviceDescriptor(String name, int ppi, int bucket, int width, int height, int iconWidth, int iconHeight, DeviceKind kind, Orientation orientation, Theme theme) {
        this.name = name;
        this.ppi = ppi;
        this.bucket = bucket;
        this.width = width;
        this.height = height;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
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
        return iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    @Override
    public DeviceKind getKind() {
        // A descriptor whose kind was never set reports TABLET, which also feeds the square-screen
        // case of getOrientation.
        return kind != null ? kind : DeviceKind.TABLET;
    }

    @Override
    public Orientation getOrientation() {
        // An explicit orientation always wins; otherwise it is derived from the size. For example,
        // 1280x768 gives LANDSCAPE and 768x1280 gives PORTRAIT. A square 720x720 gives PORTRAIT
        // for a PHONE, but LANDSCAPE when the kind is null, because getKind then answers TABLET.
        return orientation != null ? orientation
                : getWidth() > getHeight()  ? Orientation.LANDSCAPE
                : getWidth() < getHeight()  ? Orientation.PORTRAIT
                : getKind() == DeviceKind.PHONE  ? Orientation.PORTRAIT
                : Orientation.LANDSCAPE;
    }

    @Override
    public Theme getTheme() {
        return theme;
    }

    public static DeviceDescriptor.Builder builder() {
        return new DeviceDescriptor.Builder();
    }

    public static class Builder {
        /**
         * Marks a numeric property that was never set. An input of "-1" parses to the same value
         * and is treated as missing, while other negative numbers are kept.
         */
        private final int INVALID = -1;

        private String name;
        private int ppi = INVALID;
        private int bucket = INVALID;
        private int width = INVALID;
        private int height = INVALID;
        private int iconWidth = INVALID;
        private int iconHeight = INVALID;
        /**
         * Null here means not given; kind and orientation stay null rather than taking the
         * descriptor's defaults.
         */
        private DeviceKind kind = null;
        private Orientation orientation = null;
        private Theme theme = null;

        protected Builder() {
        }

        public Builder addName(String name) {
            // A blank argument leaves the previous name in place, so across repeated calls the
            // last non-blank name wins.
            if (!StringUtil.isBlank(name)) {
                this.name = name;
            }
            return this;
        }

        public Builder addPpi(String ppi) {
            if (!StringUtil.isBlank(ppi)) {
                try {
                    // Text such as "abc" throws NumberFormatException, which is swallowed, leaving
                    // the earlier value (INVALID at first).
                    this.ppi = Integer.parseInt(ppi);
                } catch (NumberFormatException e) {

                }
            }
            return this;
        }

        public Builder addBucket(String bucket) {
            if (!StringUtil.isBlank(bucket)) {
                try {
                    this.bucket = Integer.parseInt(bucket);
                } catch (NumberFormatException e) {

                }
            }
            return this;
        }

        public Builder addTheme(String theme) {
            if (!StringUtil.isBlank(theme)) {
                // Only non-blank text reaches Theme.getTheme, and whatever it returns replaces the
                // current theme.
                this.theme = Theme.getTheme(theme);
            }
            return this;
        }

        public Builder addWidth(String width) {
            if (!StringUtil.isBlank(width)) {
                try {
                    this.width = Integer.parseInt(width);
                } catch (NumberFormatException e) {

                }
            }
            return this;
        }

        public Builder addHeight(String height) {
            if (!StringUtil.isBlank(height)) {
                try {
                    this.height = Integer.parseInt(height);
                } catch (NumberFormatException e) {

                }
            }
            return this;
        }

        public Builder addIconWidth(String iconWidth) {
            if (!StringUtil.isBlank(iconWidth)) {
                try {
                    this.iconWidth = Integer.parseInt(iconWidth);
                } catch (NumberFormatException e) {

                }
            }
            return this;
        }

        public Builder addIconHeight(String iconHeight) {
            if (!StringUtil.isBlank(iconHeight)) {
                try {
                    this.iconHeight = Integer.parseInt(iconHeight);
                } catch (NumberFormatException e) {

                }
            }
            return this;
        }

        public Builder addDeviceKind(String kind) {
            if (!StringUtil.isBlank(kind)) {
                try {
                    // Upper-casing lets "phone" match PHONE; a name that is not an enum constant
                    // makes valueOf throw IllegalArgumentException, and the previous kind is kept.
                    this.kind = DeviceKind.valueOf(kind.toUpperCase());
                } catch (IllegalArgumentException e) {

                }
            }
            return this;
        }

        public Builder addOrientation(String orientation) {
            if (!StringUtil.isBlank(orientation)) {
                try {
                    // Parsed the same way as the device kind: case-insensitive, with unknown names
                    // ignored.
                    this.orientation = Orientation.valueOf(orientation.toUpperCase());
                } catch (IllegalArgumentException e) {

                }
            }
            return this;
        }

        @Override
        public String toString() {
            // Prints the raw builder fields, so unset values show as -1 or null.
            StringBuilder sb = new StringBuilder();
            sb.append("Device: ").append(name);
            sb.append(" PPI ").append(ppi);
            sb.append(" Bucket ").append(bucket);
            sb.append(" Width ").append(width);
            sb.append(" Height ").append(height);
            sb.append(" Icon Width ").append(iconWidth);
            sb.append(" Icon Height ").append(iconHeight);
            sb.append(" Device Kind ").append(kind);
            sb.append(" Orientation ").append(orientation);
            sb.append(" Theme ").append(theme);
            return sb.toString();
        }

        public IStatus validate() {
            IStatus result;
            // The checks run in a fixed order and only the first missing property is reported.
            // Kind and orientation are not checked; the built descriptor's getters fill them in
            // when null.
            result = Status.OK_STATUS;
            if (StringUtil.isBlank(name)) {
                result = BBTCorePlugin.status(IStatus.ERROR, "Device name is required in device descriptor.", null);
            } else if (ppi == INVALID) {
                result = BBTCorePlugin.status(IStatus.ERROR, "Device ppi is required in device descriptor.", null);
            } else if (bucket == INVALID) {
                result = BBTCorePlugin.status(IStatus.ERROR, "Device resolution bucket is required in device descriptor.", null);
            } else if (width == INVALID) {
                result = BBTCorePlugin.status(IStatus.ERROR, "Device width is required in device descriptor.", null);
            } else if (height == INVALID) {
                result = BBTCorePlugin.status(IStatus.ERROR, "Device height is required in device descriptor.", null);
            } else if (iconWidth == INVALID) {
                result = BBTCorePlugin.status(IStatus.ERROR, "Device icon width is required in device descriptor.", null);
            } else if (iconHeight == INVALID) {
                result = BBTCorePlugin.status(IStatus.ERROR, "Device icon height is required in device descriptor.", null);
            }
            else if (theme == null) {
            	result = BBTCorePlugin.status(IStatus.ERROR, "Device default theme is required in device descriptor.", null);
            }
            return result;
        }

        public void setPropertiesFromKnownDevices() {
            // Nothing to look up when both bucket and theme are already present.
            if (bucket != INVALID && theme != null)
                return;
            Iterator<KnownDeviceListAccessor.KnownDeviceDesc> iterator = KnownDeviceListAccessor.KNOWN_DEVICES.iterator();
            IDeviceDescriptor device;
            // Scans KNOWN_DEVICES in list order and stops at the first entry equal on kind,
            // height, width, ppi and orientation, returning unchanged if none matches. The
            // builder's raw kind and orientation are compared, not the descriptor defaults, so a
            // null in either matches no entry. Example: PHONE, PORTRAIT, 720x1280, ppi 295 stops
            // at the third entry, giving bucket 8 and theme DARK.
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                device = iterator.next();
            } while (!(kind == device.getKind()
                        && height == device.getHeight()
                        && width == device.getWidth()
                        && ppi == device.getPPI()
                        && orientation == device.getOrientation()
                    ));
            // Only fills properties that are still unset; an explicitly given bucket or theme is
            // kept.
            if (bucket == INVALID) {
                bucket = device.getBucket();
            }
            if (theme == null) {
                theme = device.getTheme();
            }
        }

        public DeviceDescriptor build() {
            // Does not call validate, so callers that need a complete descriptor must check
            // validate first.
            return new DeviceDescriptor(name, ppi, bucket, width, height, iconWidth, iconHeight, kind, orientation, theme);
        }
    }
}
