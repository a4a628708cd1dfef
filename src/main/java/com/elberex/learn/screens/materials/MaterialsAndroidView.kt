/*
 * Android list view for the materials screen: it supplies the layout and a MaterialsAdapter,
 * forwards new items and selection changes to that adapter, and shows the dialogs and notices the
 * presenter asks for. The adapter is built with this view's presenter, so its rows report clicks
 * to the same presenter.
 */
package com.elberex.learn.screens.materials

import android.support.v7.app.AlertDialog
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.dialogs.NetworkDialogWrapper
import com.elberex.core.services.Notifier
import com.elberex.learn.R
import com.elberex.screens.android.screen.list.AndroidListView
import javax.inject.Inject

open class MaterialsAndroidView<P: AbstractMaterialsPresenter<P>> @Inject constructor(@IsTablet val isTablet: Boolean,
                                 val networkDialogWrapper: NetworkDialogWrapper) : AndroidListView<P, MaterialsAdapter<P>>() {

    override fun getLayoutId(): Int = R.layout.screen_materials

    override fun createAdapter() = MaterialsAdapter<P>(presenter)

    fun setItems(result: List<Any>) {
        adapter.setItems(result)
    }

    fun selectItem(position: Int){
        adapter.selectItem(position)
    }

    fun showLockedMaterialDialog() {
        val dialog = AlertDialog.Builder(context)
        dialog.setMessage(context.getString(R.string.learn_course_no_access_complete_previous_material_error_text))
        // The OK handler is empty, so the button only closes the dialog.
        dialog.setPositiveButton(android.R.string.ok) { _, _ ->
        }
        dialog.create().show()
    }

    fun showLockedInteractionDialog() {
        val dialog = AlertDialog.Builder(context)
        dialog.setMessage(context.getString(R.string.learn_course_no_access_complete_previous_part_error_text))
        dialog.setPositiveButton(android.R.string.ok) { _, _ ->
        }
        dialog.create().show()
    }

    fun showMaterialIsNotExistsMessage() {
        // The text is resolved here, while showNoNetworkToast passes a resource id from the core
        // module straight to Notifier.
        Notifier.notify(root, context.getString(R.string.learn_no_training), Notifier.Length.LONG)
    }

    fun showNoNetworkToast() {
        Notifier.notify(root, com.elberex.core.R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    fun watchVideoOnMoileConnectionDialog(listener: () -> Unit) {
        // The listener runs from the dialog callback, which ignores both the dialog and the button
        // index it receives.
        networkDialogWrapper.showNetworkDialog(context,R.string.common_3g_video_charge_limit_alert_text) { dialogInterface, i ->
            listener()
        }
    }
}
