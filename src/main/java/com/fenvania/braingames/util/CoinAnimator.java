/*
 * Static helpers for small view animations. One counts a number up or down in a TextView; the
 * other swaps an ImageView's picture between an out and an in animation. Each call starts its
 * animation and returns at once.
 */
package com.fenvania.braingames.util;

import android.animation.ValueAnimator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

public class CoinAnimator {

    // Counts the text view from startValue to endValue over time milliseconds.
    public static void animateCoins(int startValue, int endValue, long time, TextView textView) {
        animateCounter(startValue, endValue, time, textView);
    }

    public static void animateCounter(int startValue, int endValue, long time, final TextView textView) {
        // ofInt moves through whole numbers. For example, 0 to 50 over 1000 ms is near 25 halfway
        // through with the default easing.
        ValueAnimator anim = ValueAnimator.ofInt(startValue, endValue);
        anim.setDuration(time);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the current integer as text, and the last frame leaves
                // endValue shown.
                textView.setText(animation.getAnimatedValue().toString());
            }
        });
        anim.start();
    }

    public static void swapImage(ImageView imageView, int imageRes, Animation out, Animation in) {
        // Passing 0 for bgRes keeps the current background.
        swapWithAnimation(imageView, imageRes, 0, out, in);
    }

    public static void swapImage(ImageView imageView, int imageRes, int bgRes, Animation out, Animation in) {
        swapWithAnimation(imageView, imageRes, bgRes, out, in);
    }

    // Plays out, then sets the image (and the background unless bgRes is 0), then plays in.
    public static void swapWithAnimation(final ImageView imageView, final int imageRes, final int bgRes,
                                         Animation out, final Animation in) {
        // setAnimationListener replaces any listener already on out, so an Animation reused for
        // two swaps drives only the later one.
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setImageResource(imageRes);
                if (bgRes != 0) {
                    imageView.setBackgroundResource(bgRes);
                }
                // in starts only after out has ended, so the new image is never shown while out is
                // still running.
                imageView.startAnimation(in);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageView.startAnimation(out);
    }
}
