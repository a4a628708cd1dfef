/*
 * Immutable start arguments for the discover module: a target id, an action name and a flag that
 * skips the home screen.
 */
package com.elberex.discover;

import com.elberex.modules.ModuleArguments;

import lombok.Value;

@Value
public class DiscoverModuleArguments implements ModuleArguments {
    private int id;
    private String action;
    private boolean skipHomeScreen;

    public static final String ACTION_VIDEO_ID = "id";
}
