package com.elberex.core.screens.personal_data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.elberex.AppDriver;
import com.elberex.ElberexApp;
import com.elberex.core.R;
import com.elberex.core.app.BaseApp;
import com.elberex.core.screens.BaseRouter;
import com.elberex.core.screens.personal_data.data.beans.Question;
import com.elberex.modules.ModuleArguments;
import com.elberex.router.Router;
import com.elberex.screens.ScreenModule;
import com.elberex.screens.android.app.operators.AndroidScreenNavigationOperator;
import com.elberex.screens.assembly.DependencyContainer;
import com.elberex.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The personal-data form of a logged-in user, loaded from the server: a required empty answer keeps
 * Send from going, and each text answer is checked by the server when its field loses focus.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataFormTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private AppDriver app;
    private AppCompatActivity activity;
    private PersonalDataView form;

    @Before
    public void start() throws Exception {
        File data = folder.newFile("data.json");
        Files.copy(new File("stubs/server/data.json").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        server = new StubServer(data).start(0);
        System.setProperty(ElberexApp.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.port() + "/");
        app = new AppDriver().launch();
        app.type("login", "user").type("password", "user123").tap("enter");
        app.tap("accept");

        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        BaseRouter router = new BaseRouter(new Router<>()) {
            @Override
            public void startMainScreen() {
            }
        };
        new ScreenModule<BaseRouter, ModuleArguments>(router, BaseApp.getApplication().getAssembly()) {
            public int getId() {
                return 1;
            }

            public DependencyContainer getDependencies() {
                return null;
            }

            public void build() {
            }
        };
        router.addRouterNavigationOperatorToTop(new AndroidScreenNavigationOperator(frame, frame, null, activity));
        router.startPersonalDataScreen();
        app.settle();
        form = (PersonalDataView) router.getCurrentScreen().getView();
        form.adapter.expandAll();
        app.settle();
    }

    @After
    public void stop() {
        server.stop();
    }

    private View row(String type) {
        RecyclerView list = activity.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            Object item = form.adapter.getItem(list.getChildAdapterPosition(child));
            if (item instanceof Question && ((Question) item).getType().equals(type)) {
                return child;
            }
        }
        throw new AssertionError("no " + type + " question shown");
    }

    @Test
    public void emptyRequiredAnswerKeepsSendFromGoing() {
        assertFalse(activity.findViewById(R.id.send_personal_data).isEnabled());
    }

    @Test
    public void answerIsCheckedOnLeavingTheField() {
        View email = row("email");
        EditText field = email.findViewById(R.id.general_text);
        field.requestFocus();
        field.setText("not an address");
        field.clearFocus();
        app.settle();
        assertTrue(email.isActivated());

        field.requestFocus();
        field.setText("anna.smith@elberex.test");
        field.clearFocus();
        app.settle();
        assertFalse(email.isActivated());
    }
}
