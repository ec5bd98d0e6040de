/*
 * Collects static helpers shared by the game screens: two click animations, a callback type, and
 * two lookups keyed by a 1-based game number. getGameClass picks the activity to open for a game
 * and getScreenshotRes picks its preview image, so a game number is consistent only while both
 * switches list it the same way. Neither lookup rejects an out-of-range number; each returns its
 * own fallback instead.
 */
package com.fenvania.braingames.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenvania.braingames.R;
import com.fenvania.braingames.games.ArrowGameActivity;
import com.fenvania.braingames.games.BasicMathGameActivity;
import com.fenvania.braingames.games.CountColorCircleGameActivity;
import com.fenvania.braingames.games.DecreaseJumpNumberGameActivity;
import com.fenvania.braingames.games.FormulaResultCorrectGameActivity;
import com.fenvania.braingames.games.FormulaResultGameActivity;
import com.fenvania.braingames.games.GreaterGameActivity;
import com.fenvania.braingames.games.IncreaseDecreaseNumberGameActivity;
import com.fenvania.braingames.games.IncreaseJumpNumberGameActivity;
import com.fenvania.braingames.games.MakeAllCircleToRedGameActivity;
import com.fenvania.braingames.games.NextCharGameActivity;
import com.fenvania.braingames.games.OrderNumberGameActivity;
import com.fenvania.braingames.games.RockPaperScissorsGameActivity;
import com.fenvania.braingames.games.SameWithFirstPhotoGameActivity;
import com.fenvania.braingames.games.SameWithLastPhotoGameActivity;
import com.fenvania.braingames.games.SwipeLeftRightGameActivity;
import com.fenvania.braingames.games.SwipeOppositeDirectionGameActivity;
import com.fenvania.braingames.games.TapAllCharGameActivity;
import com.fenvania.braingames.games.TapCorrectColorGameActivity;
import com.fenvania.braingames.games.WrongColorGameActivity;

/**
 * Provides functions common to all game activities
 */

public class GameHelper {

    private static Integer timeoutMillis = 30000;
    /**
     * A static final Integer is not a compile-time constant, so it cannot serve as a switch case
     * label; readers get an auto-unboxed 5.
     */
    public static final Integer maxTries = 5;

    /**
     * Does nothing for a null view. loadAnimation builds a new Animation on each call, so views
     * animating at the same time do not share one animation's progress.
     */
    public static void playCircleClickAnimation(Context context, View v) {
        if (v != null) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.circle_button_click);
            v.startAnimation(anim);
        }
    }

    /**
     * 播放按钮动画
     */
    public static void playNormalClickAnimation(Context context, View v) {
        // Same null guard and flow as playCircleClickAnimation, differing only in the animation
        // resource.
        if (v != null) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.normal_button_click);
            v.startAnimation(anim);
        }
    }

    /**
     * A single no-argument callback; implementers receive only the signal, with no result or
     * argument.
     */
    public interface OnFinishListener {
        void onFinished();
    }

    /**
     * Maps a 1-based game number, 1 to 20, to its activity class. Any other number falls back to
     * BasicMathGameActivity, the same as 1. The numbering must stay in step with getScreenshotRes;
     * for example, game 15 opens WrongColorGameActivity and shows game_screenshot_15.
     */
    public static Class getGameClass(int index) {
        Class gameClass = BasicMathGameActivity.class;

        // Each case only overwrites the preset value and ends in break, so no number falls through
        // into the next mapping.
        switch (index) {
            case 1:
                gameClass = BasicMathGameActivity.class;
                break;

            case 2:
                gameClass = TapCorrectColorGameActivity.class;
                break;

            case 3:
                gameClass = IncreaseDecreaseNumberGameActivity.class;
                break;

            case 4:
                gameClass = NextCharGameActivity.class;
                break;

            case 5:
                gameClass = OrderNumberGameActivity.class;
                break;

            case 6:
                gameClass = FormulaResultCorrectGameActivity.class;
                break;

            case 7:
                gameClass = SwipeOppositeDirectionGameActivity.class;
                break;

            case 8:
                gameClass = CountColorCircleGameActivity.class;
                break;

            case 9:
                gameClass = TapAllCharGameActivity.class;
                break;

            case 10:
                gameClass = MakeAllCircleToRedGameActivity.class;
                break;

            case 11:
                gameClass = FormulaResultGameActivity.class;
                break;

            case 12:
                gameClass = IncreaseJumpNumberGameActivity.class;
                break;

            case 13:
                gameClass = SwipeLeftRightGameActivity.class;
                break;

            case 14:
                gameClass = ArrowGameActivity.class;
                break;

            case 15:
                gameClass = WrongColorGameActivity.class;
                break;

            case 16:
                gameClass = GreaterGameActivity.class;
                break;

            case 17:
                gameClass = SameWithLastPhotoGameActivity.class;
                break;

            case 18:
                gameClass = DecreaseJumpNumberGameActivity.class;
                break;

            case 19:
                gameClass = RockPaperScissorsGameActivity.class;
                break;

            case 20:
                gameClass = SameWithFirstPhotoGameActivity.class;
                break;
        }

        return gameClass;
    }

    /**
     * Returns the screenshot drawable for the same 1 to 20 game numbers, and game_screenshot_arrow
     * for any other number. The switch unboxes the Integer, so null throws NullPointerException.
     */
    public static int getScreenshotRes(Integer index) {
        // This fallback differs from getGameClass: number 0 opens BasicMathGameActivity there but
        // shows game_screenshot_arrow here, not game_screenshot_1.
        int screenshotRes = R.drawable.game_screenshot_arrow;

        // Case numbers must match getGameClass one for one; a game added to only that switch would
        // open correctly but show the arrow screenshot.
        switch (index) {
            case 1:
                screenshotRes = R.drawable.game_screenshot_1;
                break;

            case 2:
                screenshotRes = R.drawable.game_screenshot_2;
                break;

            case 3:
                screenshotRes = R.drawable.game_screenshot_3;
                break;

            case 4:
                screenshotRes = R.drawable.game_screenshot_4;
                break;

            case 5:
                screenshotRes = R.drawable.game_screenshot_5;
                break;

            case 6:
                screenshotRes = R.drawable.game_screenshot_6;
                break;

            case 7:
                screenshotRes = R.drawable.game_screenshot_7;
                break;

            case 8:
                screenshotRes = R.drawable.game_screenshot_8;
                break;

            case 9:
                screenshotRes = R.drawable.game_screenshot_9;
                break;

            case 10:
                screenshotRes = R.drawable.game_screenshot_10;
                break;

            case 11:
                screenshotRes = R.drawable.game_screenshot_11;
                break;

            case 12:
                screenshotRes = R.drawable.game_screenshot_12;
                break;

            case 13:
                screenshotRes = R.drawable.game_screenshot_13;
                break;

            case 14:
                screenshotRes = R.drawable.game_screenshot_14;
                break;

            case 15:
                screenshotRes = R.drawable.game_screenshot_15;
                break;

            case 16:
                screenshotRes = R.drawable.game_screenshot_16;
                break;

            case 17:
                screenshotRes = R.drawable.game_screenshot_17;
                break;

            case 18:
                screenshotRes = R.drawable.game_screenshot_18;
                break;

            case 19:
                screenshotRes = R.drawable.game_screenshot_19;
                break;

            case 20:
                screenshotRes = R.drawable.game_screenshot_20;
                break;
        }


        return screenshotRes;
    }

}
