// Stand-in for the maker's SDKToolResult: the outcome of running an SDK tool.
package com.alrarix.tools.bbt.core.sdk;

import org.eclipse.core.runtime.IStatus;

public record SDKToolResult(IStatus getStatus) {
}
