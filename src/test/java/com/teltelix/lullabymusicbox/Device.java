package com.teltelix.lullabymusicbox;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.teltelix.lullabymusicbox.Ui.main.MenuActivity;
import com.teltelix.lullabymusicbox.Ui.main.fragments.SecondPageFragment;
import com.teltelix.lullabymusicbox.services.AlarmForStopService;
import com.teltelix.lullabymusicbox.services.AlarmService;
import com.teltelix.lullabymusicbox.services.BackgroundSoundService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the phone's part that Robolectric only records: it runs the started and stopped
 * BackgroundSoundService, gives every song a length, and puts the app's static state back between
 * tests, since Robolectric keeps one class loader for all of them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Device {
    static final int SONG_MS = 1000;
    private static final Class<?>[] WITH_STATE = {MainActivity.class, BackgroundSoundService.class,
            SecondPageFragment.class, AlarmService.class, AlarmForStopService.class, MenuActivity.class};
    private static final Map<Field, Object> FIRST_VALUES = new HashMap<>();

    protected Application app;
    protected ServiceController<BackgroundSoundService> service;
    private int startId;

    @Before
    public void resetDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (Class<?> c : WITH_STATE) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    if (!FIRST_VALUES.containsKey(f)) {
                        FIRST_VALUES.put(f, f.get(null));
                    }
                    f.set(null, FIRST_VALUES.get(f));
                }
            }
        }
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
    }

    /** Delivers what is pending and runs the service as the system would, until nothing is left. */
    protected void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (runServices());
    }

    /** Stops and starts the service as the app asked so far, before the looper delivers anything more. */
    protected boolean runServices() {
        boolean acted = false;
        while (shadowOf(app).getNextStoppedService() != null
                || service != null && shadowOf(service.get()).isStoppedBySelf()) {
            acted = true;
            if (service != null) {
                service.destroy();
                service = null;
            }
        }
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            acted = true;
            if (service == null) {
                service = Robolectric.buildService(BackgroundSoundService.class, started).create();
            }
            service.withIntent(started).startCommand(0, ++startId);
        }
        return acted;
    }

    protected List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Lets the playing song run to its end. */
    protected void endSong() {
        shadowOf(Looper.getMainLooper()).idleFor(SONG_MS + 10, TimeUnit.MILLISECONDS);
        settle();
    }
}
