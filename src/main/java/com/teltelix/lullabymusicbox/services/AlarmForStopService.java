/*
 * Schedules a one-shot wake-up alarm that stops lullaby playback after the chosen number of
 * minutes, and handles that alarm when it fires. The constructor cancels any earlier alarm with
 * the same request code, then schedules a broadcast back to this receiver that carries the minute
 * count. When it fires, onReceive checks that count against the timer still stored in the
 * "BackgroundPlayer" preferences. If they match, it sets the "stopped playing by alarm" flag and
 * clears playing flags in the database, then either stops BackgroundSoundService and opens
 * EndPlayActivity or broadcasts BackgroundSoundService.BROADCAST_ACTION so the service tears
 * itself down.
 */
package com.teltelix.lullabymusicbox.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.teltelix.lullabymusicbox.R;
import com.teltelix.lullabymusicbox.Ui.main.EndPlayActivity;
import com.teltelix.lullabymusicbox.bd.BDHandler;

import java.util.Calendar;

public class AlarmForStopService extends BroadcastReceiver {
    /**
     * Static so the instance the system creates in onReceive can compare against the time set by
     * the last constructor call in this process. The alarm's intent carries it too, for an alarm
     * that fires in a new process.
     */
    static private int time;
    private int requestCode;
    private Context context;
    private BDHandler bdHandler;
    private AlarmManager alarmManager;
    private static final int SECONDS_IN_MINUTES= 60;

    /**
     * Used when the system creates this receiver to deliver the alarm; onCancelAlarm relies on
     * context and alarmManager, which only the other constructor sets.
     */
    public AlarmForStopService(){

    }

    public AlarmForStopService(Context context, Bundle data, int time,int requestCode) {
        this.requestCode=requestCode;
        this.context=context;
        bdHandler =new BDHandler(context);
        AlarmForStopService.time =time;
        alarmManager=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling first keeps at most one pending stop alarm per request code;
        // FLAG_UPDATE_CURRENT below also replaces the extras of a matching pending intent.
        onCancelAlarm();
        Intent intent =new Intent(context, AlarmForStopService.class);
        intent.putExtra("MyRemindleBundleTelteLix",data);
        intent.putExtra("time",time);
        PendingIntent pendingIntent =PendingIntent.getBroadcast(context,requestCode,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // time is in minutes, so a timer of 15 schedules the alarm 15 * 60 = 900 seconds from now.
        calendar.add(Calendar.SECOND, time * SECONDS_IN_MINUTES);
        alarmManager.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),pendingIntent);
        Toast.makeText(context, context.getString(R.string.text_alarm_service_toast)+ " " +  time+  " " + context.getString(R.string.text_alarm_service_toast_2), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        bdHandler =new BDHandler(context);
        SharedPreferences sP= context.getSharedPreferences("BackgroundPlayer",Context.MODE_PRIVATE);
        // Acts only if the stored timer still equals the minutes this alarm was set for and is not
        // -1, so an alarm left from a changed or switched-off timer does nothing; for example, an
        // alarm set for 15 is ignored once the timer reads 30.
        if (    sP.getInt("timer",0) == intent.getIntExtra("time",time) && sP.getInt("timer",0) != -1) {
            SharedPreferences.Editor editor =sP.edit();
            editor.putInt("stopped playing by alarm",1);
            editor.apply();
            int value=sP.getInt("BackgroundPlayer",0);
            bdHandler.setAllstopIsplayngBD();
            // With BackgroundPlayer 0 the service is stopped directly and the end screen is
            // opened; FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context has no task.
            if (value==0) {
                context.stopService(new Intent(context, BackgroundSoundService.class));
                Intent intent1 = new Intent(context, EndPlayActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent1);
            }
            // With BackgroundPlayer 1 the service is stopped through its broadcast, and
            // showEndPlay is set instead of opening the end screen here.
            if (value==1){
                editor.putInt("showEndPlay",1);
                editor.putInt("BackgroundPlayer", 0);
                editor.putInt("stopped playing by alarm",1);
                editor.apply();
                context.sendBroadcast(new Intent(BackgroundSoundService.BROADCAST_ACTION));
            }
        }
    }

    /**
     * Matches the alarm by target class and request code; extras take no part in PendingIntent
     * matching, so this finds the alarm scheduled with extras.
     */
    public void onCancelAlarm(){
        Intent intent =new Intent(context, AlarmForStopService.class);
        PendingIntent pendingIntent =PendingIntent.getBroadcast(context,requestCode,intent,PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent);
    }
}
