/*
 * Callback for passing an activity result on; the intent may be null.
 */
package com.elberex.screens.android.screen;

import android.content.Intent;
import android.support.annotation.Nullable;

public interface OnActivityResultListener {

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

}
