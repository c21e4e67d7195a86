package com.alrarix.tools.ide.bbt.internal.core;

import com.alrarix.tools.bbt.core.sdk.IBlackBerryTabletSDKDescriptor;

import java.util.regex.Pattern;

/**
 * The base of the BlackBerry 10 SDK descriptors.
 */
public abstract class AbstractBBTSDKDescriptor implements IBlackBerryTabletSDKDescriptor {

	/** A version: numbers joined by dots, such as 10.3.1.995. */
	public static final Pattern VERSION_PATTERN = Pattern.compile("\\d+(\\.\\d+)+"); //$NON-NLS-1$
}
