// Stand-in for the maker's IconList: the <image>s of an <icon>.
package com.alrarix.tools.bbt.appdescriptor;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class IconList extends MinimalEObjectImpl.Container {
	private final EList<Localized> images = new BasicEList<>();

	public EList<Localized> getImages() {
		return images;
	}
}
