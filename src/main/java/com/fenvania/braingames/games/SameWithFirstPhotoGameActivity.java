package com.fenvania.braingames.games;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.fenvania.braingames.R;
import com.fenvania.braingames.util.CoinAnimator;
import com.fenvania.braingames.util.FlagUtils;

import java.util.Random;

/**
 * Game whether photo same with first photo
 */
public class SameWithFirstPhotoGameActivity extends BaseGameActivity {

    /**
     * Shows the target picture, then a stream of other pictures; the player taps when the target
     * comes back.
     */
    private ImageView questionImageView;

    private CountDownTimer timer;

    private int[] firstPictureSet = {R.drawable.picture_01,
            R.drawable.picture_02, R.drawable.picture_03,
            R.drawable.picture_04, R.drawable.picture_05,
            R.drawable.picture_06, R.drawable.picture_07,
            R.drawable.picture_08, R.drawable.picture_09,
            R.drawable.picture_10};

    private int[] secondPictureSet = {R.drawable.picture_11,
            R.drawable.picture_12, R.drawable.picture_13,
            R.drawable.picture_14, R.drawable.picture_15,
            R.drawable.picture_16, R.drawable.picture_17,
            R.drawable.picture_18, R.drawable.picture_19,
            R.drawable.picture_20};

    private Random random = new Random();

    /**
     * The answer counts as right if the target is the current picture or the one just before it,
     * so both are tracked.
     */
    private int currentPicture = R.drawable.picture_01;

    private int previousPicture = R.drawable.picture_01;

    private int targetPicture = R.drawable.picture_11;

    private int showTimesCount = 1;

    //The picture position when it's same with target picture
    private int targetPosition = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        gameLayoutRes = R.layout.game_same_with_first_photo;
        logTag = "SameWithFirstPhotoGame";
        defaultDifficulty = 3;
        super.onCreate(savedInstanceState);

        questionImageView = (ImageView) findViewById(R.id.questionIv);
    }

    @Override
    protected void onPrepareRound() {
        super.onPrepareRound();
        // The target comes from secondPictureSet and fillers from firstPictureSet, so a filler
        // never repeats the target's id. The target shows only at targetPosition.
        targetPicture = secondPictureSet[random.nextInt(secondPictureSet.length)];
        questionImageView.setImageResource(targetPicture);
        showTimesCount = 1;
        // Pictures of the round before don't count in this one.
        currentPicture = R.drawable.picture_01;
        previousPicture = R.drawable.picture_01;
        // Gives 5 to 9. showTimesCount starts at 1 and rises once per picture shown, so the target
        // is the 5th to 9th picture of the round.
        targetPosition = random.nextInt(5) + 5;
    }

    @Override
    protected void onRoundReady() {
        super.onRoundReady();
        // A slower intro runs first, with 500 ms slides and about 1 s between pictures. Its
        // onFinish starts the faster 900 ms stream. `timer` holds the intro and then the stream, so
        // onRoundEnd and answer cancel whichever one runs.
        timer = new CountDownTimer(2200, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("aa" + "millisUntilFinished", "aa" + "millisUntilFinished:" + millisUntilFinished);
                // Save the outgoing picture before replacing it, because isTargetShown checks both.
                previousPicture = currentPicture;
                currentPicture = nextPicture();

                // Both slides use the same scaled distance, so the new picture enters from where
                // the old one left.
                int imageWidth = FlagUtils.scaleForDensity(300, SameWithFirstPhotoGameActivity.this);
                Animation leftOutAnim = new TranslateAnimation(0, -imageWidth, 0, 0);
                leftOutAnim.setDuration(500);
                Animation rightInAnim = new TranslateAnimation(imageWidth, 0, 0, 0);
                rightInAnim.setDuration(500);

                CoinAnimator.swapImage(questionImageView, currentPicture, leftOutAnim, rightInAnim);
            }

            @Override
            public void onFinish() {
                timer = new CountDownTimer(20000, 900) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        previousPicture = currentPicture;
                        currentPicture = nextPicture();

                        int imageWidth = FlagUtils.scaleForDensity(300, SameWithFirstPhotoGameActivity.this);
                        Animation leftOutAnim = new TranslateAnimation(0, -imageWidth, 0, 0);
                        leftOutAnim.setDuration(400);
                        Animation rightInAnim = new TranslateAnimation(imageWidth, 0, 0, 0);
                        rightInAnim.setDuration(400);

                        CoinAnimator.swapImage(questionImageView, currentPicture, leftOutAnim, rightInAnim);
                    }

                    @Override
                    public void onFinish() {

                    }
                };

                timer.start();
            }
        }.start();
    }

    @Override
    protected void onRoundEnd() {
        super.onRoundEnd();
        timer.cancel();
    }

    /**
     * Returns the target exactly once, on the call where the count equals targetPosition. After
     * that the count has passed it, so only fillers follow. Fillers can repeat.
     */
    private int nextPicture() {
        int result = 0;
        if (targetPosition == showTimesCount) {
            result = targetPicture;
        } else {
            result = firstPictureSet[random.nextInt(firstPictureSet.length)];
        }
        showTimesCount++;
        return result;
    }

    @Override
    protected void showGameRule() {
        ruleTv.setText(R.string.same_with_first_photo_game_rule1);
        super.showGameRule();
    }

    @Override
    protected boolean isRoundWon() {
        return true;
    }

    @Override
    protected Integer calculateStars() {
        // 0–7 correct gives 1 star, 8–14 gives 2, and 15 or more gives 3.
        Integer stars = 1;
        if (correctCount >= 8 && correctCount <=14) {
            stars = 2;
        }else if (correctCount >= 15) {
            stars = 3;
        }
        return stars;
    }


    //点击并判断正确否
    public void answer(View button) {
        timer.cancel();
        // A match is counted and ends the round at once, stopping the base countdown. A miss goes
        // to handleAnswer(false).
        if (isTargetShown()) {
            countDownTimer.cancel();
            handleAnswer(true, false);
            finishRound();
        }else {
            handleAnswer(false);
        }
    }

    public boolean isTargetShown() {
        boolean result;
        // Also accepting the previous picture allows one tick, about 900 ms, after the target has
        // slid away.
        if (currentPicture == targetPicture || previousPicture == targetPicture)
            result = true;
        else
            result = false;
        return result;
    }

}
