// Stand-in for the maker's ExtendedVersion (com.alrarix.tools.utils): a version of any number of numeric segments.
package com.alrarix.tools.utils;

import java.util.Arrays;
import java.util.stream.Collectors;

public final class ExtendedVersion {
	private final int[] segments;

	private ExtendedVersion(int[] segments) {
		this.segments = segments;
	}

	public static ExtendedVersion parseString(String version) {
		return new ExtendedVersion(Arrays.stream(version.split("\\.")).mapToInt(Integer::parseInt).toArray());
	}

	public int getSegmentCount() {
		return segments.length;
	}

	@Override
	public String toString() {
		return Arrays.stream(segments).mapToObj(String::valueOf).collect(Collectors.joining("."));
	}
}
