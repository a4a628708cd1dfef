/*
 * One admin channel message as stored by ORMLite. A bean is filled from a server DTO, from a
 * pushed message (order 0 and unread), or by ORMLite through the empty constructor. Beans sort by
 * their order field, and copyRead gives the read version that goes into the cache.
 */
package com.elberex.message_chat.data.admin_channel;

import com.elberex.message_chat.service.admin_channel.AdminChannelDto;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable()
public class AdminChannelBean implements Comparable<AdminChannelBean> {

    private static final String COLUMN_ID = "id";
    private static final String ORDER = "order";
    private static final String TEXT = "text";

    public static final String SEND_DATE = "send_date";
    public static final String IS_NEW = "is_new";

    /**
     * This is the table's id column.
     */
    @DatabaseField(columnName = COLUMN_ID, id = true)
    public int id;

    @DatabaseField(columnName = ORDER)
    public int order;

    @DatabaseField(columnName = TEXT)
    public String text;

    /**
     * 1 means unread and 0 means read: the push constructor sets 1, copyRead sets 0, and the
     * presenter treats 1 as new.
     */
    @DatabaseField(columnName = IS_NEW)
    public int is_new;

    /**
     * Seconds since the epoch. Readers multiply by 1000 before formatting.
     */
    @DatabaseField(columnName = SEND_DATE)
    public long send_date;

    public AdminChannelBean(int id, int order, String text, int is_new, long send_date) {
        this.id = id;
        this.order = order;
        this.text = text;
        this.is_new = is_new;
        this.send_date = send_date;
    }

    /**
     * ORMLite needs a no-argument constructor to build rows it reads back.
     */
    public AdminChannelBean() {
    }

    public AdminChannelBean(int orderId, String message, long sendDate) {
        this.id = orderId;
        this.order = 0;
        this.text = message;
        this.is_new = 1;
        this.send_date = sendDate;
    }

    public AdminChannelBean(AdminChannelDto dto) {
        this.id = dto.getId();
        this.order = dto.getOrder();
        this.text = dto.getText();
        this.is_new = dto.getIsNew();
        this.send_date = dto.getSendDate();
    }

    @Override
    public int compareTo(AdminChannelBean o) {
        // Integer.compare avoids the overflow that subtraction could cause. Equal orders compare
        // as 0.
        return Integer.compare(this.order, o.order);
    }

    public AdminChannelBean copyRead() {
        return new AdminChannelBean(id, order, text, 0, send_date);
    }
}
