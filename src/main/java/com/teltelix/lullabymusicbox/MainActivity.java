/*
 * Runs the music box's tabbed main screen and connects it to a background playback service, a
 * status-bar notification, and banner and interstitial ads. onCreate creates the notification
 * channel, registers the receiver for notification buttons, and builds the pager with its tabs and
 * the banner. onPause posts a notification when the user leaves for anything other than the app's
 * own screens, and onResume removes it. State is shared with other code through public static
 * fields and SharedPreferences files, mainly "BackgroundPlayer". In that file the key
 * "BackgroundPlayer" is 0 while this screen is in front and 1 otherwise. Menu and exit screens
 * report back through result codes, which onActivityResult turns into navigation or shutdown.
 */
package com.teltelix.lullabymusicbox;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.teltelix.lullabymusicbox.Ui.main.EndPlayActivity;
import com.teltelix.lullabymusicbox.Ui.main.ExitActivity;
import com.teltelix.lullabymusicbox.Ui.main.InstructionActivity;
import com.teltelix.lullabymusicbox.Ui.main.MenuActivity;
import com.teltelix.lullabymusicbox.Ui.main.OneSong;
import com.teltelix.lullabymusicbox.Ui.main.OtherAppsActivity;
import com.teltelix.lullabymusicbox.Ui.main.TimerActivity;
import com.teltelix.lullabymusicbox.Ui.main.fragments.FragmentPagerAdapterCustom;
import com.teltelix.lullabymusicbox.bd.BDHandler;
import com.teltelix.lullabymusicbox.services.BackgroundSoundService;
import com.teltelix.lullabymusicbox.services.BroadCastReseirverNotifButtons;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

