/*
 * An immutable argument bundle for the answers screen. The presenter uses type, materialId and
 * userId to fetch answers, headerData as the base for the rebuilt header, title for the screen
 * title, status for isSuccess, and userId again when the fab opens the next screen.
 */
package com.elberex.myteam.screens.answers;

import com.elberex.core.view.adapters.header_expandable.Status;
import com.elberex.myteam.data.HeaderData;
import com.elberex.screens.ScreenArguments;

public class AnswersArgument implements ScreenArguments {
    public final HeaderData headerData;
    public final Status status;
    public final int materialId;
    public final int userId;
    public final String title;
    public final String type;

    public AnswersArgument(HeaderData headerData, Status status, int materialId, int userId, String title, String type) {
        this.headerData = headerData;
        this.status = status;
        this.materialId = materialId;
        this.userId = userId;
        this.title = title;
        this.type = type;
    }
}
