// Stand-in for the maker's DerivedAssetDetector: tells whether an asset's source is a build output.
package com.alrarix.tools.bbt.appdescriptor.util;

import com.alrarix.tools.bbt.appdescriptor.Asset;

public interface DerivedAssetDetector {
	boolean isDerived(Asset asset, String resolvedSourcePath);
}
