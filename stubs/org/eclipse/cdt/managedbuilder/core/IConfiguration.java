// Stand-in for CDT managed build's IConfiguration: a managed build configuration.
package org.eclipse.cdt.managedbuilder.core;

public interface IConfiguration {
	String getId();

	String getName();
}
