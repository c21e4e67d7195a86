// Stand-in for CDT's CConfigurationData: the configuration's data, by its id.
package org.eclipse.cdt.core.settings.model.extension;

public interface CConfigurationData {
	String getId();
}
