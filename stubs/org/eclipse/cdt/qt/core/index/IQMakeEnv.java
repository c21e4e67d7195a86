// Stand-in for CDT Qt's IQMakeEnv: a qmake environment.
package org.eclipse.cdt.qt.core.index;

public interface IQMakeEnv {
	void destroy();

	QMakeEnvInfo getQMakeEnvInfo();
}
