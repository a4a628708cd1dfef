package com.elberex.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.elberex.AppDriver;
import com.elberex.core.app.BaseApp;
import com.elberex.core.di.annotations.CompanyId;
import com.elberex.core.di.annotations.Configuration;
import com.elberex.core.services.configuration.ConfigurationDaoProvider;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.feather.Provides;
import com.elberex.objectstore.DaoProvider;
import com.elberex.screens.assembly.Assembly;
import com.elberex.screens.assembly.DependencyContainer;
import com.elberex.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The main container's tabs come from the server's configuration: the enabled modules, in its order.
 */
@RunWith(RobolectricTestRunner.class)
public class MainModuleTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void tabsAreTheEnabledModulesInTheConfigurationsOrder() throws Exception {
        // The server's data with evaluations switched off.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/server/data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement module : data.getAsJsonArray("companies").get(0).getAsJsonObject().getAsJsonArray("modules")) {
            if (module.getAsJsonObject().get("key").getAsString().equals("evaluations")) {
                module.getAsJsonObject().addProperty("available", false);
            }
        }
        File dataFile = folder.newFile("data.json");
        Files.write(dataFile.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server = AppDriver.serve(dataFile);

        Assembly assembly = BaseApp.getApplication().getAssembly();
        // The configuration's store and company as the sign-in module provides them; while that
        // module is registered, its providers come first.
        assembly.addDependencies(new DependencyContainer() {
            @Provides
            @Configuration
            DaoProvider configurationDao() {
                return new ConfigurationDaoProvider(RuntimeEnvironment.getApplication());
            }

            @Provides
            @CompanyId
            int companyId() {
                return 1;
            }
        });
        assembly.getInstance(ConfigurationManager.class).updateConfig().blockingGet();

        MainModule main = (MainModule) BaseApp.getApplication().getModuleManager().getModules().get(MainModule.MODULE_ID);
        // trainings, dashboard, infos, discovers, messages, events, achievements, results, shop; the
        // team tab needs a boss, and certificates, competencies and the rest add none.
        assertArrayEquals(new int[]{43783, 43786, 43781, 43784, 43792, 3122018, 43800, 43944, 16072018},
                main.getModules());
        assertEquals(43783, main.getStartModuleId());
    }
}
