// Stand-in for the maker's IInstallableSdkComponent (com.alrarix.tools.ide.sdk.manager.core): an installed SDK's p2 group units.
package com.alrarix.tools.ide.sdk.manager.core;

import java.util.List;

import org.eclipse.equinox.p2.metadata.IInstallableUnit;

public interface IInstallableSdkComponent {
	List<IInstallableUnit> getGroupIUs();
}
