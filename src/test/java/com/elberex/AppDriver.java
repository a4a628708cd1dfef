package com.elberex;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.ViewGroup;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsSeekBar;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elberex.screens.android.app.activity.LauncherActivity;
import com.elberex.services.FirebaseCloudMessagingService;
import com.elberex.stubserver.StubServer;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayDeque;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * Acts as the Android host and as a user for the start command and the tests: launches
 * LauncherActivity as Android does, follows the activities the app starts, and taps, types,
 * goes back and reads the screen.
 */
public class AppDriver {

    private static StubServer server;
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private NetworkInfo network;
    /** The last GET_CONTENT or pick intent the app started for a result, and the activity that started it. */
    private Intent picking;
    private Activity picker;
    /** The address each WebView was last reported to have finished loading. */
    private final Map<View, String> loadedPages = new WeakHashMap<>();
    private int toastsFrom;

    /** A copy of the stub server's data file in the folder, with the server's files linked in files/ beside it. */
    public static File copyData(File folder) throws IOException {
        File data = new File(folder, "data.json");
        Files.copy(new File("stubs/server/data.json").toPath(), data.toPath());
        File files = new File(folder, "files");
        files.mkdir();
        for (File file : new File("stubs/server/files").getAbsoluteFile().listFiles()) {
            Files.createSymbolicLink(new File(files, file.getName()).toPath(), file.toPath());
        }
        return data;
    }

