/*
 * Presents the menu choices. Each one sets a distinct result code (60, 70, 80 or 91) for the
 * launching activity and closes the menu. The our-apps, instruction and exit choices also raise
 * the matching static flag on MainActivity before finishing. The static isActive becomes true on
 * creation, and menuWasClicked is true only between resume and pause. Pausing posts notification 1
 * or 2, depending on whether the background player is working, and then finishes the menu.
 */
package com.teltelix.lullabymusicbox.Ui.main;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.teltelix.lullabymusicbox.MainActivity;
import com.teltelix.lullabymusicbox.R;
import com.teltelix.lullabymusicbox.services.BackgroundSoundService;

public class MenuActivity extends AppCompatActivity {
    public static boolean isActive = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
        setContentView(R.layout.menu_activity_layout);
    }
    public void onClickedOurApps(View v){
       MainActivity.ourAppsClicked = true;
       setResult(60);
       finish();

    }
    public void onClickRateApp(View v){
        setResult(70);
        finish();
    }
    public void onClickedInstruction (View v){
        MainActivity.instructionWasClicked = true;
        setResult(80);
        finish();
    }
    public void  onClickedExit(View v){
        MainActivity.exitWasClicked = true;
        setResult(91);
        finish();
    }
    @Override
    protected void onPause() {
        MainActivity.menuWasClicked = false;
        super.onPause();
        if(BackgroundSoundService.isPlayerWorking){
            MainActivity.showNotif(1, getApplicationContext());
        }else{
            MainActivity.showNotif(2, getApplicationContext());
        }
        super.onPause();
        finish();
    }
    @Override
    protected void onResume() {
        MainActivity.menuWasClicked = true;
        super.onResume();
    }



}
