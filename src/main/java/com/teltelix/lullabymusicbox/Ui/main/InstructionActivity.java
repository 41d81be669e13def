/*
 * Displays instructions from a string resource, parsed as HTML in compact mode, with a public back
 * handler. MainActivity.instructionWasClicked is true from resume until pause or destroy. On pause
 * the screen posts notification 1 or 2 through MainActivity.showNotif, depending on whether the
 * background player is working, and then finishes so it does not stay in the back stack.
 */
package com.teltelix.lullabymusicbox.Ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.teltelix.lullabymusicbox.MainActivity;
import com.teltelix.lullabymusicbox.R;
import com.teltelix.lullabymusicbox.services.BackgroundSoundService;

public class InstructionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instruction_layout);
        TextView header = findViewById(R.id.textView__instruction_layout);
        header.setText(HtmlCompat.fromHtml(getString(R.string.text_instruction), HtmlCompat.FROM_HTML_MODE_COMPACT));

    }
    /**
     * Public and taking a View, the signature a layout click attribute binds to. It only closes
     * the screen, and onPause then handles the flag and the notification.
     */
    public void onClickBack(View v){
        finish();
    }
    @Override
    protected void onPause() {
        MainActivity.instructionWasClicked = false;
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
        MainActivity.instructionWasClicked = true;
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        MainActivity.instructionWasClicked = false;
        super.onDestroy();
    }

}