    /** Starts the stub server over that data file on a free loopback port and points the app's base URL at it. */
    public static StubServer serve(File data) throws IOException {
        server = new StubServer(data).start(0);
        System.setProperty(ElberexApp.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.port() + "/");
        return server;
    }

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
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Another thread does the app's work: it runs (a request, a sync, an image's decoding) or waits inside the app's
     * code, a call or the database (a lock, a server's answer). Threads parked in their pool or looper wait for work;
     * the host's own (this console's input, the stub server, the test runner's) are not the app's; a download of the
     * queue is no screen's work, so a tap returns while it runs.
     */
    private static boolean working() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String frames = Arrays.toString(thread.getValue());
            Thread.State state = thread.getKey().getState();
            if (thread.getKey() != Thread.currentThread() && thread.getValue().length > 0
                    && !frames.matches(".*(com\\.elberex\\.(AppConsole|AppDriver|stubserver)|sun\\.net\\.httpserver"
                            + "|org\\.apache\\.maven\\.surefire|java\\.lang\\.ref\\.).*")
                    && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED
                            || frames.matches(".*(com\\.elberex\\.|okhttp3\\.(internal\\.connection\\.)?RealCall|android\\.database\\.).*"))
                    && !downloading(thread.getValue())) {
                return true;
            }
        }
        return false;
    }

    /** A file fetched on a thread of its own, as the download queue fetches: no other frame of the app's below it. */
    private static boolean downloading(StackTraceElement[] stack) {
        String frames = Arrays.toString(stack);
        return frames.contains("com.elberex.downloadable.download.DownloadObservable")
                && !frames.replace("com.elberex.downloadable.download.", "").contains("com.elberex.");
    }

    /**
     * Moves the app's clock on as time passes on a device: at once to each next task of the main looper (timers,
     * reminders), at least a second at a time, each task run in order, settling where the app then starts work.
     */
    public AppDriver pass(Duration time) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + time.toMillis();
        for (long now = SystemClock.uptimeMillis(); now < end; now = SystemClock.uptimeMillis()) {
            long next = looper.getNextScheduledTaskTime().toMillis();
            long step = Math.min(end - now, next == 0 ? end - now : Math.max(next - now, 1000));
            tick(Duration.ofMillis(step));
            if (next != 0 && next <= now + step || working()) {
                sleep(20);
                if (!looper.isIdle() || working()) {
                    settle();
                }
            }
        }
        settle();
        return this;
    }

    /**
     * Moves the app's clock on by the given time at once, lets the current screen's scroll animations (a drawer
     * closing) go on as its drawing would, and follows the activities that started meanwhile.
     */
    public void tick(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        for (View view : ofType(current().getWindow().getDecorView(), View.class, new ArrayList<>())) {
            view.computeScroll();
        }
        followActivities();
    }

    /**
     * Switches the device's connectivity off (no active network, the server out of reach: its requests are
     * refused) or back on, as the system announces it.
     */
    public AppDriver network(boolean on) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!on && connectivity.getActiveNetworkInfo() != null) {
            network = connectivity.getActiveNetworkInfo();
            server.stop();
        } else if (on && connectivity.getActiveNetworkInfo() == null) {
            try {
                server.start(server.port());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        shadowOf(connectivity).setActiveNetworkInfo(on ? network : null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        return this;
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
                // an implicit intent (mail, phone call, share, browser) leaves the app
                System.out.println("leaves the app: " + next + (next.getExtras() == null ? "" : " " + next.getExtras()));
                if (Intent.ACTION_GET_CONTENT.equals(next.getAction()) || Intent.ACTION_PICK.equals(next.getAction())) {
                    picking = next;
                    picker = current();
                }
                continue;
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
        return finishPages() || changed;
    }

    /** Reports each page newly loaded into a shown WebView as loaded to the app's clients, as a device's WebView does. */
    private boolean finishPages() {
        boolean finished = false;
        for (View window : windows()) {
            for (View view : ofType(window, WebView.class, new ArrayList<>())) {
                ShadowWebView web = shadowOf((WebView) view);
                String url = web.getLastLoadedUrl();
                if (url != null && !url.equals(loadedPages.put(view, url))) {
                    if (web.getWebViewClient() != null) {
                        web.getWebViewClient().onPageStarted((WebView) view, url, null);
                    }
                    if (web.getWebChromeClient() != null) {
                        web.getWebChromeClient().onProgressChanged((WebView) view, 100);
                    }
                    if (web.getWebViewClient() != null) {
                        web.getWebViewClient().onPageFinished((WebView) view, url);
                    }
                    finished = true;
                }
            }
        }
        return finished;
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

    /**
     * The windows a user sees, the topmost first: the current activity's open dialogs and popups (not those of
     * other activities, under it or finished), then the current activity.
     */
    public List<View> windows() {
        List<View> out = new ArrayList<>();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            Context owner = root == null ? null : root.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (root != null && root.isShown() && (!(owner instanceof Activity) || owner == current())
                    && ((WindowManager.LayoutParams) root.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                out.add(0, root);
            }
        }
        out.add(current().getWindow().getDecorView());
        return out;
    }

    /**
     * The windows a touch reaches, the topmost first, down to the first that takes every touch: a dialog or a modal
     * popup (a touch outside it goes to it), else the current activity. A window that takes no touch is passed.
     */
    private List<View> touchable() {
        List<View> out = new ArrayList<>();
        for (View window : windows()) {
            int flags = ((WindowManager.LayoutParams) window.getLayoutParams()).flags;
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) {
                out.add(window);
            }
            if (takesEveryTouch(flags)) {
                break;
            }
        }
        return out;
    }

    /** A focusable, touch-modal window (a dialog, a modal popup): touches outside it go to it, not below. */
    private static boolean takesEveryTouch(int flags) {
        return (flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
    }

    /** A touch outside each of the first windows that takes or watches it: a dialog or popup may close on it. */
    private static void touchOutside(List<View> windows, int count) {
        for (View window : windows.subList(0, count)) {
            int flags = ((WindowManager.LayoutParams) window.getLayoutParams()).flags;
            if (takesEveryTouch(flags) || (flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0) {
                long now = SystemClock.uptimeMillis();
                MotionEvent outside = MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
                window.dispatchTouchEvent(outside);
                outside.recycle();
            }
        }
    }

    /** The visible texts of the current screen, each with its view id name. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View window : windows()) {
            collect(window, out);
        }
        return out;
    }

    private void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(idName(view) + ": " + ((TextView) view).getText());
        } else if (view instanceof EditText) {
            out.add(idName(view) + ": [" + ((EditText) view).getHint() + "]"); // an empty field, with its hint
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
        for (MenuItem item : menuItems()) {
            text.append("  menu: ").append(item.getTitle()).append('\n');
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (Toast toast : toasts.subList(Math.min(toastsFrom, toasts.size()), toasts.size())) {
            text.append("  toast: ").append((String) ReflectionHelpers.getField(shadowOf(toast), "text")).append('\n');
        }
        return text.toString();
    }

    /** Forgets the toasts shown so far: screen shows those shown after this. */
    public void clearToasts() {
        toastsFrom = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size();
    }

    /** A shown view whose id name or text is the given one; "name#n" is the n-th of them. */
    public View find(String idOrText) {
        View found = lookUp(idOrText);
        if (found == null && lookUp(idOrText, windows()) != null) {
            throw new IllegalStateException(idOrText + " lies under a dialog, which takes the touch");
        } else if (found == null) {
            throw new IllegalArgumentException("no view " + idOrText + " on\n" + screen());
        }
        return found;
    }

    private View lookUp(String idOrText) {
        return lookUp(idOrText, touchable());
    }

    private View lookUp(String idOrText, List<View> windows) {
        int n = idOrText.matches(".+#\\d+") ? Integer.parseInt(idOrText.substring(idOrText.lastIndexOf('#') + 1)) : 1;
        String name = n > 1 || idOrText.endsWith("#1") ? idOrText.substring(0, idOrText.lastIndexOf('#')) : idOrText;
        List<View> found = new ArrayList<>();
        for (View window : windows) {
            find(window, name, found);
        }
        return found.size() >= n ? found.get(n - 1) : null;
    }

    private void find(View view, String idOrText, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (idOrText.equals(idName(view))
                || view instanceof TextView && idOrText.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), idOrText, found);
            }
        }
    }

    /** The shown items of the current activity's toolbar menus, overflow included. */
    public List<MenuItem> menuItems() {
        List<MenuItem> items = new ArrayList<>();
        for (View toolbar : ofType(current().getWindow().getDecorView(), Toolbar.class, new ArrayList<>())) {
            Menu menu = ((Toolbar) toolbar).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).isVisible()) {
                    items.add(menu.getItem(i));
                }
            }
        }
        return items;
    }

    private static List<View> ofType(View view, Class<?> type, List<View> out) {
        if (view.isShown() && type.isInstance(view)) {
            out.add(view);
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ofType(((ViewGroup) view).getChildAt(i), type, out);
        }
        return out;
    }

    /** Scrolls each list or scroll view of the top window that can go further down (1) or up (-1) by half its height. */
    private boolean scroll(int direction) {
        boolean moved = false;
        for (View view : ofType(windows().get(0), View.class, new ArrayList<>())) {
            if (view.canScrollVertically(direction)) {
                if (view instanceof AbsListView) {
                    ((AbsListView) view).scrollListBy(direction * view.getHeight() / 2);
                } else {
                    view.scrollBy(0, direction * view.getHeight() / 2);
                }
                moved = true;
            }
        }
        settle();
        return moved;
    }

    /**
     * Where each list or scroll view of the top window stands: its first row's position and top and its rows' count,
     * or -1 and its scroll.
     */
    private Map<View, int[]> positions() {
        Map<View, int[]> out = new HashMap<>();
        for (View view : ofType(windows().get(0), View.class, new ArrayList<>())) {
            if (!view.canScrollVertically(1) && !view.canScrollVertically(-1)) {
                continue;
            }
            if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0) {
                View first = ((RecyclerView) view).getChildAt(0);
                out.put(view, new int[] {((RecyclerView) view).getChildAdapterPosition(first), first.getTop(),
                        ((RecyclerView) view).getAdapter().getItemCount()});
            } else if (view instanceof AbsListView && ((AbsListView) view).getChildCount() > 0) {
                out.put(view, new int[] {((AbsListView) view).getFirstVisiblePosition(), ((AbsListView) view).getChildAt(0).getTop(),
                        ((AbsListView) view).getCount()});
            } else if (!(view instanceof RecyclerView)) {
                out.put(view, new int[] {-1, view.getScrollY()});
            }
        }
        return out;
    }

    /** Scrolls the lists and scroll views back to where they stood; after scrolling up, past the rows loaded above. */
    private void restore(Map<View, int[]> positions, boolean loadedAbove) {
        for (Map.Entry<View, int[]> at : positions.entrySet()) {
            View view = at.getKey();
            if (at.getValue()[0] < 0) {
                view.scrollTo(view.getScrollX(), at.getValue()[1]);
            } else if (view instanceof AbsListView) {
                int above = loadedAbove ? ((AbsListView) view).getCount() - at.getValue()[2] : 0;
                ((AbsListView) view).setSelectionFromTop(at.getValue()[0] + above, at.getValue()[1]);
            } else {
                RecyclerView list = (RecyclerView) view;
                int position = at.getValue()[0] + (loadedAbove ? list.getAdapter().getItemCount() - at.getValue()[2] : 0);
                if (list.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, at.getValue()[1]);
                } else {
                    list.scrollToPosition(position);
                }
            }
        }
        settle();
    }

    private static String idName(View view) {
        try {
            // an id that names no resource (none, or one given in code) is not looked up: the lookup logs it as invalid
            return view.getId() >>> 24 == 0 || view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "-";
        }
    }

    /**
     * Taps the view, or the nearest clickable one around it (a list row), scrolling down, then up, to it where a list
     * holds it off the screen (lists are left as they were if it is not found); else the current activity's menu
     * item with that title. A disabled view is refused. A row of a ListView (a dialog's or popup's list) is clicked
     * as a finger does, as its list's item.
     */
    public AppDriver tap(String idOrText) {
        View view = lookUp(idOrText);
        for (int direction = 1; view == null && direction >= -1; direction -= 2) {
            Map<View, int[]> positions = positions();
            for (int step = 0; view == null && step < 50 && scroll(direction); step++) {
                view = lookUp(idOrText);
            }
            if (view == null) {
                restore(positions, direction < 0);
            }
        }
        List<View> touchable = touchable();
        boolean covered = !touchable.contains(current().getWindow().getDecorView());
        for (MenuItem item : view == null && !covered ? menuItems() : new ArrayList<MenuItem>()) {
            if (idOrText.contentEquals(item.getTitle())) {
                ((MenuItemImpl) item).invoke();
                settle();
                return this;
            }
        }
        if (view == null && covered && lookUp(idOrText, windows()) != null) {
            // it lies under a dialog or modal popup, which takes the touch as one outside it
            View dialog = touchable.get(touchable.size() - 1);
            touchOutside(touchable, touchable.size());
            settle();
            if (windows().contains(dialog)) {
                throw new IllegalStateException(idOrText + " lies under a dialog, which takes the touch");
            }
            System.out.println("the tap outside the dialog or popup closed it");
            return this;
        }
        view = view == null ? find(idOrText) : view;
        touchOutside(touchable, touchable.indexOf(view.getRootView()));
        bringIntoView(view);
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        if (!view.isEnabled()) {
            throw new IllegalStateException(idOrText + " is disabled");
        }
        if (!view.isClickable() && view.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        settle();
        return this;
    }

    /** Scrolls the view's scroll parents so that it shows whole, as a user does before touching it. */
    private static void bringIntoView(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
    }

    /** Opens the current activity's drawer at once, so that its rows can be read and tapped. */
    public AppDriver openDrawer() {
        ((DrawerLayout) find("drawer_layout")).openDrawer(GravityCompat.START, false);
        settle();
        return this;
    }

    /** Taps the drawer's row with that title (its rows are laid out while it is closed), scrolling to the end if needed. */
    public AppDriver openMenu(String title) {
        if (!touchable().contains(current().getWindow().getDecorView())) {
            throw new IllegalStateException("a dialog is open, which takes the touch");
        }
        RecyclerView menu = current().findViewById(com.elberex.R.id.menu_list);
        DrawerLayout drawer = current().findViewById(com.elberex.R.id.drawer_layout);
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < menu.getChildCount(); i++) {
                if (rowText(menu.getChildAt(i)).contains("|" + title + "|")) {
                    menu.getChildAt(i).performClick();
                    settle();
                    drawer.closeDrawer(GravityCompat.START, false); // as its closing ends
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

    /** Types into a field; on a seek bar, moves it to that value as a user's drag does. */
    public AppDriver type(String id, String text) {
        View view = find(id);
        bringIntoView(view);
        if (view instanceof SeekBar) {
            if (!view.isEnabled()) {
                throw new IllegalStateException(id + " is disabled");
            }
            ReflectionHelpers.callInstanceMethod(AbsSeekBar.class, view, "onStartTrackingTouch");
            ReflectionHelpers.callInstanceMethod(ProgressBar.class, view, "setProgressInternal",
                    ClassParameter.from(int.class, Integer.parseInt(text)), ClassParameter.from(boolean.class, true),
                    ClassParameter.from(boolean.class, false));
            ReflectionHelpers.callInstanceMethod(AbsSeekBar.class, view, "onStopTrackingTouch");
        } else {
            ((TextView) view).setText(text);
        }
        settle();
        return this;
    }

    /** Presses Back: an open dialog or popup gets it (and closes), else the current activity. */
    public AppDriver back() {
        View top = windows().get(0);
        if (top != current().getWindow().getDecorView()) {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            current().onBackPressed();
        }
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

    /** Hands the host's new push token to the app's messaging service, as the host does when it changes. */
    public AppDriver token(String token) {
        Robolectric.setupService(FirebaseCloudMessagingService.class).onNewToken(token);
        settle();
        return this;
    }

    /**
     * Hands the file back as the result of the last GET_CONTENT or pick intent the app started, as the host's
     * picker does: its file Uri, which the app's content resolver reads.
     */
    public AppDriver pick(String path) {
        File file = new File(path).getAbsoluteFile();
        if (picking == null || !file.isFile()) {
            throw new IllegalStateException(picking == null ? "no picker was opened" : "no file " + path);
        }
        shadowOf(picker).receiveResult(picking, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        picking = null;
        settle();
        return this;
    }

    /** The notifications shown, newest first. */
    public List<Notification> notifications() {
        List<StatusBarNotification> shown = new ArrayList<>(Arrays.asList(shadowOf((NotificationManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()));
        shown.sort(Comparator.comparingLong(StatusBarNotification::getPostTime).reversed());
        List<Notification> newestFirst = new ArrayList<>();
        for (StatusBarNotification notification : shown) {
            newestFirst.add(notification.getNotification());
        }
        return newestFirst;
    }

    /** Taps the newest notification: its intent starts the app as Android would. */
    public AppDriver openNotification() {
        return openNotification("");
    }

    /** Taps the newest notification whose title or text holds the given text. */
    public AppDriver openNotification(String text) {
        for (Notification notification : notifications()) {
            if (String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)).contains(text)
                    || String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text)) {
                return launch(shadowOf(notification.contentIntent).getSavedIntent());
            }
        }
        throw new IllegalArgumentException("no notification with " + text);
    }
}
