/*
 * Shows a multi-choice dialog of filter items and reports the result through a callback. build
 * copies names and checked flags into parallel arrays, and the dialog edits only the flag array.
 * Save writes the flags back into the same FilterItem objects, then calls back. Cancel leaves the
 * items unchanged. On tablets the shown dialog is moved toward the top end corner.
 */
package com.elberex.core.dialogs

import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.Gravity
import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.dp
import com.elberex.core.utils.DialogUtils

class FilterDialogBuilder(val context: Context) {

    /**
     * Read once from the app assembly under the IsTablet name; if nothing is bound there, build
     * throws at the null check after showing the dialog.
     */
    private val isTablet: Boolean?

    init {
        isTablet = BaseApp
                .getApplication().assembly.getNamedInstance(Boolean::class.javaPrimitiveType, IsTablet::class.java)
    }

    fun build(items: Array<FilterItem>, callback: (items: Array<FilterItem>) -> Unit) {
        // Index i in names, checks and items always refers to the same item, so the dialog's which
        // index maps straight back to items.
        val names = Array<String>(items.size) {""}
        val checks = BooleanArray(items.size)

        items.forEachIndexed { index, item ->
            names[index] = item.name
            checks[index] = item.checked
        }

        // Each toggle is kept in checks and copied into items on save. If every item is then
        // checked, all are cleared before callback gets the same array.
        val builder = AlertDialog.Builder(context)
                .setMultiChoiceItems(names, checks) { dialog, which, isChecked ->
                    checks[which] = isChecked
                }
                .setPositiveButton(R.string.common_save_button) { dialog, which ->
                    items.forEachIndexed { index, item -> item.checked = checks[index] }
                    if (items.all { it.checked }) items.forEach { it.checked = false }
                    callback(items)
                }
                .setNegativeButton(android.R.string.cancel, null)

        val dialog = builder.show()

        if (isTablet!!) {
            // Uses the end and top gravity, with offsets 0 and 56 dp converted to pixels by dp.
            DialogUtils.dialogToPositionWithGravity(dialog, Gravity.END or Gravity.TOP,
                    0, context.dp(56F).toInt())
        }

    }
}
