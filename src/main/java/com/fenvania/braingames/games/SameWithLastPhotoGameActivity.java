/*
 * Shows a stream of pictures and asks whether each one matches the picture just before it. Odd
 * rounds ask about sameness and even rounds about difference. Each round starts with answers
 * disabled. onRoundReady then shows a first picture without a slide, waits one second, calls
 * itself again to slide in the first picture that can be judged, and turns the answer buttons on.
 * currentPicture and previousPicture hold the pair being judged, and isYesRight compares them for
 * both answer handlers.
 */
package com.fenvania.braingames.games;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.fenvania.braingames.R;
import com.fenvania.braingames.util.CoinAnimator;
import com.fenvania.braingames.util.GameHelper;

import java.util.Random;

/**
 * Game whether photo same with last photo
 */
public class SameWithLastPhotoGameActivity extends BaseGameActivity {

    private ImageView questionImageView;

    private int[] pictureIds = {R.drawable.picture_01,
            R.drawable.picture_02, R.drawable.picture_03,
            R.drawable.picture_04, R.drawable.picture_05,
            R.drawable.picture_06, R.drawable.picture_07,
            R.drawable.picture_08, R.drawable.picture_09,
            R.drawable.picture_10};

    private Random random = new Random();

    /**
     * True until the first picture of a round is shown. onPrepareRound sets it back, so each round
     * opens with a picture that is not judged.
     */
    private boolean firstPicture = true;

    private int previousPicture = R.drawable.picture_01;

    private int olderPicture = R.drawable.picture_01;

    private int currentPicture = R.drawable.picture_01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        gameLayoutRes = R.layout.game_same_with_last_photo;
        logTag = "WithLastPhotoSameGame";
        defaultDifficulty = 3;

        super.onCreate(savedInstanceState);

        questionImageView = (ImageView) findViewById(R.id.questionIv);
    }

    @Override
    protected void onPrepareRound() {
        super.onPrepareRound();

        firstPicture = true;

        // The buttons stay off until the one-second wait after the first picture ends, so no
        // answer can be given before there are two pictures to compare.
        disableAnswers();
    }

    @Override
    protected void onRoundReady() {
        super.onRoundReady();
        // Shift the history before picking. nextPicture reads previousPicture, which by then
        // holds the picture on screen.
        olderPicture = previousPicture;
        //Change old same image
        previousPicture = currentPicture;
        currentPicture = nextPicture();

        if (firstPicture) {
            questionImageView.setImageResource(currentPicture);
            firstPicture = false;
            previousPicture = currentPicture;

            // After one second this timer calls onRoundReady again. That call takes the else
            // branch and slides in the first judged picture, and only then are the answers
            // enabled.
            new CountDownTimer(1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    onRoundReady();
                    enableAnswers();
                }
            }.start();
        } else {
            showPicture(questionImageView, currentPicture);
        }
    }

    /**
     * Returns the picture now on screen with chance 1/3, otherwise any of the ten pictures, which
     * can also match. Overall a match comes 1/3 + 2/3 × 1/10 = 2/5 of the time.
     */
    private int nextPicture() {
        //1/3 property same with last picture
        return random.nextInt(3) == 0 ? previousPicture :
                pictureIds[random.nextInt(pictureIds.length)];
    }


    private void enableAnswers() {
        findViewById(R.id.yesIv).setClickable(true);
        findViewById(R.id.noIv).setClickable(true);
    }

    private void disableAnswers() {
        findViewById(R.id.yesIv).setClickable(false);
        findViewById(R.id.noIv).setClickable(false);
    }

    //Slide the new picture in
    private void showPicture(final ImageView imageView, final int picId) {

        Animation leftOutAnim = AnimationUtils.loadAnimation(this,
                R.anim.brain_left_out);
        Animation rightInAnim = AnimationUtils.loadAnimation(this,
                R.anim.brain_right_in);

        CoinAnimator.swapImage(imageView, picId, leftOutAnim, rightInAnim);
    }

    @Override
    protected void showGameRule() {
        // Odd rounds ask "same" and even rounds ask "not same". isYesRight follows the same
        // split.
        if (round % 2 == 1) {
            ruleTv.setText("Is the same with last picture?");
        } else {
            ruleTv.setText("Is not the same with last picture?");
        }
        super.showGameRule();
    }

    @Override
    protected boolean isRoundWon() {
        return correctCount >= 8;
    }

    @Override
    protected Integer calculateStars() {
        // A won round needs at least 8 correct, so it always earns 2 or 3 stars: 8 to 14 gives 2
        // and 15 or more gives 3.
        Integer stars = 1;
        if (correctCount >= 8 && correctCount <=14) {
            stars = 2;
        }else if (correctCount >= 15) {
            stars = 3;
        }
        return stars;
    }

    //点击并判断正确否
    public void answerIncorrect(View button) {
        // Counts as correct exactly when isYesRight is false, the reverse of answerCorrect.
        GameHelper.playCircleClickAnimation(context, button);
        handleAnswer(!isYesRight());
    }

    public void answerCorrect(View button) {
        GameHelper.playCircleClickAnimation(context, button);
        handleAnswer(isYesRight());
    }

    /**
     * Example: in round 3, picture_04 followed by picture_04 gives true. In round 4 the same pair
     * gives false.
     */
    public boolean isYesRight() {
        boolean result = false;
        if (round % 2 == 1) {
            if (currentPicture == previousPicture)
                result = true;
            else
                result = false;
        } else {
            if (currentPicture == previousPicture)
                result = false;
            else
                result = true;
        }
        return result;
    }

}
