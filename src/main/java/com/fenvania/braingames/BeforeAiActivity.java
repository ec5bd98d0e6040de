/*
 * Lets the operator set the AI level, stores it with GameStatsStore.setBitMask and launches
 * AiMultiplePlayerActivity. Whenever that activity returns, it is relaunched after one second, so
 * AI matches run back to back.
 */
package com.fenvania.braingames;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.fenvania.braingames.util.GameStatsStore;
import com.fenvania.braingames.util.UserPrefs;

public class BeforeAiActivity extends AppCompatActivity {
    EditText levelInput;
    UserPrefs playerStore;
    GameStatsStore statsStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_before_ai_actiity);
        playerStore = new UserPrefs(this);
        statsStore = new GameStatsStore(this);
        levelInput = (EditText) findViewById(R.id.editText);
        // Pre-filled with the stored value, so pressing start without editing keeps the same
        // level.
        levelInput.setText("" + statsStore.getBitMask());
    }

    public void clickStart(View view) {
        // An empty or non-numeric level starts nothing.
        int level;
        try {
            level = Integer.valueOf(levelInput.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        // AiMultiplePlayerActivity.onCreate reads this value as its level.
        statsStore.setBitMask(level);
        Intent intent = new Intent(this, AiMultiplePlayerActivity.class);
        startActivityForResult(intent, 22);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are ignored, so any return schedules a relaunch with the same
        // request code 22.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(BeforeAiActivity.this, AiMultiplePlayerActivity.class);
                startActivityForResult(intent, 22);
            }
        }, 1000);
    }
}
