/*
 * Runs a color-choice game with four colored circles and a question that names one color to tap or
 * one color to avoid. Each round, onRoundReady puts four of the six circle drawables on the
 * circles and picks a mode and a position. It then writes the question and fills correctChoices
 * with the positions that count as right. A tap goes through answer, which reads the tapped view's
 * position tag, checks it against correctChoices and reports to handleAnswer. Ten correct answers
 * win, and the star count rises with correctCount.
 */
package com.fenvania.braingames.games;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.fenvania.braingames.R;
import com.fenvania.braingames.util.FlagUtils;
import com.fenvania.braingames.util.GameHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TapCorrectColorGameActivity extends BaseGameActivity {

    private TextView questionView;
    private TextSwitcher questionSwitcher;

    private ImageView answerView1;
    private ImageView answerView2;
    private ImageView answerView3;
    private ImageView answerView4;

    /**
     * Six circle drawables. Only slots 1 to 4 go on the circles each round, so slots 0 and 5 sit
     * out.
     */
    private int[] circleColors = new int[] {
        R.drawable.answer_circle_blue,
        R.drawable.answer_circle_red,
        R.drawable.answer_circle_purple,
        R.drawable.answer_circle_orange,
        R.drawable.answer_circle_green,
        R.drawable.answer_circle_yellow
    };

    private Random random = new Random();

    /**
     * The positions 1 to 4 that count as correct this round: one entry in tap-on mode, and the
     * other three positions in don't-tap mode.
     */
    private List<Integer> correctChoices = new ArrayList<>();

    /**
     * alternating tap mode (tap on... or don't tap on)
     */
    private boolean tapOnMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        gameLayoutRes = R.layout.game_tap_correct_color;
        logTag = "TapCorrectColorGame";
        defaultDifficulty = 3;
        super.onCreate(savedInstanceState);

        questionView = (TextView) findViewById(R.id.questionTv);
        questionSwitcher = (TextSwitcher)findViewById(R.id.textSwitcher);
        questionSwitcher.setInAnimation(context, R.anim.slide_fade_in_right);
        questionSwitcher.setOutAnimation(context, R.anim.slide_fade_out_left);
        // The switcher builds the views it alternates between from this factory, so each one gets
        // the same centered style.
        questionSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                // applyDimension with COMPLEX_UNIT_PX returns 30 unchanged, and setTextSize(float)
                // reads it as sp, so the text is 30sp.
                textView.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                        30, getResources().getDisplayMetrics()));
                // The typeface is loaded from assets each time the factory makes a view.
                textView.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/roboto_black.ttf"));
                textView.setTextColor(getResources().getColor(R.color.game_question_color));
                return textView;
            }
        });
        // questionView stays hidden but still receives each question's text; the switcher is what
        // the player sees.
        questionView.setVisibility(View.INVISIBLE);
        questionSwitcher.setVisibility(View.VISIBLE);

        answerView1 = (ImageView) findViewById(R.id.imageView1);
        answerView2 = (ImageView) findViewById(R.id.imageView2);
        answerView3 = (ImageView) findViewById(R.id.imageView3);
        answerView4 = (ImageView) findViewById(R.id.imageView4);

        answerView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(v);
            }
        });

        answerView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(v);
            }
        });

        answerView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(v);
            }
        });

        answerView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(v);
            }
        });
    }

    @Override
    protected void onRoundReady() {
        super.onRoundReady();

        // A fresh list each round, so positions from the previous question never carry over.
        correctChoices = new ArrayList<>();

        FlagUtils.shuffle(circleColors);

        // Uses indices 1 to 4, matching the 1 to 4 position numbers that correctChoices and the
        // view tags use.
        answerView1.setImageResource(circleColors[1]);
        answerView2.setImageResource(circleColors[2]);
        answerView3.setImageResource(circleColors[3]);
        answerView4.setImageResource(circleColors[4]);

        // Round 1 is always tap-on and round 2 always don't-tap; from round 3 the mode is random.
        // For round 0 or below, tapOnMode keeps its last value.
        if (round == 1) {
            tapOnMode = true;
        } else if (round == 2) {
            tapOnMode = false;
        }

        if (round >= 3) {
            tapOnMode = random.nextBoolean();
        }

        // position is in the range 1 to 4, so circleColors[position] is the drawable on the circle
        // at that position.
        int position = random.nextInt(4) + 1;
        String colorName = colorName(circleColors[position]);
        String question;

        if (tapOnMode) {
            question = String.format(getString(R.string.tap_on), colorName);
            // In tap-on mode only the named circle is right; for example, position 2 gives
            // correctChoices [2].
            correctChoices.add(position);
        } else {
            // Position 2 here gives correctChoices [1, 3, 4].
            question = String.format(getString(R.string.dont_tap_on), colorName);
            //every choice except the named color is correct
            for (int i = 1; i <= 4; i++) {
                if (i != position) {
                    correctChoices.add(i);
                }
            }
        }

        questionView.setText(question);

        // Before any correct answer, the text is set without the slide animation; after that,
        // setText plays the in and out animations.
        if (correctCount == 0) {
            questionSwitcher.setCurrentText(question);
        } else {
            questionSwitcher.setText(question);
        }
    }

    @Override
    protected void showGameRule() {
        ruleTv.setText(R.string.tap_on_correct_answer);
        super.showGameRule();
    }

    @Override
    protected boolean isRoundWon() {
        // Ten or more correct answers win, and the star thresholds below ask for more than that.
        return correctCount >= 10;
    }

    @Override
    protected Integer calculateStars() {
        Integer stars;
        // 14 correct gives 1 star, 15 to 20 give 2, and 21 or more give 3.
        if (correctCount < 15) {
            stars = 1;
        } else if (correctCount >= 15
            && correctCount <= 20) {
            stars = 2;
        } else {
            stars = 3;
        }
        return stars;
    }

    /**
     * Maps a circle drawable to its localized name; any other value falls back to the blue string.
     */
    private String colorName(int selectedColor) {
        String colorStr = getString(R.string.blue);
        switch (selectedColor) {
            case R.drawable.answer_circle_blue:
                colorStr = getString(R.string.blue);
                break;
            case R.drawable.answer_circle_red:
                colorStr = getString(R.string.red);
                break;
            case R.drawable.answer_circle_green:
                colorStr = getString(R.string.green);
                break;
            case R.drawable.answer_circle_orange:
                colorStr = getString(R.string.orange);
                break;
            case R.drawable.answer_circle_purple:
                colorStr = getString(R.string.purple);
                break;
            case R.drawable.answer_circle_yellow:
                colorStr = getString(R.string.yellow);
                break;
            default:
                break;
        }

        return colorStr;
    }

    /**
     * The view's tag must be a string holding a whole number that is compared with the 1 to 4
     * positions in correctChoices; a tag that is not a number makes parseInt throw
     * NumberFormatException.
     */
    public void answer(View v) {
        GameHelper.playCircleClickAnimation(context, v);
        final int tag = Integer.parseInt((String) v.getTag());
        final boolean correct = isCorrectChoice(tag);
        // A correct answer reaches handleAnswer 200 ms later through a Handler on the calling
        // thread's looper; a wrong one is reported at once.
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

    /**
     * Searches at most three entries; a choice outside 1 to 4 never matches.
     */
    private boolean isCorrectChoice(int choice) {
        for (Integer answer : correctChoices) {
            if (choice == answer) {
                return true;
            }
        }
        return false;
    }
}
