// Stand-in for the maker's LegacyAPIBaselineAdapter: the SDKs of older API baselines, whose version
// names no build, and the platform version each targets.
package com.alrarix.tools.ide.sdk.manager.core;

import com.alrarix.tools.utils.ExtendedVersion;

import java.util.Map;

public class LegacyAPIBaselineAdapter {
	private static final Map<String, String> BASELINES = Map.of("10.0.9", "10.0.9.2372", "10.2.0", "10.2.0.1155");

	public static LegacyAPIBaselineDefinition getAPIBaseline(ExtendedVersion version) {
		String platform = BASELINES.get(version.toString());
		return platform == null ? null : new LegacyAPIBaselineDefinition(ExtendedVersion.parseString(platform));
	}

	public record LegacyAPIBaselineDefinition(ExtendedVersion getVersion) {
	}
}
