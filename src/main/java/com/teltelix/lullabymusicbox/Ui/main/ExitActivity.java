/*
 * Asks the user to confirm leaving. The exit button returns result code 90 to the launching
 * activity, while the back button closes without setting a result. MainActivity.exitWasClicked is
 * true from resume until pause or destroy. The screen finishes itself as soon as it is paused, and
 * it first posts notification 1 through MainActivity.showNotif if the background player is
 * working.
 */
package com.teltelix.lullabymusicbox.Ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.teltelix.lullabymusicbox.MainActivity;
import com.teltelix.lullabymusicbox.R;
import com.teltelix.lullabymusicbox.services.BackgroundSoundService;

public class ExitActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_activity_layout);
        Button exit = findViewById(R.id.exit_btn_exit_activity);
        Button back = findViewById(R.id.back_btn_exit_activity);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller checks for 90. The back button sets no code, so in that case the
                // caller gets the default canceled result.
                setResult(90);
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }
    @Override
    protected void onPause() {
        MainActivity.exitWasClicked = false;
        super.onPause();
        if(BackgroundSoundService.isPlayerWorking){
            MainActivity.showNotif(1, getApplicationContext());
        }
        // Finishing on every pause means that leaving the screen by any route closes it, rather
        // than keeping it in the back stack.
        finish();
    }
    @Override
    protected void onResume() {
        MainActivity.exitWasClicked = true;
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        MainActivity.exitWasClicked = false;
        super.onDestroy();
    }

}
