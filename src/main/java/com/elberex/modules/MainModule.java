/*
 * Acts as the app's root container module: it decides which feature modules appear, in what order,
 * and which one opens first. getModules builds the id list from the server configuration on every
 * call, and getStartModuleId takes its first entry. startFirstModule may instead jump to a module
 * named in the launch arguments, using ModuleArgumentsFactory to map the name and link. The
 * constructor registers listeners for logout, restart requests, maintenance and memory errors.
 */
package com.elberex.modules;

import android.widget.Toast;

import com.elberex.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.app.RestartIntent;
import com.elberex.core.data.user.User;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.analytics.mixpanel.CoreMixPanelService;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.services.configuration.data.ConfigurationBean;
import com.elberex.core.utils.StringUtils;
import com.elberex.downloadable.DownloadServiceBinder;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.screens.android.app.activity.ContainerActivity;
import com.elberex.screens.android.module.AndroidContainerModule;
import com.elberex.view.MainActivity;

import java.util.LinkedList;
import java.util.List;

public class MainModule extends AndroidContainerModule<MainModuleArguments> {

    public static final int MODULE_ID = 43798;
    /**
     * Fetched lazily from the app assembly on the first getModules call, then reused.
     */
    private ConfigurationManager configurationManager;
    private ModuleArgumentsFactory moduleArgumentsFactory;

    /**
     * Both listeners are registered at construction, before any arguments or configuration are
     * read.
     */
    public MainModule(AppEventBus appEventBus) {
        appEventBus.addListener(new LogoutListener());
        appEventBus.addListener(new AppStateListener());
        moduleArgumentsFactory = new ModuleArgumentsFactory();
    }

    @Override
    public int getId() {
        return MODULE_ID;
    }

    @Override
    public void startFirstModule(ModuleManager moduleManager) {
        // getArguments may be null when the module starts without launch arguments. In that case,
        // or when getModuleId gives -1 for an unknown name, the base class's default start is
        // used.
        MainModuleArguments main_arguments = getArguments();

        if (main_arguments != null) {
            int moduleId = moduleArgumentsFactory.getModuleId(main_arguments.getModule());
            if (moduleId != -1) {
                // The target module is looked up by id in the manager, and its arguments are built
                // from the launch URL. The result can be null, for example for an information link
                // without a catalog id.
                moduleManager.forwardModule(moduleId, moduleArgumentsFactory
                        .getModuleArguments(moduleManager.getModules().get(moduleId), main_arguments.getUrl()));
                return;
            }
        }
        super.startFirstModule(moduleManager);
    }

    @Override
    public Class<? extends ContainerActivity> getContainerActivityClass() {
        return MainActivity.class;
    }

    /**
     * The returned ids follow the order of configurationManager.getModules(), and getStartModuleId
     * relies on that order. Keys that are unknown, or whose available flag is false, add nothing.
     * Example: messages (available), trainings (off), dashboard (available) gives [43792, 43786].
     */
    @Override
    public int[] getModules() {
        List<Integer> modules = new LinkedList<>();
        if (configurationManager == null) {
            configurationManager = BaseApp.getApplication().getAssembly().getInstance(ConfigurationManager.class);
        }

        for (ConfigurationBean.ConfigurationModule configurationModule : configurationManager.getModules()) {
            switch (configurationModule.key) {
                case "trainings":
                    if (configurationModule.available) {
                        modules.add(43783);
                    }
                    break;
                case "evaluations":
                    if (configurationModule.available) {
                        modules.add(43780);
                    }
                    break;
                case "infos":
                    if (configurationModule.available) {
                        modules.add(43781);
                    }
                    break;
                // certificates adds no id. It records availability in KeyValueStore under
                // isCertificatesEnabled, and this write repeats on every getModules call,
                // including the calls from getStartModuleId.
                case "certificates":
                    BaseApp.getApplication().getAssembly()
                            .getInstance(KeyValueStore.class)
                            .setBoolean("isCertificatesEnabled", configurationModule.available);
                    break;
                case "discovers":
                    if (configurationModule.available) {
                        modules.add(43784);
                    }
                    break;
                case "achievements":
                    if (configurationModule.available) {
                        modules.add(43800);
                    }
                    break;
                // team is added only for a user whose role is BOSS and whose email is non-empty.
                case "team":
                    if (configurationModule.available) {
                        User user = BaseApp.getApplication().getAssembly().
                                getInstance(UserStorage.class).getUser();
                        if (user.getRole() == User.Role.BOSS &&
                            !StringUtils.isEmpty(user.getEmail())) {
                            modules.add(43844);
                        }
                    }
                    break;
                case "messages":
                    if (configurationModule.available) {
                        modules.add(43792);
                    }
                    break;
                case "results":
                    if (configurationModule.available) {
                        modules.add(43944);
                    }
                    break;
                case "shop":
                    if (configurationModule.available) {
                        modules.add(16072018);
                    }
                    break;
                case "dashboard":
                    if (configurationModule.available) {
                        modules.add(43786);
                    }
                    break;
                case "events":
                    if (configurationModule.available) {
                        modules.add(3122018);
                    }
                    break;
            }
        }
        // Copies the boxed list into the primitive array the base class expects; an empty
        // configuration yields an empty array.
        int[] ints = new int[modules.size()];
        for (int i = 0; i < modules.size(); i++) {
            ints[i] = modules.get(i);
        }
        return ints;
    }

    @Override
    public int getStartModuleId() {
        // Recomputes the whole list rather than caching it. With no available modules it falls
        // back to 43786, the id used for dashboard above and for profile in
        // ModuleArgumentsFactory.
        int[] modules = getModules();
        if (modules.length > 0) {
            return modules[0];
        }
        return 43786;
    }

    @Override
    public void beforeStart() {
    }

    @Override
    public void build() {
    }

    /**
     * On logout, downloads are paused when a DownloadServiceBinder is available, analytics user
     * properties are cleared, and a RestartIntent is started; other events are ignored.
     */
    private class LogoutListener implements AppEventListener {
        @Override
        public void onEvent(AppEvent event) {
            if (event instanceof CoreEvents.Logout) {
                DownloadServiceBinder downloadServiceBinder = BaseApp.getApplication()
                        .getAssembly().getInstance(DownloadServiceBinder.class);
                if (downloadServiceBinder != null) {
                    downloadServiceBinder.pause();
                }
                BaseApp.getApplication().getAssembly().getInstance(CoreMixPanelService.class).clearUserProperties();
                BaseApp.getApplication().startActivity(new RestartIntent());

            }
        }
    }

    /**
     * Company maintenance and a picture too large for memory are told in a toast; a module the
     * server switched off restarts the app, so the tabs are built anew.
     */
    private class AppStateListener implements AppEventListener {
        /**
         * Only the first matching event type acts, and any other event is ignored.
         */
        @Override
        public void onEvent(AppEvent event) {
            if (event instanceof CoreEvents.Maintenance) {
                Toast.makeText(BaseApp.getApplication(), R.string.common_maintenance_1000_error, Toast.LENGTH_LONG).show();
            } else if (event instanceof CoreEvents.OutOfMemory) {
                Toast.makeText(BaseApp.getApplication(), R.string.common_out_of_memory_error_text, Toast.LENGTH_SHORT).show();
            } else if (event instanceof CoreEvents.RestartNeeded) {
                BaseApp.getApplication().startActivity(new RestartIntent());
            }
        }
    }
}
