/*
 * Draws the admin channel list in a RecyclerView whose layout is reversed. The presenter hands
 * over a newest-first list, and position 0 is drawn at the bottom, so the newest message ends up
 * at the bottom. The sync menu item and the copy dialog send user actions back through the
 * presenter.
 */
package com.elberex.message_chat.screens.admin_channel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.elberex.core.services.Notifier;
import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.message_chat.R;
import com.elberex.screens.android.screen.list.AndroidListView;

import java.util.List;

import javax.inject.Inject;

public class AdminChannelAndroidView extends AndroidListView<AdminChannelPresenter, AdminChannelAdapter> {

    private final DeepLinkHandler deepLinkHandler;

    @Inject
    public AdminChannelAndroidView(DeepLinkHandler deepLinkHandler) {
        this.deepLinkHandler = deepLinkHandler;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_admin_channel;
    }

    /**
     * The list mixes header strings and message beans, newest first.
     */
    public void setMessageList(List<Object> messages) {
        getAdapter().set(messages);
    }

    @Override
    protected AdminChannelAdapter createAdapter() {
        return new AdminChannelAdapter(getPresenter(), deepLinkHandler);
    }

    @Override
    protected boolean useFixedSize() {
        // This tells RecyclerView that item changes never resize the list itself, so it can skip
        // relaying out the container.
        return true;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // With reverse layout on, adapter position 0 is laid out at the bottom edge.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true);
        linearLayoutManager.setStackFromEnd(true);
        return linearLayoutManager;
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.messages_notifications_tab_name);
    }

    @Override
    public int getMenuResourceId() {
        return R.menu.message_main_menu;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Only the sync item is handled here; every other item goes to the base class.
        if (item.getItemId() == R.id.sync) {
            getPresenter().onSyncClick();
            return true;
        }
        return super.onMenuItemSelected(item);
    }

    public void scrollDown() {
        // Position 0 holds the newest item, which the reversed layout shows at the bottom.
        getRecyclerView().getLayoutManager().scrollToPosition(0);
    }

    public void notifyInserted() {
        // Called after the presenter inserts at index 0 of its list, once for each inserted item.
        getAdapter().notifyInserted();
    }

    public void showToastInternetError() {
        Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
    }

    public void showCopyAlert(String text) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.messages_contact_us_actions_tip_alert_title)
                .setItems(
                        new String[]{getContext().getString(R.string.messages_contact_us_tip_copy_button)},
                        (dialog, which) -> {
                            // The dialog has a single item, so `which` is not checked. Choosing it
                            // puts the message text on the clipboard as plain text.
                            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("TEXT", text);
                            clipboardManager.setPrimaryClip(clip);
                        }
                ).show();
    }
}
