// Stand-in for the maker's Container (com.alrarix.tools.bbt.appdescriptor): an element holding <asset>s.
package com.alrarix.tools.bbt.appdescriptor;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public abstract class Container extends MinimalEObjectImpl.Container {
	private final EList<Asset> assets = owned();

	public EList<Asset> getAssets() {
		return assets;
	}

	<E extends InternalEObject> EList<E> owned() {
		InternalEObject owner = this;
		return new BasicEList<E>() {
			@Override
			protected void didAdd(int index, E e) {
				e.eBasicSetContainer(owner, -1, null);
			}

			@Override
			protected void didRemove(int index, E e) {
				e.eBasicSetContainer(null, -1, null);
			}
		};
	}
}
