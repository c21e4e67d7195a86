package com.alrarix.tools.ide.bbt.core.libraries;

import java.util.List;

/**
 * Gives where an SDK's libraries are found.
 */
public interface ILibraryDescriptorProvider {

	List<String> getLibrarySearchPaths();
}
