/*
 * Hosts the list of checked songs and rebuilds it when the fragment is shown again, on resume, or
 * when a broadcast with BROADCAST_ACTION arrives. onCreateView sets up what the other callbacks
 * use: it creates the database helper, registers the receiver on the activity and builds the first
 * adapter. onResume also clears every playing flag when the onStopPlayer preference holds 1, then
 * resets that preference.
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

import com.teltelix.lullabymusicbox.R;
import com.teltelix.lullabymusicbox.Ui.main.OneSong;
import com.teltelix.lullabymusicbox.bd.BDHandler;

import java.util.ArrayList;
import java.util.Objects;

public class ThirdPageFragment extends Fragment {
    /**
     * Action string that makes this list reload from the database when a matching broadcast is
     * received.
     */
    public static final String BROADCAST_ACTION = "com.teltelix.lullabymusicbox.Ui.main.fragments.ThirdPageFragment";
    private RecyclerView recyclerView;
    private BDHandler bdHandler;
    private SongsRVAdapterThirdFragment songsRVAdapterThirdFragment;
    private BroadcastReceiver broadcastReceiver;


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Becoming visible rebuilds the list; being hidden does nothing.
            updateRV();

        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.third_fragment_layout, container, false);


        bdHandler = new BDHandler(getContext());

        recyclerView = view.findViewById(R.id.third_fragment__recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(linearLayoutManager);


        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Runs on each matching broadcast while registered, which is from onCreateView
                // until onDestroy.
                updateRV();

            }
        };

        IntentFilter intentFilter = new IntentFilter(BROADCAST_ACTION);

        Objects.requireNonNull(getActivity()).registerReceiver(broadcastReceiver, intentFilter);

        updateRV();


        return view;


    }

    private void updateRV(){

        ArrayList<OneSong> onesSongsList = bdHandler.getCheckedSongsList();


        // A new adapter is built on each call instead of reusing the old one, and upDate then
        // reads the checked songs a second time and notifies it.
        songsRVAdapterThirdFragment = new SongsRVAdapterThirdFragment(onesSongsList,
                Objects.requireNonNull(getActivity()));

        recyclerView.setAdapter(songsRVAdapterThirdFragment);
        songsRVAdapterThirdFragment.upDate();

    }

    @Override
    public void onResume() {

        SharedPreferences sp =Objects.requireNonNull(getActivity()).getSharedPreferences("onStopPlayer",Context.MODE_PRIVATE);
        int ifStopTitles = sp.getInt("onStopPlayer",0);

        // When the preference holds 1, every playing flag is cleared and the preference reset to
        // 0. The following upDate then draws every row with the play icon, and later resumes skip
        // this step.
        if(ifStopTitles==1){
            bdHandler.setAllstopIsplayngBD();
            SharedPreferences.Editor editor =sp.edit();
            editor.putInt("onStopPlayer",0);
            editor.apply();
        }
        // Uses the adapter that updateRV created in onCreateView, which runs before onResume in
        // the fragment lifecycle.
        songsRVAdapterThirdFragment.upDate();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration made in onCreateView.
        Objects.requireNonNull(getContext()).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
