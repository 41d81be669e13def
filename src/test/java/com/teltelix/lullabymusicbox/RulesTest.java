/*
 * Checks the single rules behind the user-level jobs, mostly by calling BDHandler,
 * BackgroundSoundService, AlarmForStopService and the timer screen directly rather than through
 * MainActivity's views. filledSongs loads the song list into the database, and prefs reads an int
 * from the BackgroundPlayer preferences. A test can therefore set a flag, call one method and read
 * the result. Service starts go through settle, which creates, starts or stops
 * BackgroundSoundService as the system would.
 */
package com.teltelix.lullabymusicbox;

import android.app.Notification;
import android.content.Intent;
import android.widget.EditText;

import com.teltelix.lullabymusicbox.Ui.main.EndPlayActivity;
import com.teltelix.lullabymusicbox.Ui.main.OneSong;
import com.teltelix.lullabymusicbox.Ui.main.TimerActivity;
import com.teltelix.lullabymusicbox.bd.BDHandler;
import com.teltelix.lullabymusicbox.services.AlarmForStopService;
import com.teltelix.lullabymusicbox.services.BackgroundSoundService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules and branches that the jobs rest on.
 */
public class RulesTest extends Device {

    /**
     * Tests that never start MainActivity use this to put the full song list into the database.
     */
    private BDHandler filledSongs() {
        BDHandler bdHandler = new BDHandler(app);
        bdHandler.addSongs(bdHandler.getSongsList());
        return bdHandler;
    }

    /**
     * Reads through MainActivity's own helper, so the test sees exactly what the code under test
     * wrote.
     */
    private int prefs(String key) {
        return MainActivity.getValueFromSPBackgroundPlayer(key, app);
    }

    @Test
    public void allSongsStepAndWrapAtBothEnds() {
        BDHandler bdHandler = filledSongs();
        // A second argument of 0 means the all-songs page: next from 26 wraps to 1, previous from
        // 1 wraps to 26, and other ids step by one.
        assertEquals(1, bdHandler.getNextIdSong(26, 0).getId());
        assertEquals(26, bdHandler.getPreviousIdSong(1, 0).getId());
        assertEquals(13, bdHandler.getNextIdSong(12, 0).getId());
    }

    @Test
    public void playlistStepsOverUncheckedSongsAndWraps() {
        BDHandler bdHandler = filledSongs();
        // With nothing checked both just step by one.
        assertEquals(4, bdHandler.getNextIdSong(3, 2).getId());
        assertEquals(2, bdHandler.getPreviousIdSong(3, 2).getId());

        // With only songs 3 and 24 checked, next and previous jump between them in both
        // directions, wrapping across the end of the list.
        bdHandler.updateChekedSong(1, 3);
        bdHandler.updateChekedSong(1, 24);
        assertEquals(24, bdHandler.getNextIdSong(3, 2).getId());
        assertEquals(3, bdHandler.getNextIdSong(24, 2).getId());
        assertEquals(24, bdHandler.getPreviousIdSong(3, 2).getId());
        assertEquals(3, bdHandler.getPreviousIdSong(24, 2).getId());

        // When 3 is the only checked song, next wraps around to song 3 itself.
        bdHandler.updateChekedSong(0, 24);
        assertEquals(3, bdHandler.getNextIdSong(3, 2).getId());
    }

    @Test
    public void unknownPageGivesAnEmptySong() {
        BDHandler bdHandler = filledSongs();
        // Page 1 and page 3, meaning any page other than 0 and 2, yield an empty OneSong with id 0
        // and no name rather than null.
        OneSong none = bdHandler.getNextIdSong(5, 1);
        assertEquals(0, none.getId());
        assertNull(none.getNameSong());
        assertEquals(0, bdHandler.getPreviousIdSong(5, 3).getId());
    }

    @Test
    public void stoppingAllKeepsOrderAndOtherColumns() {
        BDHandler bdHandler = filledSongs();
        // Song 7 is checked and two songs are marked playing. setAllstopIsplayngBD must clear
        // every playing mark but keep each row's id, name, music id and check state in the same
        // order.
        bdHandler.updateChekedSong(1, 7);
        bdHandler.updateIplayingSong(1, 7);
        bdHandler.updateIplayingSong(1, 20);
        ArrayList<OneSong> before = bdHandler.getAllSongs();

        bdHandler.setAllstopIsplayngBD();

        ArrayList<OneSong> after = bdHandler.getAllSongs();
        assertNull(bdHandler.getIsplayngBD());
        assertEquals(26, after.size());
        for (int i = 0; i < 26; i++) {
            assertEquals(before.get(i).getId(), after.get(i).getId());
            assertEquals(before.get(i).getNameSong(), after.get(i).getNameSong());
            assertEquals(before.get(i).getMusicId(), after.get(i).getMusicId());
            assertEquals(before.get(i).getIsCheck(), after.get(i).getIsCheck());
        }
        // Index 6 is song 7, which is still checked.
        assertEquals(1, after.get(6).getIsCheck());
    }

