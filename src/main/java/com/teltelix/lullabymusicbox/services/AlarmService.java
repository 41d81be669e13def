/*
 * Reads the timer minutes from the "BackgroundPlayer" preferences and creates an
 * AlarmForStopService with request code 50, keeping it in a static field so that onDestroy can
 * cancel that same alarm.
 */
package com.teltelix.lullabymusicbox.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

public class AlarmService extends Service {
    public static final String BROADCAST_ACTION = "com.teltelix.lullabymusicbox.Ui.main.AlarmService.onCancel";
    private Context context;
    private int timeoutSeconds;
    private Bundle data;
    private static AlarmForStopService alarm;
    public AlarmService(){

    }
    public AlarmService(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // BackgroundSoundService calls this directly with startId 0, and that call is what
        // schedules the alarm; it uses the context given to the one-argument constructor.
        if (startId==0) {
            data = new Bundle();
            SharedPreferences sP = context.getSharedPreferences("BackgroundPlayer", Context.MODE_PRIVATE);
            // -1 is returned when no timer is stored.
            timeoutSeconds = sP.getInt("timer", -1);
            alarm = new AlarmForStopService(context, data, timeoutSeconds, 50);
        }
        return START_STICKY;
    }


    @Override
    public void onDestroy() {
        alarm.onCancelAlarm();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
