package com.teltelix.lullabymusicbox;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.teltelix.lullabymusicbox.services.BackgroundSoundService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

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
    private ActivityController<MainActivity> main;
    private MainActivity activity;

    private void startApp() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
    }

    private RecyclerView list(int listId) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private View row(int listId, int position) {
        return list(listId).findViewHolderForAdapterPosition(position).itemView;
    }

    private void clickRow(int listId, int position) {
        row(listId, position).findViewById(R.id.play_one_song_btn).performClick();
        settle();
    }

    private int rowIcon(int listId, int position) {
        ImageButton button = row(listId, position).findViewById(R.id.play_one_song_btn);
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private int background(int viewId) {
        return shadowOf(activity.findViewById(viewId).getBackground()).getCreatedFromResId();
    }

    private void showPage(int page) {
        ((ViewPager) activity.findViewById(R.id.fragment_pager_container)).setCurrentItem(page, false);
        settle();
    }

    private void check(int position) {
        ((CheckBox) row(R.id.first_fragment__recycler_view, position).findViewById(R.id.checkBox_song)).setChecked(true);
    }

    private int playingId() {
        return new BDHandler(app).getIsplayngBD().getId();
    }

    /** Starts the screen that the app asked for last, answering its result back to MainActivity. */
    private <T extends android.app.Activity> ActivityController<T> openNext(Class<T> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private void returnResult(ActivityController<?> screen, int requestCode) {
        main.pause();
        shadowOf(activity).receiveResult(new Intent(activity, screen.get().getClass()),
                shadowOf(screen.get()).getResultCode(), null);
        main.resume();
        settle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void startShowsToolbarTabsAndAllSongs() {
        startApp();

        assertNotNull(activity.findViewById(R.id.repeat_image_button));
        assertNotNull(activity.findViewById(R.id.timer_image_button));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("Playlist", tabs.getTabAt(2).getText());
        assertEquals(26, list(R.id.first_fragment__recycler_view).getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.song26_name), new BDHandler(app).getAllSongs().get(25).getNameSong());
    }

    @Test
    public void checkBoxesEditThePlaylist() {
        startApp();
        check(2);
        assertEquals(activity.getString(R.string.lullabies_added_to_playlist), ShadowToast.getTextOfLatestToast());
        check(4);
        ((CheckBox) row(R.id.first_fragment__recycler_view, 2).findViewById(R.id.checkBox_song)).setChecked(false);
        assertEquals(activity.getString(R.string.lullabies_removed_from_playlist), ShadowToast.getTextOfLatestToast());

        showPage(2);
        assertEquals(1, list(R.id.third_fragment__recycler_view).getAdapter().getItemCount());
        TextView name = row(R.id.third_fragment__recycler_view, 0).findViewById(R.id.name_of_song);
        assertEquals(activity.getString(R.string.song5_text1), name.getText().toString());
    }

    @Test
    public void rowButtonsPlayStopAndSwitch() {
        startApp();
        int all = R.id.first_fragment__recycler_view;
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
        showPage(1);
        TextView name = activity.findViewById(R.id.textView__second_fragment);
        assertEquals(activity.getString(R.string.song_text1_1), name.getText().toString());
        activity.findViewById(R.id.stopPlayButton_second_fragment).performClick();
        settle();
        assertEquals(1, playingId());
        ImageButton playStop = activity.findViewById(R.id.stopPlayButton_second_fragment);
        assertEquals(R.drawable.ic_stop_black_24dp, shadowOf(playStop.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.previousButton_second_fragment).performClick();
        settle();
        assertEquals(26, playingId());
        assertEquals(activity.getString(R.string.song26_name), name.getText().toString());
        activity.findViewById(R.id.nextButton_second_fragment).performClick();
        settle();
        assertEquals(1, playingId());

        playStop.performClick();
        settle();
        assertFalse(BackgroundSoundService.isPlayerWorking);
        assertEquals(R.drawable.ic_play_arrow_black_24dp, shadowOf(playStop.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void endedSongHandsOnToTheNextAndListsFollow() {
        startApp();
        int all = R.id.first_fragment__recycler_view;
        clickRow(all, 25);
        endSong();
        assertEquals(1, playingId());
        assertEquals(R.drawable.ic_stop_black_24dp, rowIcon(all, 0));
        assertEquals(R.drawable.ic_play_arrow_black_24dp, rowIcon(all, 25));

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
        activity.findViewById(R.id.repeat_image_button).performClick();
        assertEquals(R.drawable.ic_repeat_one_black_24dp, background(R.id.repeat_image_button));
        assertEquals(activity.getString(R.string.text_toast_switch_on_repeat), ShadowToast.getTextOfLatestToast());
        clickRow(R.id.first_fragment__recycler_view, 4);
        endSong();
        assertEquals(5, playingId());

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
        main.pause();
        ActivityController<TimerActivity> timer = openNext(TimerActivity.class);
        EditText minutes = timer.get().findViewById(R.id.editText_timer_activity);
        minutes.setText("30");
        long now = System.currentTimeMillis();
        timer.get().findViewById(R.id.enter_btn_timer_activity).performClick();
        assertTrue(timer.get().isFinishing());
        assertEquals("The music will stop in 30 minutes", ShadowToast.getTextOfLatestToast());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        long at = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        assertTrue(Math.abs(at - now - 30 * 60 * 1000) < 5000);
        main.resume();
        assertEquals(R.drawable.ic_av_timer_yellow_24dp, background(R.id.timer_image_button));

        activity.findViewById(R.id.timer_image_button).performClick();
        main.pause();
        timer = openNext(TimerActivity.class);
        assertEquals("30", ((TextView) timer.get().findViewById(R.id.time_text_view__timer_activity)).getText().toString());
        timer.get().findViewById(R.id.delete_btn_timer_activity).performClick();
        assertEquals(activity.getString(R.string.toast_text_timer_off), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        main.resume();
        assertEquals(R.drawable.ic_av_timer_black_24dp, background(R.id.timer_image_button));
    }
}
