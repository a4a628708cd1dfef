/*
 * Feeds the admin-channel list with two kinds of rows, chosen by each item's class.
 * AdminChannelBean items get message holders that can follow deep links, and every other item is
 * shown as a date text. set swaps in a whole list and redraws everything, while notifyInserted
 * announces a single row at the top.
 */
package com.elberex.message_chat.screens.admin_channel;

import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.message_chat.R;
import com.elberex.message_chat.data.admin_channel.AdminChannelBean;
import com.elberex.screens.android.screen.list.ListAdapter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Day headers (strings) and message bubbles (beans) of the admin channel. The list is the presenter's
 * own, so items it inserts show after notifyInserted.
 */
public class AdminChannelAdapter extends ListAdapter<AdminChannelPresenter, Object, ScreenViewHolder<Object, AdminChannelPresenter>> {
    private static final int TYPE_DATE = 0;
    private static final int TYPE_MESSAGE = 1;

    private final DeepLinkHandler deepLinkHandler;
    /**
     * Starts empty, so the item count is zero and valid before the first call to set.
     */
    private List<Object> items = new ArrayList<>();

    public AdminChannelAdapter(AdminChannelPresenter presenter, DeepLinkHandler deepLinkHandler) {
        super(presenter);
        this.deepLinkHandler = deepLinkHandler;
    }

    public void set(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * An item was added at the start of the list, the bottom of the reversed layout.
     */
    public void notifyInserted() {
        // Only index 0 is announced, so an insertion anywhere else, or of several items, needs set
        // for a full refresh.
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-bean item counts as a date row; its holder casts it to String, so a date item
        // must be a String.
        return items.get(position) instanceof AdminChannelBean ? TYPE_MESSAGE : TYPE_DATE;
    }

    @Override
    protected ScreenViewHolder<Object, AdminChannelPresenter> onCreateViewHolder(ViewGroup parent, int type, AdminChannelPresenter presenter) {
        if (type == TYPE_MESSAGE) {
            return new AdminChannelMessageHolder(inflateView(parent, R.layout.item_admin_channel_message), presenter, deepLinkHandler);
        }
        // Date rows get an anonymous holder that sets the text of the inflated view, which
        // requires the date layout's root to be a TextView.
        return new ScreenViewHolder<Object, AdminChannelPresenter>(inflateView(parent, R.layout.item_admin_channel_date), presenter) {
            @Override
            public void refreshState(Object data) {
                ((TextView) itemView).setText((String) data);
            }
        };
    }

    @Override
    protected Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
