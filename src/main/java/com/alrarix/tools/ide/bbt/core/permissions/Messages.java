/*
 * Holds the localized display names and descriptions of twelve application permissions, one
 * `permname_` and one `permdesc_` field per permission, plus `no_description`. `NLS` fills these
 * public static fields when the class loads, taking values from the properties bundle named by
 * `BUNDLE_NAME`. Each field receives the entry whose key equals the field name, so renaming a
 * field also requires renaming its key in the bundle.
 */
package com.alrarix.tools.ide.bbt.core.permissions;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.alrarix.tools.ide.bbt.core.permissions.messages"; //$NON-NLS-1$
	public static String permname_bbm_connect;
	public static String permname_access_shared;
	public static String permname_record_audio;
	public static String permname_access_location_services;
	public static String permname_use_camera;
	public static String permname_access_internet;
	public static String permname_play_audio;
	public static String permname_post_notification;
	public static String permname_set_audio_volume;
	public static String permname_read_device_identifying_information;
	public static String permname_access_led_control;
	public static String permname_run_when_backgrounded;
	public static String permdesc_bbm_connect;
	public static String permdesc_access_shared;
	public static String permdesc_record_audio;
	public static String permdesc_access_location_services;
	public static String permdesc_use_camera;
	public static String permdesc_access_internet;
	public static String permdesc_play_audio;
	public static String permdesc_post_notification;
	public static String permdesc_set_audio_volume;
	public static String permdesc_read_device_identifying_information;
	public static String permdesc_access_led_control;
	public static String permdesc_run_when_backgrounded;

	public static String no_description;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private constructor, since the class only serves as a holder for static fields.
	 */
	private Messages() {
	}
}
