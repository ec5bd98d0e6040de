/*
 * Runs a color-word game on four colored circles, each with a text label naming a color. Odd and
 * even rounds alternate: in odd rounds only the correct position's label matches its circle, and
 * in even rounds only the correct position's label differs. onRoundReady sets the circles and
 * labels and stores that position in correctChoice. clickAnswer reads the tapped layout's position
 * tag and passes it to checkAnswer, which compares it with correctChoice. Ten correct answers win,
 * and the star count rises with correctCount.
 */
package com.fenvania.braingames.games;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvania.braingames.R;
import com.fenvania.braingames.util.FlagUtils;
import com.fenvania.braingames.util.GameHelper;

import java.util.Random;

public class WrongColorGameActivity extends BaseGameActivity {

    private ImageView answerView1;
    private ImageView answerView2;
    private ImageView answerView3;
    private ImageView answerView4;

    private TextView answerLabel1;
    private TextView answerLabel2;
    private TextView answerLabel3;
    private TextView answerLabel4;

    /**
     * Circles use slots 1 to 4, and slot 5 is a spare that labels can name but no circle shows;
     * slot 0 is never used.
     */
    private int[] colors = new int[] {
            R.drawable.answer_circle_blue,
            R.drawable.answer_circle_red,
            R.drawable.answer_circle_green,
            R.drawable.answer_circle_orange,
            R.drawable.answer_circle_purple,
            R.drawable.answer_circle_yellow
    };

    private Random random = new Random();

    /**
     * Position (1-4) of the correct answer
     */
    private int correctChoice = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        gameLayoutRes = R.layout.game_wrong_color;
        logTag = "WrongColorGameGame";
        defaultDifficulty = 2;
        super.onCreate(savedInstanceState);

        answerView1 = (ImageView) findViewById(R.id.imageView1);
        answerView2 = (ImageView) findViewById(R.id.imageView2);
        answerView3 = (ImageView) findViewById(R.id.imageView3);
        answerView4 = (ImageView) findViewById(R.id.imageView4);

        answerLabel1 = (TextView) findViewById(R.id.textView1);
        answerLabel2 = (TextView) findViewById(R.id.textView2);
        answerLabel3 = (TextView) findViewById(R.id.textView3);
        answerLabel4 = (TextView) findViewById(R.id.textView4);

        // Clicks are taken on the RelativeLayouts around each circle and label, and clickAnswer
        // reads the position from these layouts' tags.
        RelativeLayout answerRl1 = (RelativeLayout) findViewById(R.id.answer1Rl);
        RelativeLayout answerRl2 = (RelativeLayout) findViewById(R.id.answer2Rl);
        RelativeLayout answerRl3 = (RelativeLayout) findViewById(R.id.answer3Rl);
        RelativeLayout answerRl4 = (RelativeLayout) findViewById(R.id.answer4Rl);

