/*
 * Shows the splash layout and makes sure the daily reminder alarm exists. After one second it
 * starts MainActivity and finishes, so back does not return here.
 */
package com.fenvania.braingames;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher screen: schedules the daily reminder, then hands on to MainActivity.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        scheduleDailyNotification();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                finish();
            }
        }, 1000);
    }

    // DailyNotificationReceiver gets a broadcast once a day from the first start; a set alarm is kept.
    private void scheduleDailyNotification() {
        Intent intent = new Intent(this, DailyNotificationReceiver.class);
        // FLAG_NO_CREATE returns null when no matching broadcast is pending, so a non-null result
        // means an earlier start already set the alarm.
        if (PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_NO_CREATE) != null) return;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The first reminder comes one day from now and then about daily; RTC does not wake a
        // sleeping device.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
            AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
