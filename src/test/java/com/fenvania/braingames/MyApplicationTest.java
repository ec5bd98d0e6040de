/*
 * Builds a MainActivity for each test and checks two app-wide behaviours: that the sound toggle
 * stops the application's shared SoundPool from playing the click, and that the custom text view
 * in the game layout loads its font file from assets.
 */
package com.fenvania.braingames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void soundSettingSilencesTheApp() throws Exception {
        // Reads the application's private soundPool by reflection, so its shadow can report what
        // the app played.
        Field field = MyApplication.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) field.get(main.getApplication()));
        View soundToggle = (View) main.findViewById(R.id.soundEffectIv).getParent();
        pool.clearPlayed();
        // The first tap plays the click. After the second tap the click is not played, so turning
        // sound off silences even the toggle's own sound.
        soundToggle.performClick();
        assertTrue(pool.wasResourcePlayed(R.raw.click));
        pool.clearPlayed();
        soundToggle.performClick();
        assertFalse(pool.wasResourcePlayed(R.raw.click));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void textViewPlusLoadsItsCustomFont() {
        TextView rule = main.getLayoutInflater().inflate(R.layout.activity_base_game, null).findViewById(R.id.gameRuleTv);
        // The shadow typeface reports the asset path the view loaded its font from.
        assertEquals("fonts/roboto_black.ttf", shadowOf(rule.getTypeface()).getFontDescription().getFamilyName());
    }
}
