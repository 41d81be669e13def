/*
 * Plays one lullaby at a time with MediaPlayer and moves on when each track ends, keeping
 * fragments, the notification and the stop timer in step through broadcasts, static fields and the
 * "BackgroundPlayer" preferences. onStartCommand starts a track only while the static player is
 * null, reading the song id from preferences and marking it as playing in the database.
 * onCompletion releases the player, stores the next id and calls onStartCommand again. onDestroy,
 * run by the system or by a BROADCAST_ACTION broadcast, releases the player only when a preference
 * flag asks for it, and only then tears down and calls stopSelf.
 */
package com.teltelix.lullabymusicbox.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.teltelix.lullabymusicbox.MainActivity;
import com.teltelix.lullabymusicbox.Ui.main.OneSong;
import com.teltelix.lullabymusicbox.Ui.main.fragments.FirstPageFragment;
import com.teltelix.lullabymusicbox.Ui.main.fragments.SecondPageFragment;
import com.teltelix.lullabymusicbox.Ui.main.fragments.ThirdPageFragment;
import com.teltelix.lullabymusicbox.bd.BDHandler;

public class BackgroundSoundService extends Service implements MediaPlayer.OnCompletionListener {
    public static final String CHANNEL_ID = "Music box chanel 77";
    public static final String BROADCAST_ACTION="com.teltelix.lullabymusicbox.main.BackgroundService.onDestroy";
    public static final String BROADCAST_ACTION_BUTTOS_NOTIF="com.teltelix.lullabymusicbox.main.BackgroundService.forNotifButtons";
    public static final int NOTIFY_ID = 333;
    /**
     * Static so it outlives a single service instance; null means nothing is loaded and is the
     * gate for starting a new track.
     */
    private static MediaPlayer player;
    private static int idSongForPlayer;
    private static int nextSongId;
    public static  boolean isNotifShowed;
    public static AlarmService alarmService;
    private static  BroadcastReceiver broadcastReceiver;
    private static int timer;
    public static boolean isPlayerWorking;
    private BDHandler bdHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        bdHandler = new BDHandler(getApplicationContext());
        timer=getTimeFromSP(getApplicationContext());
        SharedPreferences sP= getSharedPreferences("BackgroundPlayer",MODE_PRIVATE);
        SharedPreferences.Editor editor=sP.edit();
        // Clears stop requests left from an earlier run so that a stale flag cannot end the new
        // playback.
        editor.putInt("forExitApp", 0);
        editor.putInt("stopped playing by alarm", 0);
        editor.apply();
        // The alarm and the notification's stop button stop the service by broadcasting
        // BROADCAST_ACTION, which runs onDestroy here.
        broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Calls onDestroy as a plain method; the service keeps running unless a flag makes
                // onDestroy release the player and call stopSelf.
                onDestroy();
            }
        };

        IntentFilter intentFilter=new IntentFilter(BROADCAST_ACTION);
        getApplicationContext().registerReceiver(broadcastReceiver,intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isPlayerWorking = true;
        getBackGroundOreNot();
        // While a track is loaded, a further start request does nothing.
        if (player == null) {
            int repeat = getRepeat();
            // Only is_repeat values 0 and 1 start playback; onCompletion uses 1 to replay the same
            // id and anything else to advance.
            if (repeat == 0 || repeat == 1) {
                // Tells the list fragment at index 0 or 2 that playback started;
                // SecondPageFragment gets its own broadcast below.
                if (MainActivity.fragmentCount == 0) {
                    sendBroadcast(new Intent(FirstPageFragment.BROADCAST_ACTION));
                } else if (MainActivity.fragmentCount == 2) {
                    sendBroadcast(new Intent(ThirdPageFragment.BROADCAST_ACTION));
                }
                // The id is written by onCompletion or by the notification buttons before this
                // runs.
                idSongForPlayer = getIdSongForPlayer(this);
                timer=getTimeFromSP(getApplicationContext());
                OneSong song = bdHandler.getSongById(idSongForPlayer);
                SecondPageFragment.playindSong = song;
                sendBroadcast(new Intent(SecondPageFragment.BROADCAST_ACTION));
                bdHandler.updateIplayingSong(1, song.getId());
                // getMusicId is passed to MediaPlayer.create as a resource id, and initMediaPlayer
                // registers this service as the completion listener that drives onCompletion.
                player = initMediaPlayer(song.getMusicId());
                player.setVolume(100,100);
                player.setLooping(false);
                player.start();


                // при повторі пісні нотифікацію не оновлюэм
                if (MainActivity.isNotifShowed) {
                    if (repeat!=1)
                    MainActivity.showNotif(1, getApplicationContext());
                }

                //запускаэм таймер якшо юзер вибрав таймер і він ще не запущений
                if ((timer != -1) & (alarmService == null)) {
                    // AlarmService is built by hand and its onStartCommand is called with startId
                    // 0, the value its branch checks; it reads the timer from preferences, not
                    // from the "time" extra.
                    Intent alarm_intent = new Intent(this, AlarmService.class);
                    alarm_intent.putExtra("time", timer);
                    alarmService = new AlarmService(getApplicationContext());
                    alarmService.onStartCommand(alarm_intent, 0, 0);
                }

                //тут навпаки - якшо таймер вимкнений, а він уже запущений, то відміняэм таймер
                if ((timer == -1) & (alarmService != null)) {
                    // Cancels the pending stop alarm through AlarmForStopService.onCancelAlarm.
                    alarmService.onDestroy(); // ВІДМІНЯЕМ ТАЙМЕР
                    alarmService = null;
                }
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Each check below may release the player, and the final block runs only if the player
        // ended up null, so a call with no flag set leaves the current track playing.
        SharedPreferences sP= getSharedPreferences("BackgroundPlayer",MODE_PRIVATE);
        SharedPreferences.Editor editor=sP.edit();
        int value=sP.getInt("BackgroundPlayer", 0);
        int forExitApp = sP.getInt("forExitApp", 0);
        int ifFragmentWhantStopService =sP.getInt("ifFragmentWhantStopService",0);
        // Set by the notification buttons before they stop or restart the service, and reset here
        // so it acts only once.
        if (ifFragmentWhantStopService==1){
            editor.putInt("ifFragmentWhantStopService",0);
            editor.apply();
            if (player!=null) {
                player.release();
                player=null;
            }
        }
        // forExitApp 1 also releases the player; onCreate and the final block reset it to 0.
        if ((player != null) & (forExitApp==1)) {
                player.release();
                player = null;
        }
        if ((player!=null) & (value==1)){
                    editor.putInt("forFragmentsCount",0);
                    editor.apply();
                }
        // Alarm path: AlarmForStopService set this flag. The notification is hidden with
        // showNotif(0), the timer service is stopped and the flag is reset before the player is
        // released.
        if (isAlarmWantStopService() & (player!=null) ) {
                MainActivity.showNotif(0,getApplicationContext());
                isNotifShowed=false;
                if (alarmService!=null) {
                    alarmService.stopSelf();
                    alarmService=null;
                }
                editor.putInt("stopped playing by alarm", 0);
                editor.apply();
                player.release();
                player = null;

        }
        // Teardown happens only after release: the timer is cancelled, SecondPageFragment is told
        // to refresh and the shown song is marked as not playing.
        if (player == null) {
            editor.putInt("forExitApp",0);
            editor.apply();
            if (alarmService!=null) {
                alarmService.onDestroy();
                alarmService = null;
            }
            isPlayerWorking =false;

            sendBroadcast(new Intent(SecondPageFragment.BROADCAST_ACTION));
            if (SecondPageFragment.playindSong!=null)
             SecondPageFragment.playindSong.setIsPlaying(0);
            super.onDestroy();
            stopSelf();
        }
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private int getRepeat() {
        SharedPreferences sPRepeat= getSharedPreferences("repeat_settings",MODE_PRIVATE);
        return sPRepeat.getInt("is_repeat", 0);
    }
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        timer=getTimeFromSP(getApplicationContext());
        int isRepeat = getRepeat();
        player.release();
        bdHandler.updateIplayingSong(0, idSongForPlayer);
        player=null;
        Intent intent = new Intent();
        if (isRepeat==1){
            nextSongId = getIdSongForPlayer(this);
        } else {
            nextSongId = bdHandler.getNextIdSong(getIdSongForPlayer(this), MainActivity.fragmentCount).getId();
        }
            setIdForPlayer(BackgroundSoundService.this,nextSongId);
            onStartCommand(intent,0,0);
    }

    private MediaPlayer initMediaPlayer(int id) {
        MediaPlayer mPlayer = MediaPlayer.create(getApplicationContext(), id);
        mPlayer.setOnCompletionListener(this);
        return mPlayer;
    }
    /**
     * -1 means no timer and is what onStartCommand checks to start or cancel the alarm.
     */
    public static int getTimeFromSP(Context context) {
        SharedPreferences sPTimer= context.getSharedPreferences("BackgroundPlayer", MODE_PRIVATE);
        return  sPTimer.getInt("timer", -1);
    }

    public static void setIdForPlayer(Context context, int id) {
        SharedPreferences sPhandle = context.getSharedPreferences("BackgroundPlayer",MODE_PRIVATE);
        SharedPreferences.Editor editor = sPhandle.edit();
        editor.putInt("id song for player", id);
        editor.apply();
    }

    public static int getIdSongForPlayer(Context context) {
        SharedPreferences sPhandle = context.getSharedPreferences("BackgroundPlayer",MODE_PRIVATE);
        return sPhandle.getInt("id song for player", 5);
    }
    private int getBackGroundOreNot(){
        SharedPreferences sP = getApplicationContext().getSharedPreferences("BackgroundPlayer",MODE_PRIVATE);
        return sP.getInt("BackgroundPlayer", 0);
    }
    /**
     * True only when AlarmForStopService has written 1 under "stopped playing by alarm".
     */
    private boolean isAlarmWantStopService(){
        SharedPreferences sP= getSharedPreferences("BackgroundPlayer",MODE_PRIVATE);
        int value=sP.getInt("stopped playing by alarm",0);
        if (value==1)
            return true;
        else
            return false;
    }
    /**
     * Writes the same key as setIdForPlayer, so the next onStartCommand with a null player plays
     * this song.
     */
    public static void writeToSP(OneSong song, Context context) {

        SharedPreferences sPhandle = context.getSharedPreferences("BackgroundPlayer",MODE_PRIVATE);
        SharedPreferences.Editor editor = sPhandle.edit();
        editor.putInt("id song for player", song.getId());
        editor.apply();
    }
}
