/*
 * Shows one song's picture and name with a play/stop button and previous/next buttons, and drives
 * BackgroundSoundService from them. The song shown is the static playindSong, which defaults to
 * database id 1, and upDateSong picks the icon from that song's playing flag re-read from the
 * database. Each button saves a song id and a flag into the "BackgroundPlayer" preferences through
 * setIdForPlayer before it starts, stops or broadcasts to the service. Broadcasts with
 * BROADCAST_ACTION, visibility changes and onResume all redraw through upDateSong. onResume also
 * marks the player's saved song as playing and applies the "onStopPlayer" flag.
 */
package com.teltelix.lullabymusicbox.Ui.main.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.teltelix.lullabymusicbox.MainActivity;
import com.teltelix.lullabymusicbox.R;
import com.teltelix.lullabymusicbox.Ui.main.OneSong;
import com.teltelix.lullabymusicbox.bd.BDHandler;
import com.teltelix.lullabymusicbox.services.BackgroundSoundService;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.util.Objects;

public class SecondPageFragment extends Fragment {

    /**
     * Action for the receiver set up in onCreateView; a broadcast with it redraws the song and
     * re-runs onResume.
     */
    public static final String BROADCAST_ACTION = "com.teltelix.lullabymusicbox.Ui.main.fragments.SecondPageFragment";

    /**
     * Static, so the selection outlives fragment instances; upDateSong draws this object's picture
     * and name but re-reads its playing flag by id.
     */
    public static OneSong playindSong;

    //data for work with db
    private BDHandler bdHandler;

    //needed views
    private RoundedImageView imageOfSong;
    private TextView nameOfSong;
    private ImageButton previousButton;
    private ImageButton nextButton;
    private ImageButton stopPlayButton;

    private BroadcastReceiver broadcastReceiver;

    public SecondPageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onHiddenChanged( boolean hidden) {
        if (!hidden) {
            upDateSong();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.second_fragment_layout, container, false);

        bdHandler = new BDHandler(getContext());

        if (playindSong == null) {
            // Falls back to the row with id 1 only when no song has been selected yet.
            playindSong = bdHandler.getSongById(1);
        }


        imageOfSong = view.findViewById(R.id.imageView_second_fragment);
        nameOfSong = view.findViewById(R.id.textView__second_fragment);
        previousButton = view.findViewById(R.id.previousButton_second_fragment);
        nextButton = view.findViewById(R.id.nextButton_second_fragment);
        stopPlayButton = view.findViewById(R.id.stopPlayButton_second_fragment);

        //inicalisation animations
        final Animation animScale = AnimationUtils.loadAnimation(getContext(), R.anim.anim);

        stopPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                v.startAnimation(animScale);

                // The switch reads the database flag rather than the cached object, so it follows
                // changes made from the song list; values other than 0 and 1 do nothing.
                OneSong oneSong = bdHandler.getSongById(playindSong.getId());

                switch (oneSong.getIsPlaying()) {
                    case 0:
                        stopPlayButton.setImageResource(R.drawable.ic_stop_black_24dp);

                        // Saves the current id with flag 0 under "ifFragmentWhantStopService",
                        // then marks the database row as playing before upDateSong, so the redraw
                        // shows the stop icon before the service is started.
                        setIdForPlayer(v.getContext(), playindSong.getId(), 0);

                        //change is playing song in bd
                        bdHandler.updateIplayingSong(1, playindSong.getId());

                        upDateSong();

                        v.getContext().startService(new Intent(v.getContext(), BackgroundSoundService.class));

                        break;
                    case 1:
                        stopPlayButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);

                        //make all chacked song is no playing
                        bdHandler.setAllstopIsplayngBD();

                        //inform player activity for save id(1) song in second fragment
                        setIdForPlayer(v.getContext(), playindSong.getId(), 1);

                        // Stopping goes through a broadcast with the service's action instead of
                        // stopService, sent after all playing flags are cleared and flag 1 with
                        // the id is saved.
                        v.getContext().sendBroadcast(new Intent(BackgroundSoundService.BROADCAST_ACTION));

                        upDateSong();

                        break;
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animScale);