/**
 * Many fields are static, so they outlive one instance of the screen and the static helpers below
 * can use them. A recreated activity therefore inherits their previous values.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Repeat mode: 0 means off and 1 means repeat one. The initial 3 is replaced by the stored
     * value in onCreate before anything here reads it.
     */
    public static int repeatingSong = 3;
    public PublisherAdView mAdView;
    /**
     * Counts resumes since the last onDestroy. Starting at -1 makes the first onResume land on 0,
     * and that is the only resume that skips clearing notifications.
     */
    private static int openAppCaunt = -1;
    /**
     * Counts page selections; onPageSelected uses it to decide when to request an interstitial.
     */
    private static int watchAd;

    public static BroadCastReseirverNotifButtons broadCastReseirverNotifButtons;
    public static final int NOTIFY_ID = 998;
    /**
     * Static so the static showNotif can post notifications and the exit paths can cancel them
     * without an activity instance.
     */
    public static NotificationManager notificationManager;
    /**
     * Guards registerReceiver so a recreated activity does not register the receiver a second
     * time. onDestroy resets it after unregistering.
     */
    public static boolean isReceirverRegistered;
    /**
     * True after showNotif posts. onResume and result code 90 read it before cancelling all
     * notifications.
     */
    public static boolean isNotifShowed;

    private ImageButton repeatBtn;
    private ImageButton timerBtn;
    //-----------------------------------------SP--Preferences------------------------------
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Handle on the "BackgroundPlayer" file, read in onResume for the "showEndPlay" flag.
     */
    private SharedPreferences preferences3;

    /**
     * Index of the last selected page, except that selecting page 1 leaves it unchanged.
     */
    public static int fragmentCount;
    /**
     * Index of the last selected page, including page 1.
     */
    public static int fragmenCountForResum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Loads the stored repeat mode before onResume calls changeIconRepeatBtn, which reads
        // repeatingSong.
        getRepeat();
        fragmentCount = 0;

        //------------------Notifications-----------------------------------
        broadCastReseirverNotifButtons = new BroadCastReseirverNotifButtons();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Channels exist only on API 26 and later, where every notification must name one.
            // Sound is cleared and vibration disabled so that posting or replacing the playback
            // notification stays silent.
            NotificationChannel notificationChannel = new NotificationChannel(BackgroundSoundService.CHANNEL_ID, "Music box chanel 77", NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            notificationChannel.setDescription("Music box");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);

            notificationManager.createNotificationChannel(notificationChannel);
        }

        // unregisterReceiver in onDestroy is paired with this registration and clears the flag
        // again.
        if (!isReceirverRegistered) {
            registerReceiver(broadCastReseirverNotifButtons, new IntentFilter(BackgroundSoundService.BROADCAST_ACTION_BUTTOS_NOTIF));
            isReceirverRegistered = true;
        }

        //--------------------Notifications----------------------------------
        setSPBackgroundOreNo(0);//для того чтобы знать активна апликатува или в фоне.
        repeatBtn = findViewById(R.id.repeat_image_button);
        timerBtn = findViewById(R.id.timer_image_button);

        // Clearing "showEndPlay" at startup means onResume opens EndPlayActivity only if the flag
        // is set to 1 after this point.
        preferences3 = getSharedPreferences("BackgroundPlayer", MODE_PRIVATE);
        editor = preferences3.edit();
        editor.putInt("showEndPlay", 0);
        editor.apply();
        // Writes 0 under "onStopPlayer" in its own preferences file.
        setIsplayerStopSP();

        FragmentManager fragmentManager = getSupportFragmentManager();
        TabLayout tabLayout = findViewById(R.id.tabs);
        final ViewPager viewPager = findViewById(R.id.fragment_pager_container);

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        FragmentPagerAdapterCustom adapter = new FragmentPagerAdapterCustom(fragmentManager, this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        Toolbar toolbar = findViewById(R.id.toolbar_info);
        setSupportActionBar(toolbar);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                // Takes the fragment at the selected index from the manager's list and calls
                // onHiddenChanged(false) on it so it can react to becoming visible.
                Fragment fragment = getSupportFragmentManager().getFragments().get(i);
                fragment.onHiddenChanged(false);
                // watchAd starts at 0, so interstitials are requested on the 8th selection (value
                // 7) and the 16th (value 15). The reset to 0 plus the increment below leave it at
                // 1, so each later cycle requests ads on its 7th and 15th selection.
                if (watchAd == 7) {
                    showFullAd(getApplicationContext());
                }
                if (watchAd == 15) {
                    showFullAd(getApplicationContext());
                    watchAd = 0;
                }
                watchAd++;

                fragmenCountForResum = i;
                if (i != 1) {
                    fragmentCount = i;
                }
            }
        @Override
        public void onPageScrollStateChanged(int i) {

        }
        });
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);

        mAdView = findViewById(R.id.adView);

        // The request configuration is set before initialize, so it applies to the banner request
        // and to later interstitial requests.
        RequestConfiguration requestConfiguration = getRequestConfiguration();
        MobileAds.setRequestConfiguration(requestConfiguration);

        // The banner is requested only after the SDK reports that initialization is complete.
        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        });
        // Asks the ads SDK to mute ad audio.
        MobileAds.setAppMuted(true);
    }

    @Override
    protected void onDestroy() {
        // Reset so the next instance's first onResume again counts as the first one.
        openAppCaunt = -1;

        // Marks "forExitApp" as 1 in the "BackgroundPlayer" file for code that reads that file.
        SharedPreferences pref = getSharedPreferences("BackgroundPlayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putInt("forExitApp",1);
        ed.apply();

        // The broadcast goes out before the service is stopped, so listeners hear about the
        // shutdown first.
        Intent broadCastOnDestroy = new Intent(BackgroundSoundService.BROADCAST_ACTION);
        getApplicationContext().sendBroadcast(broadCastOnDestroy);
        Intent intent = new Intent(this, BackgroundSoundService.class);

        setSPBackgroundOreNo(0);
        stopService(intent);
        // The notification is removed because the service it controls is being stopped.
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_ID);
            isNotifShowed = false;
        }

            // unregisterReceiver throws if the receiver is not registered with this context. The
            // exception is swallowed so the rest of onDestroy still runs.
            if (isReceirverRegistered) {
                try {
                    unregisterReceiver(broadCastReseirverNotifButtons);
                } catch (Exception e) {
                }
            }

        isReceirverRegistered = false;
        showFullPageNotif = false;
        // Releases the banner before the activity is torn down.
        mAdView.destroy();

        super.onDestroy();
    }

    //------------------------------------------------SET and GET REPEAT------------------------------------------------
    private void setRepeatingSong(int repeat) {
        // Stores the mode in "repeat_settings" under "is_repeat". getRepeat reads it back, and
        // onResume reads it to pass to EndPlayActivity.
        preferences = getApplicationContext().getSharedPreferences("repeat_settings", MODE_PRIVATE);
        editor = preferences.edit();
        editor.putInt("is_repeat", repeat);
        editor.apply();
    }

    @Override
    protected void onPause() {
        mAdView.pause();
        // Marks the app as being in the background before deciding whether to post a notification.
        setSPBackgroundOreNo(1);
        // Each flag marks a screen this activity opened itself, or an interstitial on screen, so
        // no notification is posted then. When all are false, id 1 posts the media-control
        // notification if the service reports playing, and id 2 posts the plain one otherwise.
        if (!timerWasClicked && !instructionWasClicked && !exitWasClicked && !ourAppsClicked && !menuWasClicked && !showFullPageNotif && !endPlayActivityWasShowed) {
            if (BackgroundSoundService.isPlayerWorking) {
                showNotif(1, getApplicationContext());
            }else {
                showNotif(2, getApplicationContext());

            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdView.resume();
        changeIconRepeatBtn();

        // The timer icon turns yellow when a positive time is stored and stays black for zero or
        // less.
        if (BackgroundSoundService.getTimeFromSP(getApplicationContext()) <= 0) {
            timerBtn.setBackgroundResource(R.drawable.ic_av_timer_black_24dp);
        } else {
            timerBtn.setBackgroundResource(R.drawable.ic_av_timer_yellow_24dp);
        }

        // Example: the first resume moves the count from -1 to 0 and leaves notifications alone.
        // Every later resume cancels all of this app's notifications if one is marked as shown.
        openAppCaunt++;
        if (openAppCaunt != 0) {
            if (isNotifShowed) {
                notificationManager.cancelAll();
                isNotifShowed = false;
            }
        }
        setSPBackgroundOreNo(0);

        // When "showEndPlay" is 1, EndPlayActivity opens with the current repeat mode.
        // endPlayActivityWasShowed keeps the coming onPause from posting a notification, and the
        // flag is cleared so the screen opens only once.
        if (preferences3.getInt("showEndPlay", 0) == 1) {
            endPlayActivityWasShowed = true;
            Intent intent1 = new Intent(MainActivity.this, EndPlayActivity.class);
            preferences = getSharedPreferences("repeat_settings", MODE_PRIVATE);
            int keyRepeat = preferences.getInt("is_repeat", 0);
            intent1.putExtra("is_repeat", keyRepeat);
            MainActivity.this.startActivity(intent1);

            editor = preferences3.edit();
            editor.putInt("showEndPlay", 0);
            editor.apply();
        }

        // NOTIFY_ID is cancelled on every resume that has a manager, since the screen itself now
        // shows the player.
        if (notificationManager != null){
            isNotifShowed = false;
            notificationManager.cancel(NOTIFY_ID);
        }
    }

    /**
     * Toggles between 0 and 1, then updates the icon, stores the value and shows a toast. Any
     * other value of repeatingSong leaves everything unchanged.
     */
    public void onClickedRepeatBtn(View view) {

        switch (repeatingSong) {
            case 0:
                repeatBtn.setBackgroundResource(R.drawable.ic_repeat_one_black_24dp);
                repeatingSong = 1;
                setRepeatingSong(1);
                Toast.makeText(getApplicationContext(), R.string.text_toast_switch_on_repeat, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                repeatBtn.setBackgroundResource(R.drawable.ic_repeat_black_24dp);
                repeatingSong = 0;
                setRepeatingSong(0);
                Toast.makeText(getApplicationContext(), R.string.text_toast_switch_off_repeat, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Set before TimerActivity opens so that onPause skips the notification.
     */
    public static boolean timerWasClicked;

    public void onClickedTimerBtn(View view) {
        timerWasClicked = true;
        Intent intent = new Intent(this, TimerActivity.class);
        startActivity(intent);
    }

    private void getRepeat() {
        preferences = getSharedPreferences("repeat_settings", MODE_PRIVATE);
        repeatingSong = preferences.getInt("is_repeat", 0);
    }

    private void setIsplayerStopSP() {
        SharedPreferences pref = getSharedPreferences("onStopPlayer", MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putInt("onStopPlayer", 0);
        ed.apply();
    }

    //-------------------------------------------------Exit -----------------------------------------------------
    private static long back_pressed;

    @Override
    public void onBackPressed() {
        // back_pressed is static and starts at 0, so the first press always opens ExitActivity
        // with request 90 and records the time. A press less than 2000 ms after that record goes
        // to the default back handling, while later presses open ExitActivity again.
        if (back_pressed + 2000 > System.currentTimeMillis())
            super.onBackPressed();
        else {
            Intent intent = new Intent(this, ExitActivity.class);
            startActivityForResult(intent, 90);
            back_pressed = System.currentTimeMillis();
        }
    }

    //---------------------------------SharedPreferences for Background Player----------------------------

    private void setSPBackgroundOreNo(int value) {
        // Stores 0 for foreground or 1 for background. Other code can read it through
        // getValueFromSPBackgroundPlayer.
        SharedPreferences pref = getSharedPreferences("BackgroundPlayer", MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putInt("BackgroundPlayer", value);
        ed.apply();
    }

    /**
     * True while an interstitial is on screen: set in onAdLoaded after show, and cleared in
     * onAdClosed. onPause posts no notification while it is true.
     */
    private static boolean showFullPageNotif;
    /**
     * Created on the first id 1 notification with the application context and then reused, so each
     * media notification carries the same session token.
     */
    private static MediaSessionCompat mediaSession;

    /**
     * id picks the layout: 1 gives media controls, 0 uses notification_text2 as the title, and 2
     * uses notification_text3. Any other id only looks up the song and sets isNotifShowed. All
     * layouts post under NOTIFY_ID, so each one replaces the previous one.
     */
    public static void showNotif(int id, Context context) {
        isNotifShowed = true;
        // Looks up the song by the id the service stores; only the id 1 layout uses its name.
        int idSong = BackgroundSoundService.getIdSongForPlayer(context);
        BDHandler bDHandler = new BDHandler(context);
        OneSong oneSong = bDHandler.getSongById(idSong);

        if (id == 1) {
            if (mediaSession == null) {
                mediaSession = new MediaSessionCompat(context.getApplicationContext(), "tag");
            }
            Intent activityIntent = new Intent(context, MainActivity.class);
            // FLAG_CANCEL_CURRENT cancels any matching earlier PendingIntent, so the notification
            // always carries a freshly created one.
            PendingIntent pActivityIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            Intent stopIntent = new Intent(BackgroundSoundService.BROADCAST_ACTION_BUTTOS_NOTIF);
            stopIntent.putExtra("extra", "stop");
            Intent skip_previousIntent = new Intent(BackgroundSoundService.BROADCAST_ACTION_BUTTOS_NOTIF);
            skip_previousIntent.putExtra("extra", "previous");
            Intent skip_nextIntent = new Intent(BackgroundSoundService.BROADCAST_ACTION_BUTTOS_NOTIF);
            skip_nextIntent.putExtra("extra", "next");

            // Intents that differ only in extras count as matching for PendingIntent, so the
            // separate request codes 3, 1 and 2 keep the three button broadcasts from cancelling
            // one another.
            PendingIntent stop = PendingIntent.getBroadcast(context, 3
                    , stopIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            PendingIntent skip_previous = PendingIntent.getBroadcast(context, 1
                    , skip_previousIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            PendingIntent skip_next = PendingIntent.getBroadcast(context, 2
                    , skip_nextIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            // Compact-view indices 0, 1 and 2 refer to the actions in the order they are added:
            // previous, stop or play, then next.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, BackgroundSoundService.CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_play_arrow_black_24dp)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_foreground))
                    .setContentTitle(oneSong.getNameSong())

                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setContentIntent(pActivityIntent)
                    .setColor(Color.GREEN)
                    .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                            .setShowActionsInCompactView(0, 1, 2)
                            .setMediaSession(mediaSession.getSessionToken()))
                    .addAction(R.drawable.ic_baseline_skip_previous_24_notify, "Previous", skip_previous);
            // Both branches send the "stop" extra. Only the icon and label follow isPlayerWorking
            // at the moment the notification is built.
            if (BackgroundSoundService.isPlayerWorking) {
                mBuilder.addAction(R.drawable.ic_baseline_stop_24_notification, "Stop", stop);
            }else mBuilder.addAction(R.drawable.ic_baseline_play_arrow_24_notif, "Play", stop);
            mBuilder.addAction(R.drawable.ic_baseline_skip_next_24_notify, "Next", skip_next);
            notificationManager.notify(NOTIFY_ID, mBuilder.build());
        }

        if (id == 0) {
            Intent activityIntent = new Intent(context, MainActivity.class);
            PendingIntent pActivityIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            // Fetches the manager from the given context before posting.
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, BackgroundSoundService.CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_play_arrow_black_24dp)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_foreground))
                    .setContentTitle(context.getString(R.string.notification_text2))
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setContentIntent(pActivityIntent);
            notificationManager.notify(NOTIFY_ID, mBuilder.build());
        }
        if (id == 2) {
            Intent activityIntent = new Intent(context, MainActivity.class);
            PendingIntent pActivityIntent = PendingIntent.getActivity(context, 0, activityIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, BackgroundSoundService.CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_play_arrow_black_24dp)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_foreground))
                    .setContentTitle(context.getString(R.string.notification_text3))
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setContentIntent(pActivityIntent);
            notificationManager.notify(NOTIFY_ID, mBuilder.build());
        }
    }

    /**
     * Reads an int from the "BackgroundPlayer" file, returning 0 when the key is absent.
     */
    public static int getValueFromSPBackgroundPlayer(String key, Context context) {
        SharedPreferences preferencesForOnBackground = context.getSharedPreferences("BackgroundPlayer", MODE_PRIVATE);
        return preferencesForOnBackground.getInt(key, 0);
    }

    public static boolean ourAppsClicked;

    //--------------------------Menu----------------------------------------
    public static boolean menuWasClicked;

    public void onClickMenuBtn(View view) {
        menuWasClicked = true;
        Intent intent = new Intent(this, MenuActivity.class);
        // The menu's reply arrives through onActivityResult, which reacts to the result code
        // alone.
        startActivityForResult(intent, 55);
    }

    public static boolean instructionWasClicked;

    /**
     * Only values 0 and 1 change the icon; any other value leaves the current background.
     */
    private void changeIconRepeatBtn() {

        switch (repeatingSong) {
            case 0:
                repeatBtn.setBackgroundResource(R.drawable.ic_repeat_black_24dp);
                break;
            case 1:
                repeatBtn.setBackgroundResource(R.drawable.ic_repeat_one_black_24dp);
                break;
        }
    }

    public static boolean exitWasClicked;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode only, so a code has the same effect whichever request it answers.
        // 60 opens other apps, 70 opens the store page, 80 opens instructions, 90 shuts down, and
        // 91 reopens ExitActivity with request 22.
        switch (resultCode) {
            case 60:
                ourAppsClicked = true;
                Intent intentHelp = new Intent(this, OtherAppsActivity.class);
                startActivity(intentHelp);
                break;
            case 70:
                try {
                    // Opens the market: URI for this package. ActivityNotFoundException, a
                    // RuntimeException, is swallowed when no app can handle it.
                    Intent mIntent = new Intent(Intent.ACTION_VIEW); //direct to google play page.
                    mIntent.setData(Uri.parse("market://details?id=com.teltelix.lullabymusicbox"));
                    startActivity(mIntent);
                } catch (RuntimeException e) {
                }
                break;
            case 80:
                instructionWasClicked = true;
                Intent intent = new Intent(this, InstructionActivity.class);
                startActivity(intent);
                break;
            case 90:
                // Shutdown path: clears notifications, marks the app as in background, stops the
                // service and finishes.
                if (isNotifShowed) {
                    notificationManager.cancelAll();
                }
                setSPBackgroundOreNo(1);
                stopService(new Intent(MainActivity.this, BackgroundSoundService.class));
                finish();
                break;
            case 91:
                Intent intent2 = new Intent(this, ExitActivity.class);
                exitWasClicked = true;
                startActivityForResult(intent2, 22);
                break;
        }
    }

    private static PublisherInterstitialAd mInterstitialAd;
    public static boolean endPlayActivityWasShowed;

    public static void showOnStartFullPageAd(Context context) {
        // readFromSP returns -5 for a missing key. The count then goes -4, -3, -2, -1, 0, 1 over
        // the first six calls with no ad, and from the seventh call on an ad is requested every
        // time.
        int countAppOpenned = readFromSP("BackgroundPlayer", "for full ads count", context);
        if (countAppOpenned>0){
            showFullAd(context);
        } else {
        countAppOpenned = countAppOpenned + 1;
        writeToSP(countAppOpenned, "BackgroundPlayer", "for full ads count", context);
        }
    }

    /**
     * Each call creates and loads a new interstitial and shows it as soon as it loads. It is kept
     * in a static field so the listener can call show on it.
     */
    public static void showFullAd(Context context){
        mInterstitialAd = new PublisherInterstitialAd(context);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                showFullPageNotif = false;
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
                showFullPageNotif = true;
            }
        });
    }

    public static RequestConfiguration getRequestConfiguration() {
        // Marks the listed device id as a test device for ad requests.
        List<String> testDeviceIds = Arrays.asList("368464374B6A53EF7EC3CB40B10D24E7");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        return configuration;
    }

    /**
     * Generic int writer used for the ad counter; apply() writes in the background.
     */
    public static void writeToSP(int value, String NameSP, String Key, Context context) {
        SharedPreferences pref = context.getSharedPreferences(NameSP, MODE_PRIVATE);
        SharedPreferences.Editor ed = pref.edit();
        ed.putInt(Key, value);
        ed.apply();
    }

    public static int readFromSP(String NameSP, String Key, Context context) {
        SharedPreferences pref = context.getSharedPreferences(NameSP, MODE_PRIVATE);
        // A missing key reads as -5 rather than 0, and that is the starting value of the count in
        // showOnStartFullPageAd.
        int res = pref.getInt(Key, -5);
        return res;
    }

}
