// Stand-in for the maker's base of the SDK's BAR packagers.
package com.alrarix.tools.bbt.core.packaging;

public abstract class AbstractBarPackagerTool {
	public enum PackagingMethod {
		RELEASE
	}
}
