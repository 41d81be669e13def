/*
 * Shows the full song list from the local database in a vertical RecyclerView and keeps its
 * play/stop icons in line with the database playing flags. onCreateView seeds the database from
 * BDHandler.getSongsList when it holds no songs and clears every playing flag. It then hands the
 * list to SongsRVAdapterFirstFragment. The adapter reloads from the database when the fragment is
 * shown again, on resume, and whenever a broadcast with BROADCAST_ACTION arrives. onResume also
 * consumes the "onStopPlayer" preference flag, which asks for all playing flags to be cleared.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltelix.lullabymusicbox.MainActivity;
import com.teltelix.lullabymusicbox.R;
import com.teltelix.lullabymusicbox.Ui.main.OneSong;
import com.teltelix.lullabymusicbox.bd.BDHandler;

import java.util.ArrayList;
import java.util.Objects;

public class FirstPageFragment extends Fragment {

    /**
     * Action matched by the receiver registered in onCreateView; a broadcast with it reloads the
     * list from the database.
     */
    public static final String BROADCAST_ACTION = "com.teltelix.lullabymusicbox.Ui.main.fragments.FirstPageFragment";

    //data for work with db
    private BDHandler bdHandler;
    private ArrayList<OneSong> songsList;
    private SongsRVAdapterFirstFragment songsRVAdapterFirstFragment;

    private BroadcastReceiver broadcastReceiver;

    public FirstPageFragment() {

    }


    @Override
    public void onHiddenChanged( boolean isHidden) {
        if (!isHidden) {
            // A hidden fragment keeps its view, so showing it again refreshes the rows from the
            // database rather than keeping the list cached at creation.
            songsRVAdapterFirstFragment.upDate();
        }
        super.onHiddenChanged(isHidden);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_fragment_layout, container, false);

        //setup bd
        bdHandler = new BDHandler(getContext());

        final RecyclerView recyclerView = view.findViewById(R.id.first_fragment__recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //make all song to no play
        bdHandler.setAllstopIsplayngBD();

        //add all songs do bd
        if (bdHandler.getAllSongs().size() < 1) {
            songsList = bdHandler.getSongsList();

            bdHandler.addSongs(songsList);
        } else {
            songsList = bdHandler.getAllSongs();
        }

        //inicalisation of adapter
        songsRVAdapterFirstFragment = new SongsRVAdapterFirstFragment(songsList, Objects.requireNonNull(getActivity()));
        recyclerView.setAdapter(songsRVAdapterFirstFragment);
        // upDate replaces the adapter list with a fresh getAllSongs read, so the rows shown come
        // from the database even right after seeding.
        songsRVAdapterFirstFragment.upDate();

        //for rfresing data in fragment
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The field is replaced and passed to the adapter, although upDate then reads the
                // database again itself.
                songsList = bdHandler.getAllSongs();
                songsRVAdapterFirstFragment.setSongsList(songsList);
                songsRVAdapterFirstFragment.upDate();
            }
        };
        IntentFilter intentFilter = new IntentFilter(BROADCAST_ACTION);
        // The receiver stays registered until onDestroy, so it also reloads the list while the
        // fragment is hidden.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);

        // for showing ad
        MainActivity.showOnStartFullPageAd(getContext());

        return view;

    }

    @Override
    public void onResume() {

        SharedPreferences sharedPreferences = Objects.requireNonNull(getActivity()).getSharedPreferences("onStopPlayer", Context.MODE_PRIVATE);

        // A value of 1 under "onStopPlayer" clears every playing flag, and the key is set back to
        // 0 so the clear runs once per setting; SecondPageFragment.onResume reads and resets the
        // same key, so whichever fragment resumes first consumes it.
        if (sharedPreferences.getInt("onStopPlayer", 0) == 1) {
            bdHandler.setAllstopIsplayngBD();

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("onStopPlayer", 0);
            editor.apply();
        }

        songsRVAdapterFirstFragment.upDate();

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // requireNonNull throws if the fragment is already detached and has no context at this
        // point.
        Objects.requireNonNull(getContext()).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

}
