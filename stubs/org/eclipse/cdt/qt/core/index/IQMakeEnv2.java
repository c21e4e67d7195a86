// Stand-in for CDT Qt's IQMakeEnv2: a qmake environment initialised once it is made.
package org.eclipse.cdt.qt.core.index;

public interface IQMakeEnv2 extends IQMakeEnv {
	void init();
}
