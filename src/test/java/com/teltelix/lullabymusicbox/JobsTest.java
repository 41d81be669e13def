/*
 * Drives the app from MainActivity through Robolectric, one test per user-visible job: playing
 * from song and playlist rows, the player page, repeat, the sleep timer, notifications, the menu
 * screens, exit and ad requests. Each test starts a MainActivity with startApp and acts through
 * its real views. It then calls settle or runServices so that broadcasts, and the
 * BackgroundSoundService starts and stops they cause, are carried out before it asserts. Screens
 * that MainActivity launches are built by openNext from the intent it recorded and are ended by
 * closeScreen. The playing song is read back from BDHandler's database, so row, page and
 * notification checks all depend on the database and the service agreeing.
 */
package com.teltelix.lullabymusicbox;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.teltelix.lullabymusicbox.Ui.main.EndPlayActivity;
import com.teltelix.lullabymusicbox.Ui.main.ExitActivity;
import com.teltelix.lullabymusicbox.Ui.main.InstructionActivity;
import com.teltelix.lullabymusicbox.Ui.main.MenuActivity;
import com.teltelix.lullabymusicbox.Ui.main.OtherAppsActivity;
import com.teltelix.lullabymusicbox.Ui.main.TimerActivity;
import com.teltelix.lullabymusicbox.bd.BDHandler;
import com.teltelix.lullabymusicbox.services.AlarmForStopService;
import com.teltelix.lullabymusicbox.services.BackgroundSoundService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test for each of the app's jobs, run from MainActivity.
 */
public class JobsTest extends Device {
    /**
     * Controller and activity of the current MainActivity. startApp replaces both, so a test that
     * destroys the app must call it again before using them.
     */
    private ActivityController<MainActivity> main;
    private MainActivity activity;
    /**
     * Intent behind the screen openNext built last. closeScreen hands it back to receiveResult so
     * MainActivity gets the result under the request it sent.
     */
    private Intent lastStarted;

