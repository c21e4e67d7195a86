// Stand-in for the maker's BBTAsset (com.alrarix.tools.bbt.core.packaging): a file packaged into the BAR.
package com.alrarix.tools.bbt.core.packaging;

import com.alrarix.tools.bbt.core.sdk.IBBTConfiguration;
import com.alrarix.tools.bbt.xml.core.validation.ValidationUtil;

import org.eclipse.core.runtime.IPath;

public abstract class BBTAsset {
	public enum BBTAssetType {
		ENTRY_POINT, SHARED_LIBRARY, OTHER
	}

	public abstract String getLocalPath();

	public abstract String getTargetPath();

	public abstract void setTargetPath(String targetPath);

	public abstract BBTAssetType getType();

	public abstract void setType(BBTAssetType type);

	public IPath getLocalOSPath(IBBTConfiguration configuration) {
		return ValidationUtil.resolve(configuration.getProject(), configuration.getName(), getLocalPath());
	}
}
