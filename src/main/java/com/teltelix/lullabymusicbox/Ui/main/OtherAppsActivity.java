package com.teltelix.lullabymusicbox.Ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.teltelix.lullabymusicbox.MainActivity;
import com.teltelix.lullabymusicbox.R;
import com.teltelix.lullabymusicbox.services.BackgroundSoundService;

/**
 * Shows the maker's other apps through the store and closes itself whenever it is paused.
 */
public class OtherAppsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_apps_layout);
    }
    public void onClickedStore(View v){
        try {
            Intent mIntent = new Intent(Intent.ACTION_VIEW); //direct to the maker's page in google play.
            mIntent.setData(Uri.parse("market://search?q=pub:TelteLix"));
            startActivity(mIntent);
        } catch (RuntimeException e) {
        }
    }
    @Override
    protected void onPause() {
        // ourAppsClicked is true only while this screen is resumed.
        MainActivity.ourAppsClicked = false;
        super.onPause();
        if(BackgroundSoundService.isPlayerWorking){
            MainActivity.showNotif(1, getApplicationContext());
        }else{
            MainActivity.showNotif(2, getApplicationContext());
        }
        finish();
    }
    @Override
    protected void onResume() {
        MainActivity.ourAppsClicked = true;
        super.onResume();
    }
}
