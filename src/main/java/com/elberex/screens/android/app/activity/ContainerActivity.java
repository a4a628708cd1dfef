package com.elberex.screens.android.app.activity;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.elberex.core.app.BaseApp;
import com.elberex.modules.Module;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.R;
import com.elberex.screens.android.app.activity.container.Header;
import com.elberex.screens.android.app.activity.container.MenuAdapter;
import com.elberex.screens.android.app.activity.container.MenuItemRenderer;
import com.elberex.screens.android.module.AndroidContainerModule;
import com.elberex.screens.android.module.AndroidModuleDescription;
import com.elberex.screens.routing.RouterWrapper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shows an AndroidContainerModule: a drawer menu of its modules, and the chosen one in the
 * container. An intent carrying one of those modules' ids switches to it; the container's own id
 * starts its first module.
 */
public abstract class ContainerActivity extends ModuleActivity {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private AndroidContainerModule containerModule;
    private DrawerLayout drawerLayout;
    private RecyclerView menuList;
    private final List<Object> menuItems = new ArrayList<>();
    private final Set<RouterWrapper> startedRouters = new HashSet<>();
    /**
     * The modules that opened the shown one, newest first: Back on a module's first screen returns
     * to its opener. A choice from the drawer forgets them.
     */
    private final Deque<Module> openers = new ArrayDeque<>();
    private Module shownModule;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
    }

    @Override
    protected void initActivityWithModule(Module module) {
        drawerLayout = findViewById(R.id.drawer_layout);
        menuList = findViewById(R.id.menu_list);
        menuList.setLayoutManager(new LinearLayoutManager(this));
        openModule(module);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        final Module opener = shownModule;
        openModule(getModule(intent));
        if (opener != null && opener != shownModule) {
            openers.push(opener);
        }
    }

    private void openModule(Module module) {
        final Map<Integer, Module> modules = BaseApp.getApplication().getModuleManager().getModules();
        if (module instanceof AndroidContainerModule) {
            containerModule = (AndroidContainerModule) module;
            updateMenu();
            containerModule.startFirstModule(BaseApp.getApplication().getModuleManager());
            return;
        }
        if (containerModule == null) {
            for (Module candidate : modules.values()) {
                if (candidate instanceof AndroidContainerModule
                        && ((AndroidContainerModule) candidate).getContainerActivityClass() == getClass()) {
                    containerModule = (AndroidContainerModule) candidate;
                }
            }
            updateMenu();
        }
        showModule(module);
    }

    /**
     * Rebuilds the drawer menu from the container's modules.
     */
    public void updateMenu() {
        menuItems.clear();
        menuItems.addAll(createMenuItems(containerModule.getModules()));
        final List<Header> headers = new ArrayList<>();
        for (Object item : menuItems) {
            if (item instanceof Header) {
                headers.add((Header) item);
            }
        }
        menuList.setAdapter(new MenuAdapter(createMenuItemRenderer(headers, this::onMenuItemClick), menuItems));
    }

    /**
     * Headers and AndroidModuleDescriptions of the drawer menu, in order.
     */
    protected abstract List<Object> createMenuItems(int[] modules);

    protected MenuItemRenderer createMenuItemRenderer(List<Header> headers, OnItemClickListener listener) {
        return new MenuItemRenderer(headers, listener);
    }

    protected void onMenuItemClick(int position) {
        final Object item = menuItems.get(position);
        openers.clear();
        if (item instanceof AndroidModuleDescription) {
            final Module module = BaseApp.getApplication().getModuleManager().getModules().get(((AndroidModuleDescription) item).getId());
            module.setArguments(null);
            showModule(module);
        }
    }

    /**
     * Puts the module in the container: a first visit starts it, a later one shows the screen it
     * was left on.
     */
    public void showModule(Module module) {
        drawerLayout.closeDrawers();
        shownModule = module;
        final RouterWrapper router = ((ScreenModule) module).getRouter();
        if (router != currentModuleRouter) {
            if (currentModuleRouter != null) {
                currentModuleRouter.callHidedOnCurrentScreen();
            }
            container.removeAllViews();
            activityContainer.removeAllViews();
            if (startedRouters.add(router)) {
                startModule((ScreenModule) module);
                return;
            }
            currentModuleRouter = router;
            router.getCurrentScreen().getView().addToContainer(container);
            router.reapplyOperatorsToCurrentState();
        }
        if (module.getArguments() != null) {
            module.beforeStart();
        }
    }

    public void lockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && currentModuleRouter.getLength() <= 1) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else if (currentModuleRouter.getLength() <= 1 && !openers.isEmpty()) {
            final Module opener = openers.pop();
            opener.setArguments(null);
            showModule(opener);
        } else {
            super.onBackPressed();
        }
    }
}
