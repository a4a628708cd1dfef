/*
 * Binds one message row. The HTML text goes through the deep link handler so links in it can be
 * tapped, and the time is shown as HH:mm. Tapping the message background passes the bound bean to
 * the presenter, which offers to copy its text.
 */
package com.elberex.message_chat.screens.admin_channel;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.message_chat.R;
import com.elberex.message_chat.data.admin_channel.AdminChannelBean;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AdminChannelMessageHolder extends ScreenViewHolder<Object, AdminChannelPresenter> {

    private final View message;
    private final TextView messageText;
    private final TextView messageTime;
    /**
     * Each holder has its own formatter, so no instance is shared between rows.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final DeepLinkHandler deepLinkHandler;

    AdminChannelMessageHolder(View itemView, AdminChannelPresenter presenter, DeepLinkHandler deepLinkHandler) {
        super(itemView, presenter);
        this.message = itemView.findViewById(R.id.messageBackground);
        this.messageText = itemView.findViewById(R.id.messageText);
        this.messageTime = itemView.findViewById(R.id.messageTime);
        this.deepLinkHandler = deepLinkHandler;

        // The data is read when the click happens, so a recycled holder reports the bean bound
        // now, not the one it was created with. The cast assumes this holder only binds beans.
        message.setOnClickListener(v -> getPresenter().onMessageClick((AdminChannelBean) getActualData()));
    }

    @Override
    public void refreshState(Object data) {
        AdminChannelBean bean = (AdminChannelBean) data;
        deepLinkHandler.handle(messageText, Html.fromHtml(bean.text), () -> null);
        // Seconds are turned into milliseconds. SimpleDateFormat formats a Number as epoch
        // milliseconds.
        messageTime.setText(dateFormat.format(bean.send_date * 1000));
    }
}
