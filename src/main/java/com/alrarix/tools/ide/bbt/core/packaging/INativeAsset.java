package com.alrarix.tools.ide.bbt.core.packaging;

public interface INativeAsset {
}
