package com.alrarix.tools.ide.bbt.core.packaging;

import com.alrarix.tools.ide.utils.target.TargetCPU;

public interface INativeAsset {
	/** From the asset's build output folder; the null variant without one. */
	TargetCPU.Variant getArchitecture();
}
