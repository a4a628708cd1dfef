package com.elberex;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elberex.screens.android.app.activity.LauncherActivity;
import com.elberex.services.FirebaseCloudMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Acts as the Android host and as a user for the start command and the tests: launches
 * LauncherActivity as Android does, follows the activities the app starts, and taps, types,
 * goes back and reads the screen.
 */
public class AppDriver {

    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();

    public AppDriver launch(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), LauncherActivity.class);
        activities.push(Robolectric.buildActivity(LauncherActivity.class, intent).setup());
        settle();
        return this;
    }

    public AppDriver launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    public Activity current() {
        return activities.peek().get();
    }

    /** Runs the main looper while the app still works (server calls, started activities), up to 10 s. */
    public void settle() {
        long end = System.currentTimeMillis() + 30_000, quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 400) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || followActivities() || working();
            shadowOf(Looper.getMainLooper()).idle();
            if (busy) {
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** An Rx worker of the app's is running (a request or a sync), not parked. */
    private static boolean working() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Rx") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** Settles until the screen shows the text, for work that outlasts one settle (a slow server call), up to 30 s. */
    public AppDriver await(String text) {
        long end = System.currentTimeMillis() + 30_000;
        while (!screen().contains(text) && System.currentTimeMillis() < end) {
            settle();
        }
        return this;
    }

    private boolean followActivities() {
        boolean changed = false;
        Intent next;
        while ((next = nextStarted()) != null) {
            changed = true;
            if (next.getComponent() == null) {
                continue; // an implicit intent (mail, phone call, browser) leaves the app
            }
            String name = next.getComponent().getClassName();
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!activities.isEmpty()) {
                    activities.pop().pause().stop().destroy();
                }
            } else if ((next.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0
                    && contains(name)) {
                while (!current().getClass().getName().equals(name)) {
                    activities.pop().pause().stop().destroy();
                }
                activities.peek().newIntent(next).resume();
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
                activities.push(Robolectric.buildActivity(type, next).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
            if (activities.size() > 1 && (controller.get().isFinishing() || controller.get().isDestroyed())) {
                boolean top = controller == activities.peek();
                activities.remove(controller);
                if (!controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
                if (top) {
                    activities.peek().resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    private boolean contains(String activityClass) {
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller.get().getClass().getName().equals(activityClass)) {
                return true;
            }
        }
        return false;
    }

    private Intent nextStarted() {
        for (ActivityController<? extends Activity> controller : activities) {
            Intent intent = shadowOf(controller.get()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The visible texts of the current screen, each with its view id name. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(current().getWindow().getDecorView(), out);
        return out;
    }

    private void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(idName(view) + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public String screen() {
        StringBuilder text = new StringBuilder(current().getClass().getSimpleName())
                .append(" | ").append(current().getTitle()).append('\n');
        for (String line : texts()) {
            text.append("  ").append(line).append('\n');
        }
        return text.toString();
    }

    /** A shown view whose id name or text is the given one. */
    public View find(String idOrText) {
        View found = find(current().getWindow().getDecorView(), idOrText);
        if (found == null) {
            throw new IllegalArgumentException("no view " + idOrText + " on\n" + screen());
        }
        return found;
    }

    private View find(View view, String idOrText) {
        if (!view.isShown()) {
            return null;
        }
        if (idOrText.equals(idName(view))
                || view instanceof TextView && idOrText.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), idOrText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "-";
        }
    }

    /** Taps the view, or the nearest clickable one around it (a list row). */
    public AppDriver tap(String idOrText) {
        View view = find(idOrText);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
        return this;
    }

    /** Taps the drawer's row with that title (its rows are laid out while it is closed), scrolling to the end if needed. */
    public AppDriver openMenu(String title) {
        RecyclerView menu = current().findViewById(com.elberex.R.id.menu_list);
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < menu.getChildCount(); i++) {
                if (rowText(menu.getChildAt(i)).contains("|" + title + "|")) {
                    menu.getChildAt(i).performClick();
                    settle();
                    return this;
                }
            }
            menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
            settle();
        }
        throw new AssertionError("no " + title + " in the drawer");
    }

    private static String rowText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder("|");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(rowText(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    public AppDriver type(String id, String text) {
        ((TextView) find(id)).setText(text);
        settle();
        return this;
    }

    public AppDriver back() {
        current().onBackPressed();
        settle();
        return this;
    }

    public void shot(String file) throws IOException {
        View root = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Hands a push to the app's messaging service as the host does: data pairs key, value, key, value... */
    public AppDriver push(String... data) {
        Bundle bundle = new Bundle();
        for (int i = 0; i + 1 < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        Robolectric.setupService(FirebaseCloudMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
        settle();
        return this;
    }

    /** The notifications shown, newest first. */
    public List<Notification> notifications() {
        List<Notification> shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        List<Notification> newestFirst = new ArrayList<>(shown);
        java.util.Collections.reverse(newestFirst);
        return newestFirst;
    }

    /** Taps the newest notification: its intent starts the app as Android would. */
    public AppDriver openNotification() {
        return launch(shadowOf(notifications().get(0).contentIntent).getSavedIntent());
    }
}
