/*
 * Binds database songs to rows showing a number, name, picture, checkbox and play/stop button, and
 * starts or stops BackgroundSoundService from the row buttons. Each upDate replaces the list given
 * to the constructor with a fresh BDHandler.getAllSongs read and redraws every row; the fragment
 * and every click call it. Checkbox changes write the checked flag to the database. Play clicks
 * clear all playing flags before marking one song, and they share the "BackgroundPlayer"
 * preferences with SecondPageFragment and the service.
 */
package com.teltelix.lullabymusicbox.Ui.main.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltelix.lullabymusicbox.R;
import com.teltelix.lullabymusicbox.Ui.main.OneSong;
import com.teltelix.lullabymusicbox.bd.BDHandler;
import com.teltelix.lullabymusicbox.services.BackgroundSoundService;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.util.ArrayList;

public class SongsRVAdapterFirstFragment extends RecyclerView.Adapter<SongsRVAdapterFirstFragment.OneSongHolder> {

    /**
     * Value written to the database as a song's playing flag.
     */
    private static final int PLAYING = 1;
    private BDHandler bdHandler;

    private ArrayList<OneSong> songsList;
    private final Activity activity;

    //counters for work background player(for MainActivity)
    private int repeatOnClickCounts = 0;

    SongsRVAdapterFirstFragment(ArrayList<OneSong> songsList, Activity activity) {
        this.songsList = songsList;
        this.activity = activity;

        this.bdHandler = new BDHandler(activity.getApplicationContext());
    }

    void setSongsList(ArrayList<OneSong> songsList) {
        this.songsList = songsList;
    }

    @Override
    public SongsRVAdapterFirstFragment.OneSongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.one_song_layout, parent, false);

        return new OneSongHolder(view);
    }

    @Override
    public void onBindViewHolder( OneSongHolder holder, int position) {
        OneSong oneSong = songsList.get(position);
        // Row numbers are 1-based positions written into the OneSong object itself, so position 0
        // shows "1".
        oneSong.setNumberSong(String.valueOf(position + 1));


        holder.bind(oneSong);
    }

    @Override
    public int getItemCount() {
        return songsList.size();
    }

    void upDate() {
        // Re-reads the whole table and redraws every row; listeners bound earlier keep their own
        // captured OneSong objects.
        songsList = bdHandler.getAllSongs();

        notifyDataSetChanged();
    }


    class OneSongHolder extends RecyclerView.ViewHolder {

        //views
        private TextView numberOfSong;
        private TextView nameOfSong;
        private RoundedImageView imageOfSong;
        private CheckBox checkBox;
        private ImageButton imageButton;

        OneSongHolder(View view) {
            super(view);

            numberOfSong = view.findViewById(R.id.number_of_song);
            nameOfSong = view.findViewById(R.id.name_of_song);
            imageOfSong = view.findViewById(R.id.image_view_one_song);
            checkBox = view.findViewById(R.id.checkBox_song);
            imageButton = view.findViewById(R.id.play_one_song_btn);


        }

        void bind(final OneSong oneSong) {

            nameOfSong.setText(oneSong.getNameSong());
            numberOfSong.setText(oneSong.getNumberSong());
            imageOfSong.setImageResource(oneSong.getPhotoId());

            // The two ifs are independent; a flag other than 0 or 1 keeps the recycled row's last
            // icon.
            if (oneSong.getIsPlaying() == 0) {
                imageButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            } if (oneSong.getIsPlaying() == 1) {
                imageButton.setImageResource(R.drawable.ic_stop_black_24dp);
            }

            // The listener is set before setChecked below, so that call fires it. Because the
            // listener writes only when the database value differs from isChecked, rebinding
            // writes nothing. A recycled row's old listener is already replaced at that point.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged( CompoundButton buttonView, boolean isChecked) {
                    OneSong oneSong1 = bdHandler.getSongById(oneSong.getId());

                    if (oneSong1.getIsCheck() == 0 & isChecked) {
                        bdHandler.updateChekedSong(1, oneSong.getId());
                    }

                    if (!isChecked & (oneSong1.getIsCheck() == 1)) {
                        bdHandler.updateChekedSong(0, oneSong.getId());
                    }
                }
            });

            OneSong oneSong1 = bdHandler.getSongById(oneSong.getId());
            checkBox.setChecked((oneSong1.getIsCheck() == 1));

            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Intent intentService = new Intent(view.getContext(), BackgroundSoundService.class);

                    //begin:don't change!!!
                    view.getContext().stopService(intentService);

                    //work with SHaredPref for save counts of fragments
                    SharedPreferences sharedPreferences = view.getContext().getSharedPreferences("BackgroundPlayer", Context.MODE_PRIVATE);
                    int forFragmentsCount = sharedPreferences.getInt("forFragmentsCount", 0);
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    //save count of clickes on btnPlay while fragments count is still default
                    if (forFragmentsCount == 0) {
                        if (++repeatOnClickCounts < 3) {
                            onClick(view);
                        }
                        if (repeatOnClickCounts == 3) {
                            editor.putInt("forFragmentsCount", 1);
                            editor.apply();

                            repeatOnClickCounts = 0;
                        }

                    }

                    //work with bd
                    final OneSong oneIsPlaySong = bdHandler.getIsplayngBD();
                    // A null result from getIsplayngBD leads to marking this song as playing,
                    // saving its id for the service and starting the service.
                    if (oneIsPlaySong == null) {
                        bdHandler.setAllstopIsplayngBD();
                        bdHandler.updateIplayingSong(PLAYING, oneSong.getId());

                        //zet id for player for save in preference
                        BackgroundSoundService.setIdForPlayer(view.getContext(), oneSong.getId());

                        //begin:don't change!!!
                        view.getContext().startService(intentService);

                        upDate();

                    } else {
                        // Compares the bound OneSong's flag with the returned row's flag. Equal
                        // flags clear everything, set "ifFragmentWhantStopService" to 1 and stop
                        // the service; different flags switch playback to this song.
                        if (oneSong.getIsPlaying() == oneIsPlaySong.getIsPlaying()) {
                            bdHandler.setAllstopIsplayngBD();
                            upDate();

                            //zet global value for Activities
                            editor.putInt("ifFragmentWhantStopService", 1);
                            editor.apply();

                            view.getContext().stopService(intentService);
                        } else {
                            //zet global value for Activities
                            editor.putInt("ifFragmentWhantStopService", 1);
                            editor.apply();

                            //begin:don't change!!!
                            view.getContext().stopService(intentService);

                            bdHandler.setAllstopIsplayngBD();
                            bdHandler.updateIplayingSong(PLAYING, oneSong.getId());

                            //zet id for player for save in preference
                            BackgroundSoundService.setIdForPlayer(view.getContext(), oneSong.getId());

                            //begin:don't change!!!
                            view.getContext().startService(intentService);

                            upDate();
                        }
                    }
                }
            });
        }
    }

}