    /**
     * setup runs create, start, post-create, resume and visible, so the pages and lists exist when
     * this returns.
     */
    private void startApp() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
    }

    /**
     * Robolectric does no real layout pass here, so the list is measured and laid out by hand at
     * 480 by 2000 pixels to make its view holders bind. A row outside that height has no holder,
     * and row would then fail on it.
     */
    private RecyclerView list(int listId) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /**
     * Lays the list out again before the lookup, so the view reflects any change the adapter got
     * since the last call.
     */
    private View row(int listId, int position) {
        return list(listId).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Clicks the row's play button and then settles, so the service has started or stopped and the
     * adapters have redrawn before the caller checks icons.
     */
    private void clickRow(int listId, int position) {
        row(listId, position).findViewById(R.id.play_one_song_btn).performClick();
        settle();
    }

    /**
     * Returns the drawable resource the row's button was last given, which tells the play icon
     * from the stop icon.
     */
    private int rowIcon(int listId, int position) {
        ImageButton button = row(listId, position).findViewById(R.id.play_one_song_btn);
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /**
     * Used for the repeat and timer toolbar buttons, whose state is shown only by their background
     * resource.
     */
    private int background(int viewId) {
        return shadowOf(activity.findViewById(viewId).getBackground()).getCreatedFromResId();
    }

    /**
     * Switches without animation so the change is immediate, and settle lets the page's broadcasts
     * and service commands run. Page numbers follow FragmentPagerAdapterCustom: 0 all songs, 1
     * player, 2 playlist.
     */
    private void showPage(int page) {
        ((ViewPager) activity.findViewById(R.id.fragment_pager_container)).setCurrentItem(page, false);
        settle();
    }

    /**
     * Ticks a box on the all-songs page, which adds that song to the playlist. Position p is song
     * id p+1 here, so check(5) and check(7) put songs 6 and 8 in the playlist.
     */
    private void check(int position) {
        ((CheckBox) row(R.id.first_fragment__recycler_view, position).findViewById(R.id.checkBox_song)).setChecked(true);
    }

    /**
     * Throws if no song is marked playing, because getIsplayngBD then returns null, as the timer
     * tests show.
     */
    private int playingId() {
        return new BDHandler(app).getIsplayngBD().getId();
    }

    /** Starts the screen that MainActivity asked for last, as the phone would on top of it. */
    private <T extends Activity> ActivityController<T> openNext(Class<T> screen) {
        // MainActivity is paused first, as it would be when another screen covers it. The assert
        // then fails if the screen it started last is a different one.
        main.pause();
        lastStarted = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), lastStarted.getComponent().getClassName());
        return Robolectric.buildActivity(screen, lastStarted).setup();
    }

    /** Closes the screen on top and hands its result to MainActivity, which comes back unless it finished. */
    private void closeScreen(ActivityController<? extends Activity> screen) {
        // The result reaches MainActivity while it is still paused, and the closed screen is
        // destroyed only after that. The final settle runs the broadcasts and service starts or
        // stops sent during these lifecycle calls.
        screen.pause();
        shadowOf(activity).receiveResult(lastStarted, shadowOf(screen.get()).getResultCode(), null);
        if (activity.isFinishing()) {
            main.stop().destroy();
        } else {
            main.resume();
        }
        screen.stop().destroy();
        settle();
    }

    /**
     * findViewsWithText matches parts of the text regardless of case. The equality check keeps
     * only views whose whole text is the label, ignoring case. Every view that matches is clicked,
     * and nothing happens if none match.
     */
    private void clickText(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equalsIgnoreCase(text)) {
                view.performClick();
            }
        }
    }

    @Test
    public void startShowsToolbarTabsAndAllSongs() {
        startApp();

        assertNotNull(activity.findViewById(R.id.repeat_image_button));
        assertNotNull(activity.findViewById(R.id.timer_image_button));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The default test locale is English, so the third tab reads Playlist.
        assertEquals("Playlist", tabs.getTabAt(2).getText());
        // There are 26 rows, and index 25 holds song26_name, which shows that the database keeps
        // the songs in id order.
        assertEquals(26, list(R.id.first_fragment__recycler_view).getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.song26_name), new BDHandler(app).getAllSongs().get(25).getNameSong());
    }

    @Test
    public void checkBoxesEditThePlaylist() {
        startApp();
        // The toast is checked without settle because it is shown as soon as the box is ticked.
        check(2);
        assertEquals(activity.getString(R.string.lullabies_added_to_playlist), ShadowToast.getTextOfLatestToast());
        check(4);
        ((CheckBox) row(R.id.first_fragment__recycler_view, 2).findViewById(R.id.checkBox_song)).setChecked(false);
        assertEquals(activity.getString(R.string.lullabies_removed_from_playlist), ShadowToast.getTextOfLatestToast());

        // After ticking rows 2 and 4 and unticking row 2, only song 5 is left, so the playlist has
        // a single row that shows song5_text1.
        showPage(2);
        assertEquals(1, list(R.id.third_fragment__recycler_view).getAdapter().getItemCount());
        TextView name = row(R.id.third_fragment__recycler_view, 0).findViewById(R.id.name_of_song);
        assertEquals(activity.getString(R.string.song5_text1), name.getText().toString());
    }

    @Test
    public void rowButtonsPlayStopAndSwitch() {
        startApp();
        int all = R.id.first_fragment__recycler_view;
        // Clicking a playing row again stops it. Clicking another row switches to that song and
        // puts the first row back to the play icon. Row 3 is song id 4.
        clickRow(all, 0);
        assertTrue(BackgroundSoundService.isPlayerWorking);
        assertEquals(R.drawable.ic_stop_black_24dp, rowIcon(all, 0));
        clickRow(all, 3);
        assertEquals(4, playingId());
        assertEquals(R.drawable.ic_play_arrow_black_24dp, rowIcon(all, 0));
        clickRow(all, 3);
        assertFalse(BackgroundSoundService.isPlayerWorking);
        assertEquals(R.drawable.ic_play_arrow_black_24dp, rowIcon(all, 3));

        check(5);
        check(7);
        showPage(2);
        int playlist = R.id.third_fragment__recycler_view;
        // Playlist row 1 is the second checked song, id 8. getIdSongForPlayer reads the id the
        // service was told to play, and row 0 then switches playback to id 6.
        clickRow(playlist, 1);
        assertEquals(8, BackgroundSoundService.getIdSongForPlayer(app));
        assertEquals(R.drawable.ic_stop_black_24dp, rowIcon(playlist, 1));
        clickRow(playlist, 0);
        assertEquals(6, playingId());
        assertTrue(BackgroundSoundService.isPlayerWorking);
    }

    @Test
    public void playerPageShowsTheSongAndSteps() {
        startApp();
        // Before anything plays, the player page shows song 1. Pressing play marks song 1 as
        // playing and turns the button into a stop icon.
        showPage(1);
        TextView name = activity.findViewById(R.id.textView__second_fragment);
        assertEquals(activity.getString(R.string.song_text1_1), name.getText().toString());
        activity.findViewById(R.id.stopPlayButton_second_fragment).performClick();
        settle();
        assertEquals(1, playingId());
        ImageButton playStop = activity.findViewById(R.id.stopPlayButton_second_fragment);
        assertEquals(R.drawable.ic_stop_black_24dp, shadowOf(playStop.getDrawable()).getCreatedFromResId());

        // Previous from song 1 wraps to 26, and the page updates both the name and the picture to
        // that song.
        activity.findViewById(R.id.previousButton_second_fragment).performClick();
        settle();
        assertEquals(26, playingId());
        assertEquals(activity.getString(R.string.song26_name), name.getText().toString());
        ImageView picture = activity.findViewById(R.id.imageView_second_fragment);
        assertEquals(R.drawable.ggg_250x250, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // Next from song 26 wraps back to 1 and keeps the player running.
        activity.findViewById(R.id.nextButton_second_fragment).performClick();
        // The system may run the service's commands before the page's own broadcasts arrive.
        runServices();
        settle();
        assertEquals(1, playingId());
        assertTrue(BackgroundSoundService.isPlayerWorking);

        // The same button toggles, so a second press stops the player and brings back the play
        // icon.
        playStop.performClick();
        settle();
        assertFalse(BackgroundSoundService.isPlayerWorking);
        assertEquals(R.drawable.ic_play_arrow_black_24dp, shadowOf(playStop.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void endedSongHandsOnToTheNextAndListsFollow() {
        startApp();
        int all = R.id.first_fragment__recycler_view;
        // When song 26 ends on the all-songs page, play wraps to song 1 and the stop icon moves
        // from row 25 to row 0.
        clickRow(all, 25);
        endSong();
        assertEquals(1, playingId());
        assertEquals(R.drawable.ic_stop_black_24dp, rowIcon(all, 0));
        assertEquals(R.drawable.ic_play_arrow_black_24dp, rowIcon(all, 25));

        // With songs 3 and 10 checked, the end of song 3 leads to song 10, skipping the unchecked
        // songs between them, and the playlist icons follow.
        check(2);
        check(9);
        showPage(2);
        int playlist = R.id.third_fragment__recycler_view;
        clickRow(playlist, 0);
        endSong();
        assertEquals(10, playingId());
        assertEquals(R.drawable.ic_stop_black_24dp, rowIcon(playlist, 1));
        assertEquals(R.drawable.ic_play_arrow_black_24dp, rowIcon(playlist, 0));
    }

    @Test
    public void repeatButtonSwitchesAndIsKept() {
        startApp();
        // With repeat on, the end of song 5 starts song 5 again instead of 6.
        activity.findViewById(R.id.repeat_image_button).performClick();
        assertEquals(R.drawable.ic_repeat_one_black_24dp, background(R.id.repeat_image_button));
        assertEquals(activity.getString(R.string.text_toast_switch_on_repeat), ShadowToast.getTextOfLatestToast());
        clickRow(R.id.first_fragment__recycler_view, 4);
        endSong();
        assertEquals(5, playingId());

        // Destroying the activity and starting a new one shows that the repeat setting is not lost
        // with the activity. A second click turns repeat off and shows the matching icon and
        // toast.
        main.pause().stop().destroy();
        settle();
        startApp();
        assertEquals(R.drawable.ic_repeat_one_black_24dp, background(R.id.repeat_image_button));
        activity.findViewById(R.id.repeat_image_button).performClick();
        assertEquals(R.drawable.ic_repeat_black_24dp, background(R.id.repeat_image_button));
        assertEquals(activity.getString(R.string.text_toast_switch_off_repeat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sleepTimerIsSetAndDeleted() {
        startApp();
        activity.findViewById(R.id.timer_image_button).performClick();
        ActivityController<TimerActivity> timer = openNext(TimerActivity.class);
        EditText minutes = timer.get().findViewById(R.id.editText_timer_activity);
        // With 30 minutes set, the alarm must fall within 5 seconds of now plus 30 × 60 × 1000 =
        // 1,800,000 ms. The slack covers the time the click takes.
        minutes.setText("30");
        long now = System.currentTimeMillis();
        timer.get().findViewById(R.id.enter_btn_timer_activity).performClick();
        assertTrue(timer.get().isFinishing());
        assertEquals("The music will stop in 30 minutes", ShadowToast.getTextOfLatestToast());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long at = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        assertTrue(Math.abs(at - now - 30 * 60 * 1000) < 5000);
        // On return, MainActivity shows the yellow timer icon, meaning a timer is set.
        closeScreen(timer);
        assertEquals(R.drawable.ic_av_timer_yellow_24dp, background(R.id.timer_image_button));

        // On reopening, the screen shows the stored 30. Delete cancels the alarm, so none is
        // scheduled afterwards, and the button goes back to the black icon.
        activity.findViewById(R.id.timer_image_button).performClick();
        timer = openNext(TimerActivity.class);
        assertEquals("30", ((TextView) timer.get().findViewById(R.id.time_text_view__timer_activity)).getText().toString());
        timer.get().findViewById(R.id.delete_btn_timer_activity).performClick();
        assertEquals(activity.getString(R.string.toast_text_timer_off), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        closeScreen(timer);
        assertEquals(R.drawable.ic_av_timer_black_24dp, background(R.id.timer_image_button));
    }

    @Test
    public void timerEndStopsPlaybackAndOpensEndScreen() throws Exception {
        startApp();
        // Writes a 5 minute timer straight into the preferences instead of using TimerActivity,
        // then starts song 1. The alarm fired below is the one scheduled once playback has
        // started.
        MainActivity.writeToSP(5, "BackgroundPlayer", "timer", app);
        clickRow(R.id.first_fragment__recycler_view, 0);
        // The alarm may fire in a new process, where the receiver's static time starts over.
        Field time = AlarmForStopService.class.getDeclaredField("time");
        time.setAccessible(true);
        time.setInt(null, 0);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        try {
            // Sending the scheduled PendingIntent is how the alarm fires here. A cancelled intent
            // is turned into a test failure.
            shadowOf(alarms).getNextScheduledAlarm().operation.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        settle();
        // After the alarm, the player is off and no song is marked playing. MainActivity, still in
        // front, starts EndPlayActivity, and that screen's button finishes it.
        assertFalse(BackgroundSoundService.isPlayerWorking);
        assertNull(new BDHandler(app).getIsplayngBD());
        ActivityController<EndPlayActivity> end = openNext(EndPlayActivity.class);
        end.get().findViewById(R.id.button__end_play).performClick();
        assertTrue(end.get().isFinishing());
    }

    @Test
    public void leavingPostsTheNotificationAndComingBackClearsIt() {
        startApp();
        clickRow(R.id.first_fragment__recycler_view, 1);
        // Leaving while song 2 plays posts exactly one notification, titled with the song, with
        // Previous, Stop and Next actions.
        main.pause().stop();
        assertEquals(1, notifications().size());
        Notification playing = notifications().get(0);
        assertEquals(activity.getString(R.string.song2_text1), playing.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Previous", playing.actions[0].title);
        assertEquals("Stop", playing.actions[1].title);
        assertEquals("Next", playing.actions[2].title);
        // The media session token is kept so the next posting can be checked to carry an equal
        // session.
        Object session = playing.extras.get(Notification.EXTRA_MEDIA_SESSION);
        // Coming back to the app clears the notification.
        main.restart().start().resume();
        assertTrue(notifications().isEmpty());
        main.pause().stop();
        assertEquals(session, notifications().get(0).extras.get(Notification.EXTRA_MEDIA_SESSION));
        main.restart().start().resume();

        // Clicking row 1 again stops the song. Leaving now posts the notification_text3
        // notification, which has no action buttons.
        clickRow(R.id.first_fragment__recycler_view, 1);
        main.pause().stop();
        Notification waiting = notifications().get(0);
        assertEquals(activity.getString(R.string.notification_text3), waiting.extras.getString(Notification.EXTRA_TITLE));
        assertNull(waiting.actions);
    }

    /** The system may run the service's commands before the receiver's own broadcasts arrive. */
    private void press(String button) throws PendingIntent.CanceledException {
        // Sends every action with that title. runOneTask then runs just one queued main-looper
        // task, and runServices carries out any service start or stop requested so far before
        // settle delivers the rest.
        for (Notification.Action action : notifications().get(0).actions) {
            if (action.title.equals(button)) {
                action.actionIntent.send();
            }
        }
        shadowOf(Looper.getMainLooper()).runOneTask();
        runServices();
        settle();
    }

    @Test
    public void notificationButtonsDriveThePlayer() throws Exception {
        startApp();
        // Next from song 26 wraps to 1, and Previous goes back to 26. Stop ends the service
        // entirely, so service is null, and the middle action becomes Play, which resumes song 26.
        clickRow(R.id.first_fragment__recycler_view, 25);
        main.pause().stop();
        press("Next");
        assertEquals(1, playingId());
        assertTrue(BackgroundSoundService.isPlayerWorking);
        press("Previous");
        assertEquals(26, playingId());
        press("Stop");
        assertFalse(BackgroundSoundService.isPlayerWorking);
        assertNull(service);
        assertEquals("Play", notifications().get(0).actions[1].title);
        press("Play");
        assertTrue(BackgroundSoundService.isPlayerWorking);
        assertEquals(26, BackgroundSoundService.getIdSongForPlayer(app));
    }

    @Test
    public void menuOpensItsScreens() {
        startApp();
        // Each menu item is chosen by its visible text. The menu closes with a result, and
        // MainActivity then opens the matching screen or store page.
        clickText(activity, activity.getString(R.string.menu));
        ActivityController<MenuActivity> menu = openNext(MenuActivity.class);
        clickText(menu.get(), activity.getString(R.string.menu_other_apps));
        closeScreen(menu);
        ActivityController<OtherAppsActivity> otherApps = openNext(OtherAppsActivity.class);
        clickText(otherApps.get(), activity.getString(R.string.other_apps_button));
        // The other-apps button starts a store search intent. The Rate item below instead makes
        // MainActivity start the store details page for this package directly.
        assertEquals("market://search?q=pub:TelteLix", shadowOf(otherApps.get()).getNextStartedActivity().getDataString());
        closeScreen(otherApps);

        clickText(activity, activity.getString(R.string.menu));
        menu = openNext(MenuActivity.class);
        clickText(menu.get(), activity.getString(R.string.menu_rate));
        closeScreen(menu);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.teltelix.lullabymusicbox", store.getDataString());

        clickText(activity, activity.getString(R.string.menu));
        menu = openNext(MenuActivity.class);
        clickText(menu.get(), activity.getString(R.string.menu_instruction));
        closeScreen(menu);
        // The instruction text mentions the Playlist tab, and its back button finishes the screen.
        ActivityController<InstructionActivity> instruction = openNext(InstructionActivity.class);
        TextView text = instruction.get().findViewById(R.id.textView__instruction_layout);
        assertTrue(text.getText().toString().contains("Playlist"));
        clickText(instruction.get(), activity.getString(R.string.back));
        assertTrue(instruction.get().isFinishing());
        closeScreen(instruction);

        clickText(activity, activity.getString(R.string.menu));
        menu = openNext(MenuActivity.class);
        // Choosing exit from the menu leads to ExitActivity, which openNext asserts was started.
        clickText(menu.get(), activity.getString(R.string.menu_exit));
        closeScreen(menu);
        openNext(ExitActivity.class);
    }

    @Test
    public void exitConfirmationAndDoubleBack() throws InterruptedException {
        startApp();
        // A back press right after start opens the exit confirmation, and choosing back there
        // keeps MainActivity. A second back press soon after finishes it directly, which stops
        // playback and leaves no notification.
        clickRow(R.id.first_fragment__recycler_view, 0);
        activity.onBackPressed();
        ActivityController<ExitActivity> exit = openNext(ExitActivity.class);
        clickText(exit.get(), activity.getString(R.string.back));
        closeScreen(exit);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        main.pause().stop().destroy();
        settle();
        assertFalse(BackgroundSoundService.isPlayerWorking);
        assertTrue(notifications().isEmpty());

        startApp();
        clickRow(R.id.first_fragment__recycler_view, 0);
        // The 2.1 second wait is longer than the window in which a second back press finishes the
        // app directly, so this press opens the confirmation again. Choosing exit there destroys
        // MainActivity.
        Thread.sleep(2100);
        activity.onBackPressed();
        exit = openNext(ExitActivity.class);
        clickText(exit.get(), activity.getString(R.string.exit));
        closeScreen(exit);
        assertTrue(activity.isDestroyed());
        assertFalse(BackgroundSoundService.isPlayerWorking);
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void adsAreRequestedByTheirRules() {
        // Seven starts run within one test, so the start count carries over between them, and only
        // the seventh start requests an interstitial. The log is cleared on every pass, so the
        // banner check after the loop covers the seventh start alone.
        for (int start = 1; start <= 7; start++) {
            ShadowLog.clear();
            startApp();
            assertEquals(start == 7 ? 1 : 0, adRequests("interstitial"));
            main.pause().stop().destroy();
        }
        assertEquals(1, adRequests("banner"));

        // activity is the seventh MainActivity, already destroyed, yet its pager still changes
        // pages. Alternating between pages 1 and 0, sixteen changes give interstitial requests
        // only at changes 8 and 16, one on every eighth change.
        ViewPager pager = activity.findViewById(R.id.fragment_pager_container);
        for (int change = 1; change <= 16; change++) {
            ShadowLog.clear();
            pager.setCurrentItem(change % 2, false);
            assertEquals(change == 8 || change == 16 ? 1 : 0, adRequests("interstitial"));
        }
    }

    /**
     * Counts log entries under that tag whose message starts with kind, so interstitial and banner
     * requests are told apart by their prefix.
     */
    private int adRequests(String kind) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdsStandIn")) {
            if (item.msg.startsWith(kind)) {
                count++;
            }
        }
        return count;
    }
}
