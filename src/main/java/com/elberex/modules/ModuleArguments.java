package com.elberex.modules;

/**
 * Marker for the arguments a module is opened with.
 */
public interface ModuleArguments {
}
