// Stand-in for CDT's IEnvironmentVariable.
package org.eclipse.cdt.core.envvar;

/**
 * Unlike CDT's interface, this stub has only getName and getValue, with no getOperation or
 * getDelimiter.
 */
public interface IEnvironmentVariable {
	String getName();

	String getValue();
}
