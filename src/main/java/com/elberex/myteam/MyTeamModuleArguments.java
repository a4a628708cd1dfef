package com.elberex.myteam;

import com.elberex.modules.ModuleArguments;
import com.elberex.screens.ScreenArguments;

/**
 * A link into the team module: the category (one of MyTeamModule's LINK_ constants), whether the
 * home screen is skipped, and the details screen's arguments (may be null).
 */
public class MyTeamModuleArguments implements ModuleArguments {
    public final String category;
    public final boolean skipHomeScreen;
    public final ScreenArguments args;

    public MyTeamModuleArguments(String category, boolean skipHomeScreen, ScreenArguments args) {
        this.category = category;
        this.skipHomeScreen = skipHomeScreen;
        this.args = args;
    }
}
