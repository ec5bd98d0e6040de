/*
 * Owns the app-wide sound effects and the analytics tracker. onCreate loads every effect once into
 * one shared SoundPool. Each public play method goes through a single gate that checks the
 * player's sound setting on every call. The tracker is made on the first request and reused after
 * that.
 */
package com.fenvania.braingames;

import android.app.Application;
import android.media.AudioManager;
import android.media.SoundPool;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.fenvania.braingames.util.UserPrefs;

public class MyApplication extends Application {
    private SoundPool soundPool;
    private int clickSound, tickSound, countDownEndSound, successSound, timesUpSound, coinSound,
        correctSound, wrongSound;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Up to four effects can sound at once, on the music stream.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        // load hands back a sound id at once while decoding goes on, so an effect asked for very
        // soon after start may not sound yet.
        clickSound = soundPool.load(this, R.raw.click, 1);
        tickSound = soundPool.load(this, R.raw.tick, 1);
        countDownEndSound = soundPool.load(this, R.raw.count_down_end, 1);
        successSound = soundPool.load(this, R.raw.success, 1);
        timesUpSound = soundPool.load(this, R.raw.times_up, 1);
        coinSound = soundPool.load(this, R.raw.coin, 1);
        correctSound = soundPool.load(this, R.raw.correct, 1);
        wrongSound = soundPool.load(this, R.raw.wrong, 1);
    }

    public synchronized Tracker getTracker() {
        // Because the method is synchronized with this null check, callers on several threads all
        // get the same tracker.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID");
        }
        return tracker;
    }

    // Plays nothing while the player has turned sound effects off in the main menu.
    private void play(int soundId) {
        // The setting is read anew on every play, so a change made in the menu applies to the very
        // next sound.
        if (new UserPrefs(this).getDoesPlaySoundEffect()) {
            // Full volume on both channels, priority 1, no loop, normal rate.
            soundPool.play(soundId, 1, 1, 1, 0, 1);
        }
    }

    public void playClickSound() {
        play(clickSound);
    }

    public void playTickSound() {
        play(tickSound);
    }

    public void playCountDownEndSound() {
        play(countDownEndSound);
    }

    public void playSuccessSound() {
        play(successSound);
    }

    public void playTimesUpSound() {
        play(timesUpSound);
    }

    public void playCoinSound() {
        play(coinSound);
    }

    public void playCorrectSound() {
        play(correctSound);
    }

    public void playWrongSound() {
        play(wrongSound);
    }

    public void onCorrectAnswer() {
        // The correct-answer hook does nothing but play the correct sound.
        playCorrectSound();
    }
}
