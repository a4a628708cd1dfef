/*
 * Builds the drawer from a user header and the configured module descriptions. It rebuilds the
 * drawer whenever an UPDATE_MENU broadcast, a new-item event or a drawer event arrives. Both hooks
 * are attached in onCreate and detached in onDestroy. Tapping row 0, the header, opens the profile
 * module with no arguments, on top of the usual click handling.
 */
package com.elberex.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.R;
import com.elberex.core.Constants;
import com.elberex.core.app.BaseApp;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.module.ElberexModuleDescription;
import com.elberex.core.services.ModuleDescriptionProvider;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.configuration.data.ConfigurationBean;
import com.elberex.modules.Module;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.app.activity.container.Header;
import com.elberex.screens.android.app.activity.container.MenuItemRenderer;
import com.elberex.screens.android.app.activity.container.holders.MenuHolder;
import com.elberex.screens.assembly.Assembly;
import com.elberex.view.menu.DrawerHeader;
import com.elberex.view.menu.DrawerHeaderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The main module's activity: the drawer lists the user, who opens the profile, and the modules the
 * configuration enables, in its order, with their new-item counts.
 */
public class MainActivity extends ContainerActivity {

    /**
     * Module id looked up in the module manager when the header row is tapped.
     */
    private static final int PROFILE_MODULE_ID = 43786;

    private final BroadcastReceiver menuUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateMenu();
        }
    };

    /**
     * runOnUiThread runs the rebuild on the UI thread whichever thread the bus delivers on; other
     * event types are ignored.
     */
    private final AppEventListener drawerListener = event -> {
        if (event instanceof CoreEvents.IsNewChanged || event instanceof CoreEvents.UpdateDrawer) {
            runOnUiThread(this::updateMenu);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is paired with the unregister in onDestroy; a receiver left registered would
        // outlive the activity.
        registerReceiver(menuUpdateReceiver, new IntentFilter(Constants.UPDATE_MENU));
        BaseApp.getApplication().getAssembly().getInstance(AppEventBus.class).addListener(drawerListener);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(menuUpdateReceiver);
        // Without this, the bus keeps a reference to the destroyed activity through the lambda.
        BaseApp.getApplication().getAssembly().getInstance(AppEventBus.class).removeListener(drawerListener);
        super.onDestroy();
    }

    @Override
    protected List<Object> createMenuItems(int[] modules) {
        final Assembly assembly = BaseApp.getApplication().getAssembly();
        final ModuleDescriptionProvider descriptions = assembly.getInstance(ModuleDescriptionProvider.class);
        final List<Object> items = new ArrayList<>();
        // The header always sits at index 0, which onMenuItemClick relies on.
        items.add(new DrawerHeader(assembly.getInstance(UserStorage.class).getUser()));
        // The order follows the configuration, not the modules array, and a module is shown only
        // if both list it and it has a description. For example, a configuration of news and chat
        // with a modules array holding only chat's id gives the header, then chat.
        for (ConfigurationBean.ConfigurationModule configurationModule : assembly.getInstance(ConfigurationManager.class).getModules()) {
            final ElberexModuleDescription description = descriptions.getModuleDescription(configurationModule.key);
            if (description != null) {
                // An id repeated in modules adds the description once per repeat.
                for (int module : modules) {
                    if (module == description.getId()) {
                        items.add(description);
                    }
                }
            }
        }
        return items;
    }

    @Override
    protected MenuItemRenderer createMenuItemRenderer(List<Header> headers, OnItemClickListener listener) {
        return new MenuItemRenderer(headers, listener) {
            @Override
            protected MenuHolder createHeaderHolder(ViewGroup parent, Header header) {
                return new DrawerHeaderHolder(inflateView(parent, R.layout.item_drawer_header), itemClickListener);
            }

            @Override
            protected <T> void bindHolder(MenuHolder<T> holder, T data, int position) {
                super.bindHolder(holder, data, position);
                if (data instanceof ElberexModuleDescription) {
                    // A count above zero shows the counter; zero or less hides it, though the text
                    // is still set.
                    final int count = ((ElberexModuleDescription) data).getNewMaterialsCount();
                    final TextView counter = holder.itemView.findViewById(R.id.menu_count);
                    counter.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                    counter.setText(String.valueOf(count));
                }
            }
        };
    }

    @Override
    protected void onMenuItemClick(int position) {
        // The base handling runs for every row first, and the header row then also opens the
        // profile.
        super.onMenuItemClick(position);
        if (position == 0) {
            final Module profile = BaseApp.getApplication().getModuleManager().getModules().get(PROFILE_MODULE_ID);
            // Clears any arguments left from an earlier opening of the profile module.
            profile.setArguments(null);
            showModule(profile);
        }
    }
}