    @Test
    public void timerScreenRefusesEmptyZeroAndTooLong() {
        ActivityController<TimerActivity> timer = Robolectric.buildActivity(TimerActivity.class).setup();
        EditText minutes = timer.get().findViewById(R.id.editText_timer_activity);

        // Empty input, 10000, and an 11-digit number too large for an int are each refused with a
        // toast. After that, 0 adds no fourth toast, does not finish the screen and leaves the
        // stored time at -1.
        timer.get().findViewById(R.id.enter_btn_timer_activity).performClick();
        assertEquals(app.getString(R.string.toast_text_if_empty_edittext), ShadowToast.getTextOfLatestToast());

        minutes.setText("10000");
        timer.get().findViewById(R.id.enter_btn_timer_activity).performClick();
        assertEquals(app.getString(R.string.toast_text_if_time_not_less_10000), ShadowToast.getTextOfLatestToast());

        minutes.setText("12345678901");
        timer.get().findViewById(R.id.enter_btn_timer_activity).performClick();
        assertEquals(app.getString(R.string.toast_text_if_time_not_less_10000), ShadowToast.getTextOfLatestToast());

        minutes.setText("0");
        timer.get().findViewById(R.id.enter_btn_timer_activity).performClick();
        assertEquals(3, ShadowToast.shownToastCount());
        assertFalse(timer.get().isFinishing());
        assertEquals(-1, BackgroundSoundService.getTimeFromSP(app));
    }

    /**
     * Sets the id the service reads, then starts the service. settle creates the service and runs
     * its start command.
     */
    private void playSong(int id) {
        BackgroundSoundService.setIdForPlayer(app, id);
        app.startService(new Intent(app, BackgroundSoundService.class));
        settle();
    }

    @Test
    public void alarmDoesNothingOnceTheTimerChanged() {
        filledSongs();
        // Playback starts with a timer of 10, and the timer is changed to 20 before the alarm
        // arrives. The alarm must then be ignored: music keeps playing and no screen starts.
        MainActivity.writeToSP(10, "BackgroundPlayer", "timer", app);
        playSong(3);
        MainActivity.writeToSP(20, "BackgroundPlayer", "timer", app);

        new AlarmForStopService().onReceive(app, new Intent(app, AlarmForStopService.class));
        settle();

        assertTrue(BackgroundSoundService.isPlayerWorking);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void alarmInTheBackgroundStopsAndFlagsTheEndScreenForReturn() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // With MainActivity stopped, the alarm stops playback and posts the notification_text2
        // notification but starts no activity. When MainActivity resumes, it starts
        // EndPlayActivity and resets showEndPlay to 0.
        MainActivity.writeToSP(10, "BackgroundPlayer", "timer", app);
        playSong(3);
        main.pause().stop();

        new AlarmForStopService().onReceive(app, new Intent(app, AlarmForStopService.class));
        settle();

        assertFalse(BackgroundSoundService.isPlayerWorking);
        assertEquals(app.getString(R.string.notification_text2), notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertNull(shadowOf(app).getNextStartedActivity());
        main.restart().start().resume();
        assertEquals(EndPlayActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, prefs("showEndPlay"));
    }

    @Test
    public void serviceStopsOnlyWhenAFlagAsks() {
        // onDestroy is called directly to test each flag. With BackgroundPlayer and
        // forFragmentsCount at 1, the player keeps going and forFragmentsCount is reset.
        // ifFragmentWhantStopService or forExitApp at 1 stops the player, and each flag is reset
        // to 0 after use.
        filledSongs();
        playSong(2);
        // In the background a plain stop keeps the song going.
        MainActivity.writeToSP(1, "BackgroundPlayer", "BackgroundPlayer", app);
        MainActivity.writeToSP(1, "BackgroundPlayer", "forFragmentsCount", app);
        service.get().onDestroy();
        assertTrue(BackgroundSoundService.isPlayerWorking);
        assertEquals(0, prefs("forFragmentsCount"));

        MainActivity.writeToSP(1, "BackgroundPlayer", "ifFragmentWhantStopService", app);
        service.get().onDestroy();
        assertFalse(BackgroundSoundService.isPlayerWorking);
        assertEquals(0, prefs("ifFragmentWhantStopService"));

        playSong(2);
        MainActivity.writeToSP(1, "BackgroundPlayer", "forExitApp", app);
        service.get().onDestroy();
        assertFalse(BackgroundSoundService.isPlayerWorking);
        assertEquals(0, prefs("forExitApp"));
    }

    @Test
    public void notificationButtonsOnAnEmptyPlaylistOnlyToast() {
        // fragmentCount 2 is the playlist page, and no song is checked. Next toasts toast_error,
        // previous toasts that the play list is empty, and neither starts the service.
        Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.fragmentCount = 2;
        Intent next = new Intent(BackgroundSoundService.BROADCAST_ACTION_BUTTOS_NOTIF).putExtra("extra", "next");
        app.sendBroadcast(next);
        settle();
        assertEquals(app.getString(R.string.toast_error), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(next).putExtra("extra", "previous"));
        settle();
        assertEquals("play list is empty", ShadowToast.getTextOfLatestToast());
        assertFalse(BackgroundSoundService.isPlayerWorking);
        assertNull(service);
    }

    @Test
    public void ownScreensPostNoNotificationAndALeftOneIsClearedOnStart() {
        // A notification posted before start is cleared once MainActivity starts. Leaving for the
        // timer screen posts none.
        MainActivity.showNotif(2, app);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(notifications().isEmpty());

        main.get().findViewById(R.id.timer_image_button).performClick();
        main.pause().stop();
        assertTrue(notifications().isEmpty());
    }
}
