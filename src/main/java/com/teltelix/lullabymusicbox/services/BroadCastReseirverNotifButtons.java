/*
 * Handles the notification's stop, previous and next buttons, chosen by the string extra "extra",
 * by driving BackgroundSoundService through preferences, broadcasts and start/stop calls. Before
 * stopping a playing service, each button sets ifFragmentWhantStopService to 1 so that the
 * service's onDestroy releases the player. The buttons then update playing flags in the database,
 * and previous and next store the new track's id with writeToSP before starting the service again.
 */
package com.teltelix.lullabymusicbox.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.teltelix.lullabymusicbox.MainActivity;
import com.teltelix.lullabymusicbox.R;
import com.teltelix.lullabymusicbox.Ui.main.OneSong;
import com.teltelix.lullabymusicbox.bd.BDHandler;

public class BroadCastReseirverNotifButtons extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        BDHandler bdHandler=new BDHandler(context);
        String buttonName=intent.getStringExtra("extra");
        SharedPreferences sPhandle = context.getSharedPreferences("BackgroundPlayer",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPhandle.edit();

                // Stop toggles playback. While playing, the BROADCAST_ACTION broadcast runs the
                // service's onDestroy, which sees the flag and releases the player. Otherwise the
                // stored song is marked as playing and the service is started, which plays it
                // because the player is null.
                if (buttonName.equals("stop")){
                    if (BackgroundSoundService.isPlayerWorking){
                        bdHandler.setAllstopIsplayngBD();
                        editor.putInt("ifFragmentWhantStopService",1);
                        editor.apply();
                        context.sendBroadcast(new Intent(BackgroundSoundService.BROADCAST_ACTION));
                        BackgroundSoundService.isPlayerWorking =false;
                    } else{
                        BackgroundSoundService.isPlayerWorking =true;
                        bdHandler.setAllstopIsplayngBD();
                        bdHandler.updateIplayingSong(1,BackgroundSoundService.getIdSongForPlayer(context));
                        context.startService(new Intent(context, BackgroundSoundService.class));
                    }
                }

                if (buttonName.equals("previous")){
                    // On fragment index 2 an empty checked-songs list ends the action with a
                    // toast; the single & evaluates both sides.
                    if ((bdHandler.getCheckedSongsList().size()==0) & (MainActivity.fragmentCount==2)){
                        Toast.makeText(context, "play list is empty", Toast.LENGTH_SHORT).show();
                    } else {
                        // stopService makes the system run onDestroy, and the flag makes it
                        // release the player, so the restart below begins the new track instead of
                        // keeping the old one.
                        if (BackgroundSoundService.isPlayerWorking) {
                            editor.putInt("ifFragmentWhantStopService",1);
                            editor.apply();
                            context.stopService(new Intent(context, BackgroundSoundService.class));
                        }

                        // The previous song is found from the stored current id and the fragment
                        // index, then stored so that onStartCommand loads it.
                        OneSong prevSong =bdHandler.getPreviousIdSong(BackgroundSoundService.getIdSongForPlayer(context),MainActivity.fragmentCount);
                        BackgroundSoundService.writeToSP(prevSong, context);
                        BackgroundSoundService.isPlayerWorking=true;
                        bdHandler.setAllstopIsplayngBD();
                        bdHandler.updateIplayingSong(1,prevSong.getId());
                        context.startService(new Intent(context,BackgroundSoundService.class));
                    }
                }

                if (buttonName.equals("next")) {
                    // Same checks and restart order as previous, but using getNextIdSong.
                    if ((bdHandler.getCheckedSongsList().size()==0) & (MainActivity.fragmentCount==2)){
                        Toast.makeText(context, R.string.toast_error, Toast.LENGTH_SHORT).show();
                    } else {
                        if (BackgroundSoundService.isPlayerWorking) {
                            editor.putInt("ifFragmentWhantStopService",1);
                            editor.apply();
                            context.stopService(new Intent(context, BackgroundSoundService.class));
                        }
                        OneSong nextSong =bdHandler.getNextIdSong(BackgroundSoundService.getIdSongForPlayer(context),MainActivity.fragmentCount);
                        BackgroundSoundService.writeToSP(nextSong, context);
                        BackgroundSoundService.isPlayerWorking=true;
                        bdHandler.setAllstopIsplayngBD();
                        bdHandler.updateIplayingSong(1,nextSong.getId());
                        context.startService(new Intent(context.getApplicationContext(),BackgroundSoundService.class));
                    }
                }
        // Refreshes the notification after every button, including names that match no branch.
        MainActivity.showNotif(1,context);
    }
}
