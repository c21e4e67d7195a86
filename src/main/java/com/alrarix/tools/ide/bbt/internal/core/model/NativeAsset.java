/*
 * Adapts an EMF Asset to BBTAsset, forwarding the paths to it. The asset kind is kept in the entry
 * flag and in the Qnx/Elf type string, and the architecture is read from the shape of the source
 * path. Equality holds against any BBTAsset with the same local and target paths.
 */
package com.alrarix.tools.ide.bbt.internal.core.model;

import com.alrarix.tools.bbt.appdescriptor.Asset;
import com.alrarix.tools.bbt.core.packaging.BBTAsset;
import com.alrarix.tools.ide.bbt.core.packaging.INativeAsset;
import com.alrarix.tools.ide.utils.target.TargetCPU;

import java.util.Objects;

public class NativeAsset extends BBTAsset implements INativeAsset {
	private static final String ELF = "Qnx/Elf"; //$NON-NLS-1$

	private final AppDescriptorModel model;
	private final Asset asset;

	public NativeAsset(AppDescriptorModel model, Asset asset) {
		this.model = model;
		this.asset = asset;
	}

	Asset getModel() {
		return asset;
	}

	@Override
	public String getLocalPath() {
		return asset.getSourcePath();
	}

	@Override
	public String getTargetPath() {
		return asset.getTargetPath();
	}

	@Override
	public void setTargetPath(String targetPath) {
		asset.setTargetPath(targetPath);
	}

	/** Entry assets are entry points, other ELF assets shared libraries. */
	@Override
	public BBTAssetType getType() {
		return asset.isEntry() ? BBTAssetType.ENTRY_POINT
				: ELF.equals(asset.getType()) ? BBTAssetType.SHARED_LIBRARY : BBTAssetType.OTHER;
	}

	@Override
	public void setType(BBTAssetType type) {
		asset.setEntry(type == BBTAssetType.ENTRY_POINT);
		// ENTRY_POINT sets entry and ELF, SHARED_LIBRARY sets ELF without entry, and OTHER clears
		// both, so getType gives back the type that was set.
		asset.setType(type == BBTAssetType.OTHER ? null : ELF);
	}

	/** arm/o.le-v7… is armle-v7, x86/o… x86, as recursive make names its output folders. */
	@Override
	public TargetCPU.Variant getArchitecture() {
		String path = getLocalPath();
		// The whole path must match: arm/o.le-v7-g/app and src/arm-p/o.le-v7/app give ARMLE_V7,
		// x86/o/lib.so gives X86, and arm/o.le-v7/ with nothing after it gives NULL.
		return path.matches("(.*/)?arm(-p)?/o\\.le-v7(-g)?/.+") ? TargetCPU.Variant.ARMLE_V7 //$NON-NLS-1$
				: path.matches("(.*/)?x86/o(-g)?/.+") ? TargetCPU.Variant.X86 : TargetCPU.Variant.NULL; //$NON-NLS-1$
	}

	@Override
	public boolean equals(Object obj) {
		// Compares with any BBTAsset, not only a NativeAsset; hashCode uses the same two paths, so
		// the two stay consistent.
		return obj instanceof BBTAsset && Objects.equals(getLocalPath(), ((BBTAsset) obj).getLocalPath())
				&& Objects.equals(getTargetPath(), ((BBTAsset) obj).getTargetPath());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getLocalPath(), getTargetPath());
	}
}
