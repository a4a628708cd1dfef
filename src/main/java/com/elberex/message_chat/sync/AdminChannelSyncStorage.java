/*
 * Turns the synced DTOs into beans and swaps the provider's stored messages for them: it deletes
 * all, then adds the new list.
 */
package com.elberex.message_chat.sync;

import com.elberex.message_chat.data.admin_channel.AdminChannelBean;
import com.elberex.message_chat.data.admin_channel.AdminChannelProvider;
import com.elberex.message_chat.service.admin_channel.AdminChannelDto;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Keeps what the sync received: the cached messages are replaced by the server's list, new flags included.
 */
public class AdminChannelSyncStorage {
    private final AdminChannelProvider provider;

    @Inject
    public AdminChannelSyncStorage(AdminChannelProvider provider) {
        this.provider = provider;
    }

    public void saveData(List<AdminChannelDto> messages) {
        // Beans are built before the delete, so a conversion that throws leaves the stored
        // messages as they were.
        List<AdminChannelBean> beans = new ArrayList<>(messages.size());
        for (AdminChannelDto dto : messages) {
            beans.add(new AdminChannelBean(dto));
        }
        try {
            provider.deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
            // When the delete fails, nothing is added, so the old messages stay and the new ones
            // are not mixed in with them.
            return;
        }
        provider.addList(beans);
    }
}
