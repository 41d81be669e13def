/*
 * Lets the user set or clear a timer value, stored as the "timer" int in the "BackgroundPlayer"
 * preferences, where -1 and 0 display as OFF. Entering a value above 0 and below 10000 saves it
 * and restarts the shared AlarmService held in BackgroundSoundService.alarmService, creating that
 * service if it is absent. Clearing writes -1, then destroys the service and drops the reference.
 * getTimer refreshes the display on creation and on each resume, and the screen finishes whenever
 * it is paused.
 */
package com.teltelix.lullabymusicbox.Ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.teltelix.lullabymusicbox.MainActivity;
import com.teltelix.lullabymusicbox.R;
import com.teltelix.lullabymusicbox.services.AlarmService;
import com.teltelix.lullabymusicbox.services.BackgroundSoundService;

public class TimerActivity extends AppCompatActivity {
    private TextView viewTime;
    private EditText inputTime;
    private TextView viewTextMinutes;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timer_activity_layout);
        viewTime = findViewById(R.id.time_text_view__timer_activity);
        inputTime = findViewById(R.id.editText_timer_activity);
        Button enter = findViewById(R.id.enter_btn_timer_activity);
        Button delete = findViewById(R.id.delete_btn_timer_activity);
        viewTextMinutes = findViewById(R.id.timer_minutes_text_view_timer_activity);
        getTimer();
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = inputTime.getText().toString();
                int length = str.length();
                // An empty field only shows a toast and leaves the screen open.
                if(length<1){
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.toast_text_if_empty_edittext, Toast.LENGTH_SHORT);
                    toast.show();
                }else if((Double.parseDouble(str)>0)&(Double.parseDouble(str)<10000)){
                    preferences = getApplicationContext().getSharedPreferences("BackgroundPlayer", Context.MODE_PRIVATE);
                    editor = preferences.edit();
                    editor.putInt("timer", Integer.parseInt(inputTime.getText().toString()));
                    editor.apply();
                    // An existing service is destroyed and then started again by calling its
                    // lifecycle methods directly. If there is none, a new one is first built on
                    // the application context.
                    if(BackgroundSoundService.alarmService != null){
                        BackgroundSoundService.alarmService.onDestroy();
                        BackgroundSoundService.alarmService.onStartCommand(new Intent(getApplicationContext(), AlarmService.class), 0,0);
                    } else if (BackgroundSoundService.alarmService == null){
                        BackgroundSoundService.alarmService = new AlarmService(getApplicationContext());
                        BackgroundSoundService.alarmService.onStartCommand(new Intent(getApplicationContext(), AlarmService.class), 0,0);
                    }
                    finish();
                }else if(Double.parseDouble(str)>=10000){
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.toast_text_if_time_not_less_10000, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                preferences = getApplicationContext().getSharedPreferences("BackgroundPlayer", Context.MODE_PRIVATE);
                editor = preferences.edit();
                // -1 is also the default getTimer uses when the key is missing, and it displays as
                // OFF.
                editor.putInt("timer", -1);
                editor.apply();
                if(BackgroundSoundService.alarmService != null){
                    BackgroundSoundService.alarmService.onDestroy();
                    // Nulling the shared reference makes the next accepted value create a new
                    // AlarmService instead of restarting this one.
                    BackgroundSoundService.alarmService = null;
                }
                finish();
                // The toast uses the application context, so it still appears after finish closes
                // the screen.
                Toast toast = Toast.makeText(getApplicationContext(), R.string.toast_text_timer_off, Toast.LENGTH_SHORT);
                toast.show();
            }
        });

    }
    private void getTimer(){

            SharedPreferences sharedPreferences = getSharedPreferences("BackgroundPlayer", Context.MODE_PRIVATE);
            int time = sharedPreferences.getInt("timer", -1);
            // 0 and -1 both show "OFF" with viewTextMinutes hidden. A positive value is shown as
            // is, so 30 displays "30" with the label visible. Values below -1 leave both views
            // unchanged.
            if((time == 0)|(time==-1)){
                viewTime.setText("OFF");
                viewTextMinutes.setVisibility(View.INVISIBLE);
            }else if(time>0){
                viewTime.setText(String.valueOf(time));
                viewTextMinutes.setVisibility(View.VISIBLE);

            }

    }
    @Override
    protected void onResume() {
        getTimer();
        MainActivity.timerWasClicked = true;
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The notification choice mirrors the other screens: 1 when the background player is
        // working, otherwise 2.
        if(BackgroundSoundService.isPlayerWorking){
            MainActivity.showNotif(1, getApplicationContext());
        }else{
            MainActivity.showNotif(2, getApplicationContext());
        }
        finish();
    }
    @Override
    protected void onDestroy() {
        MainActivity.timerWasClicked = false;
        super.onDestroy();
    }

}
