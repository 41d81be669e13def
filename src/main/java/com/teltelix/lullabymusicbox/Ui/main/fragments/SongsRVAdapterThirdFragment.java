/*
 * Shows the songs the database marks as checked as a numbered list, each row with a play/stop
 * button that drives BackgroundSoundService. A click stops the service and asks BDHandler which
 * song is marked playing. It then starts the clicked song, stops playback, or switches to the
 * clicked song, writing the playing flag and passing the song id to the service before starting
 * it. upDate reloads the checked list from the database and redraws, so each row's icon comes from
 * the stored flag.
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
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltelix.lullabymusicbox.R;
import com.teltelix.lullabymusicbox.Ui.main.OneSong;
import com.teltelix.lullabymusicbox.bd.BDHandler;
import com.teltelix.lullabymusicbox.services.BackgroundSoundService;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.util.ArrayList;

public class SongsRVAdapterThirdFragment extends RecyclerView.Adapter<SongsRVAdapterThirdFragment.OneSongHolder> {
    private ArrayList<OneSong> songsList;
    private final Activity activity;
    private BDHandler bdHandler;
    /**
     * Shared by every row holder of this adapter; it counts the recursive passes of the first
     * click and goes back to 0 after the third.
     */
    private int repeatOnClickCounts = 0;

    SongsRVAdapterThirdFragment(ArrayList<OneSong> songsList, Activity activity) {

        this.songsList = songsList;
        this.activity = activity;
        this.bdHandler = new BDHandler(activity.getApplicationContext());
    }



    @Override
    public OneSongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.one_song_layout,parent,false);
        return new OneSongHolder(view);
    }

    @Override
    public void onBindViewHolder(OneSongHolder holder, int position) {

        OneSong oneSong = songsList.get(position);

        // The shown number is the list position plus one, so checked songs are renumbered 1, 2, 3
        // rather than showing their catalog ids; the value is written into the OneSong object held
        // in the list.
        oneSong.setNumberSong(String.valueOf(position+1));

        holder.bind(oneSong);
    }

    class OneSongHolder extends RecyclerView.ViewHolder{

        private TextView nameOfSong;
        private TextView numberOfSong;
        private RoundedImageView imageOfSong;
        private CheckBox checkBox;
        private ImageButton imageButton;

        OneSongHolder(View itemView) {
            super(itemView);

            numberOfSong = itemView.findViewById(R.id.number_of_song);
            nameOfSong = itemView.findViewById(R.id.name_of_song);
            imageOfSong = itemView.findViewById(R.id.image_view_one_song);
            checkBox = itemView.findViewById(R.id.checkBox_song);
            imageButton = itemView.findViewById(R.id.play_one_song_btn);

        }
        void bind(OneSong oneSong) {


            nameOfSong.setText(oneSong.getNameSong());

            numberOfSong.setText(oneSong.getNumberSong());

            imageOfSong.setImageResource(oneSong.getPhotoId());



            // The checkbox from the shared row layout is hidden in this list.
            checkBox.setVisibility(View.INVISIBLE);

            //0-play
            if(oneSong.getIsPlaying()==0){

                // The icon follows the stored flag; a value other than 0 or 1 sets no icon, so a
                // recycled view keeps whichever icon it showed last.
                imageButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            }
            //1-stop
            if(oneSong.getIsPlaying()==1){

                imageButton.setImageResource(R.drawable.ic_stop_black_24dp);
            }

            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(view.getContext(), BackgroundSoundService.class);
                    // The service is stopped at the start of every click, whichever branch
                    // follows; the same intent is reused below to start it again.
                    view.getContext().stopService(intent);

                    SharedPreferences sp =view.getContext().getSharedPreferences("BackgroundPlayer",Context.MODE_PRIVATE);
                    // Reads 0 until the first click has finished its three passes, and 1 in the
                    // BackgroundPlayer preferences after that.
                    int forFragmentsCount = sp.getInt("forFragmentsCount",0);
                    SharedPreferences.Editor editor = sp.edit();



                    // until the flag is set, the click is repeated so it runs three times
                    if(forFragmentsCount==0) {

                        repeatOnClickCounts++;
                        if(repeatOnClickCounts<3){
                            // Trace: a first click with the flag at 0 takes the counter to 1,
                            // recurses to 2, then recurses to 3. The innermost pass stores the
                            // flag and resets the counter. Each of the three passes then runs the
                            // play/stop logic below, innermost first.
                            onClick(view);
                        }
                        if(repeatOnClickCounts==3){
                            editor.putInt("forFragmentsCount",1);
                            editor.apply();
                            repeatOnClickCounts=0;
                        }

                    }





                    // Null means no row has is_playing set to 1.
                    OneSong oneIsPlaySong =  bdHandler.getIsplayngBD();


                    if(oneIsPlaySong==null){
                        bdHandler.setAllstopIsplayngBD();
                        // Clears every playing flag, marks only this song, hands its id to the
                        // service, starts the service, and reloads the list so the row shows the
                        // stop icon.
                        bdHandler.updateIplayingSong(1, oneSong.getId());
                        BackgroundSoundService.setIdForPlayer(view.getContext(),oneSong.getId());
                        view.getContext().startService(intent);
                        upDate();
                    }else if(oneSong.getIsPlaying()==oneIsPlaySong.getIsPlaying()){
                        bdHandler.setAllstopIsplayngBD();
                        upDate();
                        editor.putInt("ifFragmentWhantStopService",1);
                        editor.apply();

                        view.getContext().stopService(intent);

                    }else{
                        // Another song is playing: the preference is set and the service stopped,
                        // then the playing mark moves to the clicked song and the service restarts
                        // with its id.
                        editor.putInt("ifFragmentWhantStopService",1);
                        editor.apply();

                        view.getContext().stopService(intent);
                        bdHandler.setAllstopIsplayngBD();
                        bdHandler.updateIplayingSong(1,oneSong.getId());
                        BackgroundSoundService.setIdForPlayer(view.getContext(),oneSong.getId());
                        view.getContext().startService(intent);
                        upDate();
                    }

                }
            });

        }


    }


    @Override
    public int getItemCount() {
        // Counts the list last supplied by the constructor or by upDate.
        return songsList.size();
    }

    void upDate(){
        // Replaces the list with a fresh database read, whose objects carry the stored numbers
        // until onBindViewHolder renumbers them.
        songsList = bdHandler.getCheckedSongsList();
        this.notifyDataSetChanged();

    }


}
