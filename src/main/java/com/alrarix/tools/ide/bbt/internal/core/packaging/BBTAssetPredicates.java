/*
 * Guava predicate that matches assets whose getType is the given type.
 */
package com.alrarix.tools.ide.bbt.internal.core.packaging;

import com.alrarix.tools.bbt.core.packaging.BBTAsset;
import com.google.common.base.Predicate;

public class BBTAssetPredicates {

	public static Predicate<BBTAsset> isA(final BBTAsset.BBTAssetType type) {
		return asset -> asset.getType() == type;
	}
}