                // When the database says the current song is playing, the flags are cleared and
                // the neighbour's id is saved with flag 1; the service is then stopped and started
                // again. getNextIdSong also takes MainActivity.fragmentCount.
                if (bdHandler.getSongById(playindSong.getId()).getIsPlaying() == 1) {
                    //make all chacked song is no playing
                    bdHandler.setAllstopIsplayngBD();

                    OneSong nextSong = bdHandler.getNextIdSong(playindSong.getId(), MainActivity.fragmentCount);

                    //inform player activity for save id(1) song in second fragment
                    setIdForPlayer(v.getContext(), nextSong.getId(), 1);

                    v.getContext().stopService(new Intent(v.getContext(), BackgroundSoundService.class));

                    upDateSong();
                    v.getContext().startService(new Intent(v.getContext(), BackgroundSoundService.class));
                } else if (playindSong.getIsPlaying() == 0) {
                    OneSong nextSong = bdHandler.getNextIdSong(playindSong.getId(), MainActivity.fragmentCount);

                    setIdForPlayer(v.getContext(), nextSong.getId(), 0);

                    upDateSong();
                    v.getContext().startService(new Intent(v.getContext(), BackgroundSoundService.class));
                }
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animScale);

                // Mirrors the next button; only the lookup through getPreviousIdSong differs.
                if (bdHandler.getSongById(playindSong.getId()).getIsPlaying() == 1) {
                    //make all chacked song is no playing
                    bdHandler.setAllstopIsplayngBD();

                    OneSong previousSong = bdHandler.getPreviousIdSong(playindSong.getId(), MainActivity.fragmentCount);

                    //inform player activity for save id(1) song in second fragment
                    setIdForPlayer(v.getContext(), previousSong.getId(), 1);

                    v.getContext().stopService(new Intent(v.getContext(), BackgroundSoundService.class));

                    upDateSong();
                    v.getContext().startService(new Intent(v.getContext(), BackgroundSoundService.class));
                } else if (playindSong.getIsPlaying() == 0) {
                    OneSong previousSong = bdHandler.getPreviousIdSong(playindSong.getId(), MainActivity.fragmentCount);

                    setIdForPlayer(v.getContext(), previousSong.getId(), 0);

                    upDateSong();
                    v.getContext().startService(new Intent(v.getContext(), BackgroundSoundService.class));
                }
            }
        });

        //for rfreshing data in fragment
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive( Context context,  Intent intent) {
                upDateSong();

                // Calling onResume directly makes the running-player and onStopPlayer checks run
                // on every broadcast, not only on lifecycle resumes.
                onResume();
            }
        };
        IntentFilter intentFilter = new IntentFilter(BROADCAST_ACTION);
        Objects.requireNonNull(getActivity()).registerReceiver(broadcastReceiver, intentFilter);

        return view;
    }

    /**
     * Saves the player's song id and the flag under "BackgroundPlayer": 0 on the play paths, 1 on
     * the stop path and when skipping while playing. apply updates the in-memory preferences at
     * once and writes to disk later.
     */
    private void setIdForPlayer(Context context, int id, int meaning) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("BackgroundPlayer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("ifFragmentWhantStopService", meaning);
        editor.putInt("id song for player", id);
        editor.apply();
    }

    @Override
    public void onResume() {
        SharedPreferences sharedPreferences = Objects.requireNonNull(getActivity()).getSharedPreferences("onStopPlayer", Context.MODE_PRIVATE);
        int onStopPlayer = sharedPreferences.getInt("onStopPlayer", 0);

        // While the service reports a running player, the id last saved under "id song for player"
        // is marked playing; the onStopPlayer clear comes afterwards, so a pending stop flag wins
        // over this mark.
        if (BackgroundSoundService.isPlayerWorking) {
            bdHandler.updateIplayingSong(1, MainActivity.getValueFromSPBackgroundPlayer("id song for player", getContext()));
        }

        if (onStopPlayer == 1) {
            bdHandler.setAllstopIsplayngBD();

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("onStopPlayer", 0);
            editor.apply();
        }

        upDateSong();

        super.onResume();
    }

    @Override
    public void onDestroy() {
        try {
            // requireNonNull turns a null context after detach into a NullPointerException, which
            // is caught and printed so super.onDestroy still runs.
            Objects.requireNonNull(getContext()).unregisterReceiver(broadcastReceiver);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void upDateSong() {
        // imageOfSong is null until onCreateView, so calls from onHiddenChanged or the receiver
        // before then do nothing.
        if ((playindSong != null) & (imageOfSong != null)) {
            imageOfSong.setImageResource(playindSong.getPhotoId());
            nameOfSong.setText(playindSong.getNameSong());

            OneSong oneSong = bdHandler.getSongById(playindSong.getId());

            // The icon follows the database flag; values other than 0 and 1 leave the current icon
            // as it is.
            if (oneSong.getIsPlaying() == 1) {
                stopPlayButton.setImageResource(R.drawable.ic_stop_black_24dp);
            } else if (oneSong.getIsPlaying() == 0) {
                stopPlayButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            }
        }
    }

}