        answerRl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAnswer(v);
            }
        });

        answerRl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAnswer(v);
            }
        });

        answerRl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAnswer(v);
            }
        });

        answerRl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAnswer(v);
            }
        });
    }

    @Override
    protected void onRoundReady() {
        super.onRoundReady();

        FlagUtils.shuffle(colors);

        // Odd round: circle i shows colors[i]. A negative odd round gives -1 here and takes the
        // even branch.
        if (round % 2 == 1) { //odd number pattern
            answerView1.setImageResource(colors[1]);
            answerView2.setImageResource(colors[2]);
            answerView3.setImageResource(colors[3]);
            answerView4.setImageResource(colors[4]);

            // Each position from 1 to 4 is picked with equal chance.
            correctChoice = random.nextInt(4) + 1;

            // Each case points the label at correctChoice to its own circle's slot and every other
            // label to a different slot. In case 1, label 1 reads colors[1] like circle 1, while
            // labels 2 to 4 read slots 3, 4 and 5 against circles 2, 3 and 4. With six different
            // drawables in colors, only the correct circle's label matches its color.
            switch (correctChoice) {
                case 1:
                    answerLabel1.setText(getColorName(colors[1]));
                    answerLabel2.setText(getColorName(colors[3]));
                    answerLabel3.setText(getColorName(colors[4]));
                    answerLabel4.setText(getColorName(colors[5]));
                    break;
                case 2:
                    answerLabel1.setText(getColorName(colors[4]));
                    answerLabel2.setText(getColorName(colors[2]));
                    answerLabel3.setText(getColorName(colors[1]));
                    answerLabel4.setText(getColorName(colors[3]));
                    break;
                case 3:
                    answerLabel1.setText(getColorName(colors[2]));
                    answerLabel2.setText(getColorName(colors[4]));
                    answerLabel3.setText(getColorName(colors[3]));
                    answerLabel4.setText(getColorName(colors[1]));
                    break;
                case 4:
                    answerLabel1.setText(getColorName(colors[3]));
                    answerLabel2.setText(getColorName(colors[1]));
                    answerLabel3.setText(getColorName(colors[5]));
                    answerLabel4.setText(getColorName(colors[4]));
                    break;
            }
        } else { //even pattern
            // Even round: all four labels first match their circles. The label at correctChoice is
            // then switched to colors[5], the slot no circle shows, making it the single mismatch.
            answerView1.setImageResource(colors[1]);
            answerView2.setImageResource(colors[2]);
            answerView3.setImageResource(colors[3]);
            answerView4.setImageResource(colors[4]);

            answerLabel1.setText(getColorName(colors[1]));
            answerLabel2.setText(getColorName(colors[2]));
            answerLabel3.setText(getColorName(colors[3]));
            answerLabel4.setText(getColorName(colors[4]));

            correctChoice = random.nextInt(4) + 1;

            switch (correctChoice) {
                case 1:
                    answerLabel1.setText(getColorName(colors[5]));
                    break;
                case 2:
                    answerLabel2.setText(getColorName(colors[5]));
                    break;
                case 3:
                    answerLabel3.setText(getColorName(colors[5]));
                    break;
                case 4:
                    answerLabel4.setText(getColorName(colors[5]));
                    break;
            }
        }
    }

    @Override
    protected void showGameRule() {
        // Uses the same odd and even split as onRoundReady. A negative odd round gives -1, hits
        // default and leaves ruleTv as it was, while onRoundReady draws the even pattern.
        switch (round % 2) {
            case 0:
                ruleTv.setText(R.string.wrong_color_game_rule2);
                break;
            case 1:
                ruleTv.setText(R.string.wrong_color_game_rule1);
                break;
            default:
                break;
        }
        super.showGameRule();
    }

    @Override
    protected boolean isRoundWon() {
        // Ten correct answers win, and the star thresholds below ask for more than that.
        return correctCount >= 10;
    }

    @Override
    protected Integer calculateStars() {
        Integer stars;
        // 15 correct gives 1 star, 16 to 22 give 2, and 23 or more give 3.
        if (correctCount < 16) {
            stars = 1;
        } else if (correctCount >= 16
                && correctCount <= 22) {
            stars = 2;
        } else {
            stars = 3;
        }
        return stars;
    }

    /**
     * Returns a string resource id, not text, which setText(int) resolves; any unknown drawable
     * maps to the blue name.
     */
    private int getColorName(int selectedColor) {
        int nameRes;
        switch (selectedColor) {
            case R.drawable.answer_circle_blue:
                nameRes = R.string.blue;
                break;
            case R.drawable.answer_circle_red:
                nameRes = R.string.red;
                break;
            case R.drawable.answer_circle_green:
                nameRes = R.string.green;
                break;
            case R.drawable.answer_circle_orange:
                nameRes = R.string.orange;
                break;
            case R.drawable.answer_circle_purple:
                nameRes = R.string.purple;
                break;
            case R.drawable.answer_circle_yellow:
                nameRes = R.string.yellow;
                break;
            default:
                nameRes = R.string.blue;
        }

        return nameRes;
    }

    private void checkAnswer(int choice) {
        final boolean correct = isCorrect(choice);
        // A correct answer reaches handleAnswer 200 ms later through a Handler on the calling
        // thread's looper; a wrong one goes straight through.
        if (correct) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleAnswer(correct);
                }
            }, 200);
        } else {
            handleAnswer(correct);
        }
    }

    private boolean isCorrect(int choice) {
        // correctChoice is rewritten in onRoundReady, so this compares against the current round's
        // position.
        return choice == correctChoice;
    }

    /**
     * The click animation plays on the tapped layout before the answer is checked. The tag must be
     * a string holding a whole number; a null tag or a tag that is not a number throws.
     */
    public void clickAnswer(View v) {
        GameHelper.playCircleClickAnimation(context, v);
        int tag = Integer.parseInt((String) v.getTag());
        checkAnswer(tag);
    }
}
