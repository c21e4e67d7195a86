// Stand-in for the maker's IBBTConfiguration (com.alrarix.tools.bbt.core.sdk): a descriptor configuration and its assets.
package com.alrarix.tools.bbt.core.sdk;

import com.alrarix.tools.bbt.core.model.BlackBerryTabletXML;
import com.alrarix.tools.bbt.core.packaging.BBTAsset;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;

public interface IBBTConfiguration {
	String getName();

	BlackBerryTabletXML getBlackBerryTabletXML();

	IProject getProject();

	IBBTConfiguration getParent();

	Iterable<? extends IBBTConfiguration> getChildren();

	IBBTConfiguration getChild(String name);

	Iterable<? extends BBTAsset> getAssets();

	Iterable<? extends BBTAsset> getAssets(boolean includeInherited);

	Iterable<? extends BBTAsset> addAssets(Iterable<? extends BBTAsset> assets);

	boolean removeAssets(Iterable<? extends BBTAsset> assets);

	IStatus validate();
}
