// Stand-in for the maker's IStatusWithResult (com.alrarix.tools.bbt.xml.core.commands): a status carrying a result.
package com.alrarix.tools.bbt.xml.core.commands;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public interface IStatusWithResult<T> extends IStatus {
	T getResult();

	static <T> IStatusWithResult<T> create(int severity, String message, T result) {
		class WithResult extends Status implements IStatusWithResult<T> {
			WithResult() {
				super(severity, "com.alrarix.tools.bbt.xml.core", message);
			}

			public T getResult() {
				return result;
			}
		}
		return new WithResult();
	}
}
