package com.elberex.screens.assembly;

/**
 * Marker for objects whose @Provides methods the Assembly registers.
 */
public interface DependencyContainer {
}
