/*
 * Shows the screen displayed when playback ends. On creation it resets the stored "onStopPlayer"
 * value to 0. Its button clears the playing state through BDHandler, lowers MainActivity's static
 * shown flag and closes the screen.
 */
package com.teltelix.lullabymusicbox.Ui.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.teltelix.lullabymusicbox.MainActivity;
import com.teltelix.lullabymusicbox.R;
import com.teltelix.lullabymusicbox.bd.BDHandler;

public class EndPlayActivity extends AppCompatActivity  {
    private BDHandler bdHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bdHandler = new BDHandler(getApplicationContext());
        setContentView(R.layout.end_play_layout);
        // The preference file and the key share the same name. Because the reset runs in onCreate,
        // it happens every time this screen is built, before any click.
        SharedPreferences preferences = getSharedPreferences("onStopPlayer", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("onStopPlayer", 0);
        editor.apply();
        Button button = findViewById(R.id.button__end_play);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bdHandler.setAllstopIsplayngBD();
                // Resetting the shared static flag lets code that reads it treat this screen as no
                // longer shown.
                MainActivity.endPlayActivityWasShowed = false;
                finish();
            }
        });
    }
}
