/*
 * Plays course videos under Robolectric with AppDriver and a StubServer, and checks the player,
 * the questions and inserted video at their markers, the interaction menu and the statistics the
 * server saves. launch() may first write a statistic for training 1 into the copied data, so the
 * server starts with the first section's videos already watched; it then logs in and opens
 * Learning. A test runs openCourse, then tapInRow or watch to start a video, waitPlaying until the
 * player runs, and playTo and seek to move it. It uses the dialog and answer helpers for
 * questions, and sent or sentInteractions to read what the app uploaded. Video time advances only
 * when the main looper's clock is moved.
 */
package com.elberex.learn.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elberex.AppDriver;
import com.elberex.certification.data.Question;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.screens.questions.base.CertificationAndroidView;
import com.elberex.learn.R;
import com.elberex.stubserver.StubServer;
import com.google.gson.JsonArray;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The training video jobs from the start, as the user "user": playing a video of a course, its questions and
 * inserted video at their markers, and the menu of its interactions. The player's clock is moved with the main
 * looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainingVideoTest {

    /**
     * A fresh temporary root per test keeps seeded and saved data from leaking between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File data;
    private StubServer server;
    private AppDriver app;

    /** Starts the server and the app, and opens the learn tab; the user may have watched videos of the first section. */
    private void launch(String watchedMaterials) throws Exception {
        data = AppDriver.copyData(folder.getRoot());
        if (watchedMaterials != null) {
            JsonObject json = JsonParser.parseString(Files.readString(data.toPath())).getAsJsonObject();
            // Stores a statistic for training 1 under key "1" whose only section, 11, lists the
            // given materials; the other fields start empty or at zero.
            json.getAsJsonObject("learn").getAsJsonObject("statistics").getAsJsonObject("1").add("1", JsonParser.parseString(
                    "{\"id\":1,\"timestamp\":1001,\"completed\":0,\"start_time\":1000,\"user_scores\":0,\"week_time\":[],\"day_time\":[],"
                            + "\"sections\":[{\"id\":11,\"materials\":" + watchedMaterials + "}],\"final_test\":null,"
                            + "\"pdf\":{\"viewed\":0,\"viewDate\":0},\"link\":{\"viewed\":0,\"viewDate\":0},\"html\":{\"viewed\":0,\"viewDate\":0}}"));
            // Written back before serve(), so the server starts with the seeded statistic.
            Files.writeString(data.toPath(), json.toString());
        }
        server = AppDriver.serve(data);
        app = new AppDriver().launch();
        app.type("login", "user").type("password", "user123").tap("enter");
        app.tap("accept");
        app.tap("Learning");
    }

    @After
    public void stop() {
        server.stop();
    }

    private void launchFirstSectionWatched() throws Exception {
        // Materials 111 and 112 of section 11, with 120 and 90 seconds watched, so the sections
        // after them open.
        launch("[{\"id\":111,\"user_duration\":120,\"interactions\":[]},{\"id\":112,\"user_duration\":90,\"interactions\":[]}]");
    }

    private boolean shows(String text) {
        return app.screen().contains(text);
    }

    /**
     * Treats both a null result and an IllegalArgumentException from app.find as not visible.
     */
    private boolean visible(String id) {
        try {
            return app.find(id) != null;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private void openCourse(String name) {
        app.tap(name);
        // start_course is tapped only when the screen shows Start.
        if (shows("Start")) {
            app.tap("start_course");
        }
    }

    /** Scrolls the course page to the video's row and taps the row's view. */
    private void tapInRow(String material, int viewId) {
        RecyclerView list = (RecyclerView) app.find("list");
        // Each position is scrolled to and settled so that its row is bound; a position without a
        // holder is skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            app.settle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView title = holder == null ? null : holder.itemView.findViewById(R.id.item_title);
            // Titles carry the row number, as in "3. Greeting the client", so the name is matched
            // at the end.
            if (title != null && title.getText().toString().endsWith(material)) {
                View view = holder.itemView.findViewById(viewId);
                // A hidden view means the row is locked, and the failure message says so.
                assertTrue(material + " is locked", view.isShown());
                view.performClick();
                app.settle();
                return;
            }
        }
        throw new IllegalArgumentException("no row " + material);
    }

    private void watch(String material) {
        tapInRow(material, R.id.btn_action);
        waitPlaying();
    }

    private IjkVideoView player() {
        return (IjkVideoView) app.find("video_view");
    }

    /** The player starts a moment after it is ready. */
    private void waitPlaying() {
        // Bounded by 15 seconds of wall time rather than by rounds, since the player starts
        // asynchronously; the assertion then prints the screen if it never started.
        long end = System.currentTimeMillis() + 15_000;
        while (!player().isPlaying() && System.currentTimeMillis() < end) {
            app.settle();
        }
        assertTrue(app.screen(), player().isPlaying());
    }

    /** Lets the video play on to the given second. */
    private void playTo(int second) {
        // Idles the main looper for the gap between the target and the current position: at 10 000
        // ms, playTo(30) idles 20 000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(second * 1000L - player().getCurrentPosition()));
        app.settle();
    }

    /** Drags the seek bar to the moment, in milliseconds. */
    private void seek(int moment) {
        SeekBar bar = (SeekBar) app.find("video_seek");
        // Calls the listener around setProgress as a drag would, so the app sees tracking start
        // and stop; progress is in milliseconds.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(moment);
        listener.onStopTrackingTouch(bar);
        app.settle();
    }

    private void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
    }

    /** Puts the drag-and-drop answer on the place. */
    private void place(String answer, String place) {
        ViewGroup answers = (ViewGroup) app.find("answers");
        // Clicks the place with the given text in the row whose answer has the given text.
        for (int i = 0; i < answers.getChildCount(); i++) {
            View row = answers.getChildAt(i);
            if (((TextView) row.findViewById(R.id.answer)).getText().toString().equals(answer)) {
                ViewGroup places = row.findViewById(R.id.places);
                for (int j = 0; j < places.getChildCount(); j++) {
                    if (((TextView) places.getChildAt(j)).getText().toString().equals(place)) {
                        places.getChildAt(j).performClick();
                    }
                }
            }
        }
        app.settle();
    }

    /** Taps the picture that is the right answer, as the user sees it. */
    private void tapRightPicture() {
        RecyclerView questions = (RecyclerView) app.find("questions");
        // Takes the first question's items from the adapter and clicks the answer view at the
        // index of each correct item, so answer views must be attached in item order.
        Object question = ((CertificationAndroidView.QuestionsAdapter) questions.getAdapter()).getItems().get(0);
        List<? extends Item> items = ((Question<?>) question).getItems();
        RecyclerView answers = answers();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isCorrectAnswer()) {
                answers.getChildAt(i).performClick();
            }
        }
        app.settle();
    }

    /** The open question's answers: a page scrolls its title, picture and answers. */
    private RecyclerView answers() {
        // The page's first child holds the title, picture and answers, and the answers list is its
        // child at index 2.
        return (RecyclerView) ((ViewGroup) ((ViewGroup) ((RecyclerView) app.find("questions")).getChildAt(0)).getChildAt(0)).getChildAt(2);
    }

    /** Every answer picture of the open question shows its image, which loads in the background. */
    private boolean picturesShown() {
        RecyclerView answers = answers();
        for (int i = 0; i < answers.getChildCount(); i++) {
            // Each image loads in the background, so up to 30 settle rounds are allowed per
            // picture.
            for (int wait = 0; wait < 30 && ((ImageView) answers.getChildAt(i)).getDrawable() == null; wait++) {
                app.settle();
            }
            if (((ImageView) answers.getChildAt(i)).getDrawable() == null) {
                return false;
            }
        }
        // Also false when the question shows no answers.
        return answers.getChildCount() > 0;
    }

    /** The material's statistic as the server stored it from the user. */
    private JsonObject sent(int trainingId, int materialId) throws Exception {
        // Training statistics sit under key "1" and then the training id; its sections are
        // searched for the material.
        JsonObject training = JsonParser.parseString(Files.readString(data.toPath())).getAsJsonObject().getAsJsonObject("learn")
                .getAsJsonObject("statistics").getAsJsonObject("1").getAsJsonObject(String.valueOf(trainingId));
        for (JsonElement section : training.getAsJsonArray("sections")) {
            for (JsonElement material : section.getAsJsonObject().getAsJsonArray("materials")) {
                if (material.getAsJsonObject().get("id").getAsInt() == materialId) {
                    return material.getAsJsonObject();
                }
            }
        }
        // Fails the test when no section lists the material.
        throw new AssertionError("no statistic of " + materialId + " in " + training);
    }

    private String sentInteractions(int trainingId, int materialId) throws Exception {
        return sent(trainingId, materialId).getAsJsonArray("interactions").toString();
    }

    @Test
    public void videoPlaysInTheChosenQualitySeeksOnlyAsFarAsWatchedAndGoesOnToTheNext() throws Exception {
        launch(null);
        openCourse("Selling basics");
        watch("Greeting the client");
        // Switching to HD restarts playback; the HD button is then disabled and SD enabled.
        app.tap("video_hq_hd");
        waitPlaying();
        assertFalse(app.find("video_hq_hd").isEnabled());
        assertTrue(app.find("video_hq_sd").isEnabled());

        playTo(10);
        // After 10 s watched, a seek to 60 000 stops short of 15 000, while a seek back to 5 000
        // is allowed and lands below 7 000.
        seek(60_000);
        assertTrue(player().getCurrentPosition() < 15_000);
        seek(5_000);
        assertTrue(player().getCurrentPosition() < 7_000);

        // Plays to 119 s, then idles 2 more seconds past the end of the two-minute video; the next
        // video, Asking questions, starts with its markers placed, and 119 is stored as watched.
        playTo(119);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        app.settle();
        waitPlaying();
        assertTrue(shows("Asking questions"));
        assertTrue(((VideoSeekBar) app.find("video_seek")).isMarkersPlaced());
        assertEquals(119, sent(1, 111).get("user_duration").getAsInt());
    }

    @Test
    public void aVideoWatchedAtNightIsCountedInTheNightQuarter() throws Exception {
        // The default zone is JVM-wide, so it is saved here and restored in finally.
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is 03:00 now: night, the last of the chart's quarters (morning, day, evening, night).
        TimeZone.setDefault(new SimpleTimeZone(((3 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 36) % 24 - 12) * 3_600_000, "night"));
        try {
            launch(null);
            openCourse("Selling basics");
            watch("Greeting the client");
            Thread.sleep(1100); // a session of at least a second of the device's clock
            app.back();
            // Training 1's day_time as saved after leaving the player.
            JsonArray dayTime = JsonParser.parseString(Files.readString(data.toPath())).getAsJsonObject().getAsJsonObject("learn")
                    .getAsJsonObject("statistics").getAsJsonObject("1").getAsJsonObject("1").getAsJsonArray("day_time");
            // Four quarters, and the night quarter at index 3 has time.
            assertTrue(dayTime.toString(), dayTime.size() == 4 && dayTime.get(3).getAsInt() > 0);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void seekingIsLimitedByTheWatchedPartOfThisVideoNotOfAnother() throws Exception {
        // Only material 112 is watched, for 90 s; seeking in 111 is still limited by the 10 s
        // watched of 111 itself.
        launch("[{\"id\":112,\"user_duration\":90,\"interactions\":[]}]");
        openCourse("Selling basics");
        watch("Greeting the client");
        playTo(10);
        seek(60_000);
        assertTrue(player().getCurrentPosition() < 15_000);
    }

    @Test
    public void questionAtItsMarkerAnsweredWrongReplaysTheVideoAndAnsweredRightGoesOn() throws Exception {
        launchFirstSectionWatched();
        openCourse("Selling basics");
        watch("Asking questions");
        // The question appears at its 30 s marker.
        playTo(30);
        assertTrue(shows("question: Check"));
        app.tap("start");
        // A wrong answer, once confirmed, replays the video from near its start.
        app.tap("Closed questions").tap("check");
        assertTrue(shows("title: Wrong"));
        ok();
        waitPlaying();
        assertTrue(player().getCurrentPosition() < 5_000);

        // The second time, the right answer resumes playback at 29 s or later.
        playTo(30);
        app.tap("start").tap("Open questions").tap("check");
        assertTrue(shows("title: Right"));
        app.tap("end");
        waitPlaying();
        assertTrue(player().getCurrentPosition() >= 29_000);
        app.back();
        // Completed but with 0 points, since the first answer was wrong; a right first answer
        // scores 5, as the picture and drag-and-drop tests show.
        assertEquals("[{\"id\":1121,\"completed\":1,\"user_scores\":0}]", sentInteractions(1, 112));
    }

    @Test
    public void pictureQuestionAnsweredRightFirstTimeScoresItsPoints() throws Exception {
        launch(null);
        // Handling objections is reached through the category's full list.
        app.tap("more");
        openCourse("Handling objections");
        watch("Listening");
        playTo(10);
        app.tap("start");
        // No check button before a picture is chosen.
        assertFalse(visible("check"));
        assertTrue(picturesShown());
        tapRightPicture();
        app.tap("check");
        ok();
        waitPlaying();
        app.back();
        // Interaction 2111 of training 2, material 211, is completed with 5 points.
        assertEquals("[{\"id\":2111,\"completed\":1,\"user_scores\":5}]", sentInteractions(2, 211));
    }

    @Test
    public void insertedVideoPlaysAtItsMarkerAndItsEndPopupReturnsToTheTraining() throws Exception {
        launchFirstSectionWatched();
        openCourse("Selling basics");
        watch("The offer");
        // At 100 s a dialog offers the inserted video, and its watch view starts it.
        playTo(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.watch).performClick();
        app.settle();
        waitPlaying();
        assertTrue(shows("A closing example"));
        // 21 s in, the inserted video's title is still shown; continue_training then returns to
        // The offer at 99 s or later.
        playTo(21);
        assertTrue(shows("A closing example"));
        app.tap("continue_training");
        waitPlaying();
        assertTrue(shows("The offer"));
        assertTrue(player().getCurrentPosition() >= 99_000);
        app.back();
        assertEquals("[{\"id\":1212,\"completed\":1,\"user_scores\":0}]", sentInteractions(1, 121));
    }

    @Test
    public void dragAndDropAnswersPlacedRightAreCheckedAndScored() throws Exception {
        launchFirstSectionWatched();
        openCourse("Selling basics");
        watch("The offer");
        // The drag-and-drop question at 60 s; check appears only once both answers are placed.
        playTo(60);
        app.tap("start");
        place("Name the price", "Offer");
        assertFalse(visible("check"));
        place("Say thank you", "Goodbye");
        app.tap("check");
        assertTrue(shows("Right"));
        ok();
        waitPlaying();
        app.back();
        // Interaction 1211 of material 121 is completed with 5 points.
        assertEquals("[{\"id\":1211,\"completed\":1,\"user_scores\":5}]", sentInteractions(1, 121));
    }

    @Test
    public void theSaveScreenshotActionSavesTheFrame() throws Exception {
        launch(null);
        openCourse("Selling basics");
        watch("Greeting the client");
        // Granted up front, so saving needs no permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(shows("menu: Save screenshot"));
        app.tap("screenshot");
        assertTrue(shows("toast: Screenshot saved"));
    }

    @Test
    public void menuOfTheVideoStartsItsQuestionAndShowsItPassed() throws Exception {
        launchFirstSectionWatched();
        openCourse("Selling basics");
        watch("Asking questions");
        // The menu lists the video's interactions; a right answer given there shows 5 of 5 points
        // and offers Try again.
        app.tap("show_menu");
        assertTrue(shows("1. Check"));
        app.tap("Start").tap("Open questions").tap("check");
        ok();
        assertTrue(shows("5 of 5 points"));
        assertTrue(shows("Try again"));
    }

    @Test
    public void menuKeepsAQuestionLockedUntilTheVideoReachesIt() throws Exception {
        launch(null);
        openCourse("Selling basics");
        // Opens the menu of a video that was never played: the question is listed without an
        // action button, and tapping it shows the no-access error.
        tapInRow("Asking questions", R.id.item_menu);
        assertTrue(shows("1. Check"));
        assertFalse(visible("btn_action"));
        app.tap("1. Check");
        assertEquals(app.current().getString(R.string.learn_course_no_access_complete_previous_part_error_text),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    public void menuOnATabletShowsTheVideosAndTheInteractionsSideBySide() throws Exception {
        launchFirstSectionWatched();
        openCourse("Selling basics");
        watch("Asking questions");
        app.tap("show_menu");
        assertTrue(app.screen(), shows("1. Asking questions"));
        assertTrue(shows("1. Check"));
    }
}
