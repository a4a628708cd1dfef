/*
 * Renders the info module's category list and the prompts around category downloads. The adapter
 * is built from the presenter and the tablet flag, and the title comes from the module
 * description. Each confirmation dialog reports the user's choice back through a
 * MainPresenter.OnDialogResult, and error notices appear as long Notifier messages on the root
 * view.
 */
package com.elberex.info.screens.main

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.MenuItem
import android.view.View

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.dialogs.NetworkDialogWrapper
import com.elberex.core.screens.ElberexListView
import com.elberex.core.services.Notifier
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator
import com.elberex.info.InfoModuleDescription
import com.elberex.info.R
import com.elberex.info.screens.main.adapters.InfoAdapter

import javax.inject.Inject

class MainAndroidView
@Inject
constructor(
        @IsTablet private val isTablet: Boolean,
        private val moduleDescription: InfoModuleDescription,
        private val networkDialogWrapper: NetworkDialogWrapper
) : ElberexListView<MainPresenter, InfoAdapter>() {

    override fun getLayoutId(): Int = R.layout.info_screen_main

    override fun getTitle(): String? = moduleDescription.title

    override fun createAdapter() = InfoAdapter(presenter, isTablet)

    override fun bindView(view: View) {
        super.bindView(view)

        // Item animations are switched off, so items refreshed one at a time redraw without change
        // animations. The shadow predicate below treats a position with no bound view holder, such
        // as one scrolled off screen, as not selected.
        recyclerView.itemAnimator = null
        // Shadow is drawn for the selected item group
        recyclerView.addItemDecoration(ElberexGroupShadowDecorator(context) { parent, position ->
            parent.findViewHolderForAdapterPosition(position)?.itemView?.isSelected ?: false
        })
    }

    fun refreshItem(item: CategoryForView) {
        adapter.set(item)
    }

    override fun getMenuResourceId(): Int = R.menu.info_main

    // Only action_search is handled here: the presenter is told first, and then
    // setScrolableEnable(false) is called on the base list view.
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_search -> {
                presenter.onSearchClick()
                setScrolableEnable(false)
            }
        }

        // Returns true for every item, including ids other than action_search, so each one is
        // reported as handled.
        return true
    }

    // The three error notices all take this form, a LONG Notifier message on the root view, and
    // differ only in their string resource.
    fun showConnectionError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    // OK maps to onAccept and Cancel to onDecline. Dismissing the dialog with the back button
    // calls neither, because no cancel listener is set.
    fun downloadCancelDialog(result: MainPresenter.OnDialogResult) {
        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setTitle(R.string.common_dialog_delete_material_title)
        val message = context.resources.getString(R.string.common_delete_content_alert_text)
        dialogBuilder.setMessage(message)
        dialogBuilder.setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { _, _ -> result.onAccept() })
        dialogBuilder.setNegativeButton(android.R.string.cancel, DialogInterface.OnClickListener { _, _ -> result.onDecline() })
        dialogBuilder.show()
    }

    // Uses the same button mapping as downloadCancelDialog, but formats the given title into the
    // message string.
    fun downloadStopDialog(title: String, result: MainPresenter.OnDialogResult) {
        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setTitle(R.string.common_alert_download_cancel_title)
        dialogBuilder.setMessage(context.resources.getString(R.string.info_download_stop_message, title))
        dialogBuilder.setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { _, _ -> result.onAccept() })
        dialogBuilder.setNegativeButton(android.R.string.cancel, DialogInterface.OnClickListener { _, _ -> result.onDecline() })
        dialogBuilder.show()
    }

    // Only onAccept is wired, through the network dialog's click listener, so this method never
    // calls onDecline.
    fun downloadDialog(accepted: MainPresenter.OnDialogResult) {
        networkDialogWrapper.showNetworkDialog(context, R.string.common_3g_download_charge_limit_alert_text, DialogInterface.OnClickListener { _, _ -> accepted.onAccept() })
    }

    // Passes the whole list to the adapter's list overload of set, whereas refreshItem passes a
    // single item.
    fun setCategories(list: List<CategoryForView>) {
        (adapter as InfoAdapter).set(list)
    }

    fun downloadRemoveDialog(resultListener: MainPresenter.OnDialogResult) {
        val dialogBuilder = AlertDialog.Builder(context)
        dialogBuilder.setTitle(R.string.common_alert_download_cancel_title)
        val message = context.resources.getString(R.string.info_download_remove_queue_message)
        dialogBuilder.setMessage(message)
        dialogBuilder.setPositiveButton(android.R.string.ok, DialogInterface.OnClickListener { _, _ -> resultListener.onAccept() })
        dialogBuilder.setNegativeButton(android.R.string.cancel, DialogInterface.OnClickListener { _, _ -> resultListener.onDecline() })
        dialogBuilder.show()
    }

    fun showDownloadingError() {
        Notifier.notify(root, R.string.info_catalog_already_downloading, Notifier.Length.LONG)
    }

    fun showNoFreeSpaceError() {
        Notifier.notify(root, R.string.common_no_free_space, Notifier.Length.LONG)
    }

    // Looks up the adapter position for the category id, then jumps there without a smooth scroll.
    fun scrollToCategory(categoryId: Int) {
        recyclerView.scrollToPosition(adapter.getItemPosition(categoryId))
    }

    override fun isSwipeEnabled(): Boolean = true
}
