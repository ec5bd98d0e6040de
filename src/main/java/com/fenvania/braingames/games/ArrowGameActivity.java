/*
 * An arrow-direction game. Each question shows an arrow on a blue or pink circle, and the player
 * taps one of four direction buttons. onRoundReady picks the arrow, picks the color and, depending
 * on color and round parity, may swap the expected answer to the opposite direction. showGameRule
 * shows the rule text that matches that parity. Taps go through clickAnswer to the base class's
 * handleAnswer. startRound resets firstQuestion so that the first question of each round appears
 * without the slide animation.
 */
package com.fenvania.braingames.games;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.fenvania.braingames.R;
import com.fenvania.braingames.util.CoinAnimator;
import com.fenvania.braingames.util.FlagUtils;
import com.fenvania.braingames.util.GameHelper;

import java.util.Random;

public class ArrowGameActivity extends BaseGameActivity {
    private Random random = new Random();
    private ImageView questionView;

    /**
     * Set in onRoundReady and compared with the tapped button's tag, which must use the same 1 to
     * 4 encoding.
     */
    private int answer = 1; //1:up 2:down 3:left 4:right
    private boolean firstQuestion = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are assigned before super.onCreate, so they already hold these values while
        // the base setup runs.
        gameLayoutRes = R.layout.game_arrow;
        logTag = "ArrowGame";
        defaultDifficulty = 2;
        super.onCreate(savedInstanceState);
        questionView = (ImageView) findViewById(R.id.questionIv);
        ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
        ImageView imageView2 = (ImageView) findViewById(R.id.imageView2);
        ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
        ImageView imageView4 = (ImageView) findViewById(R.id.imageView4);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnswer(view);
            }
        });
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnswer(view);
            }
        });
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnswer(view);
            }
        });
        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnswer(view);
            }
        });
    }

    @Override
    protected void startRound() {
        firstQuestion = true;
        super.startRound();
    }

    @Override
    protected void onRoundReady() {
        super.onRoundReady();
        // nextInt(4) + 1 gives 1 to 4, so the switch below always picks one of the four arrow
        // images.
        answer = random.nextInt(4) + 1;
        int orientation = random.nextInt(2);
        int imageResId = R.drawable.arrow_up;
        switch (answer) {
            case 1:
                imageResId = R.drawable.arrow_up;
                break;
            case 2:
                imageResId = R.drawable.arrow_down;
                break;
            case 3:
                imageResId = R.drawable.arrow_left;
                break;
            case 4:
                imageResId = R.drawable.arrow_right;
                break;
        }
        int bgResId = 0;
        // On a blue circle, odd rounds expect the opposite direction. On a pink circle, even
        // rounds do. For example, an up arrow in round 1 expects down (2) on blue and up (1) on
        // pink, and in round 2 the reverse.
        if (orientation == 0) {
            bgResId = R.drawable.circle_light_sky_blue;
            if (round % 2 == 1) {
                switch (answer) {
                    case 1:
                        answer = 2;
                        break;
                    case 2:
                        answer = 1;
                        break;
                    case 3:
                        answer = 4;
                        break;
                    case 4:
                        answer = 3;
                        break;
                }
            }
        } else {
            bgResId = R.drawable.circle_pink;
            if (round % 2 == 0) {
                switch (answer) {
                    case 1:
                        answer = 2;
                        break;
                    case 2:
                        answer = 1;
                        break;
                    case 3:
                        answer = 4;
                        break;
                    case 4:
                        answer = 3;
                        break;
                }
            }
        }
        // The first question of a round is shown directly. Each later question slides in through
        // animateSwap.
        if (firstQuestion) {
            questionView.setImageResource(imageResId);
            questionView.setBackgroundResource(bgResId);
            firstQuestion = false;
        } else {
            animateSwap(imageResId, bgResId);
        }

    }

    private void animateSwap(int imageResId, int bgResId) {
        // The old image slides left by 300 scaled to screen density, and the new one enters from
        // the same distance on the right, each in 100 ms.
        int offset = FlagUtils.scaleForDensity(300.0F, this);
        Animation outAnim = new TranslateAnimation(0, -offset, 0, 0);
        outAnim.setDuration(100);
        Animation inAnim = new TranslateAnimation(offset, 0, 0, 0);
        inAnim.setDuration(100);
        CoinAnimator.swapImage(questionView, imageResId, bgResId, outAnim, inAnim);
    }

    @Override
    protected void showGameRule() {
        // The rule text follows round parity, in the same way as the answer reversal in
        // onRoundReady.
        switch (round % 2) {
            case 1:
                ruleTv.setText(R.string.arrow_game_rule1);
                break;
            case 0:
                ruleTv.setText(R.string.arrow_game_rule2);
                break;
        }
        super.showGameRule();
    }

    @Override
    protected boolean isRoundWon() {
        // Twelve correct answers win the round.
        return correctCount >= 12;
    }

    @Override
    protected Integer calculateStars() {
        // Fewer than 20 correct gives 1 star, 20 to 32 gives 2 and 33 or more gives 3. For
        // example, 25 correct gives 2 stars.
        Integer personalBest = 1;
        int count = getCorrectCount();
        if (count >= 20 && count <= 32) {
            personalBest = 2;
        } else if (count >= 33) {
            personalBest = 3;
        }
        return personalBest;
    }

    private void submitAnswer(int clickedAnswer) {
        handleAnswer(isCorrect(clickedAnswer));
    }

    private boolean isCorrect(int clickedAnswer) {
        return clickedAnswer == answer;
    }


    public void clickAnswer(View view) {
        GameHelper.playCircleClickAnimation(context, view);
        // Each button's tag must be a string holding an integer, or parseInt throws.
        int clickedAnswer = Integer.parseInt((String) view.getTag());
        submitAnswer(clickedAnswer);
    }
}
