/*
 * Shows the current user's name and avatar in a drawer header row, and forwards a click anywhere
 * on the row to the listener with the row's position.
 */
package com.elberex.view.menu;

import android.view.View;
import android.widget.TextView;

import com.elberex.R;
import com.elberex.core.data.api.ApiFile;
import com.elberex.core.data.api.Image;
import com.elberex.core.data.user.User;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.app.activity.container.holders.MenuHolder;

public class DrawerHeaderHolder extends MenuHolder<DrawerHeader> {

    private final TextView name;
    private final ElberexImageView avatar;

    public DrawerHeaderHolder(final View view, final ContainerActivity.OnItemClickListener listener) {
        super(view);
        name = view.findViewById(R.id.name);
        avatar = view.findViewById(R.id.avatar);
        // The position is read when the click happens, so it matches the adapter's state at that
        // moment rather than when the holder was created.
        view.setOnClickListener(v -> listener.onItemClick(getAdapterPosition()));
    }

    @Override
    public void bind(final DrawerHeader item) {

        final User user = item.getUser();
        // The last name comes first, with one space between the two names.
        name.setText(String.format("%s %s", user.getLastName(), user.getFirstName()));
        final String url = user.getAvatar().getUrl();

        avatar.setImage(new Image(new ApiFile(url, -1L)));
    }
}
