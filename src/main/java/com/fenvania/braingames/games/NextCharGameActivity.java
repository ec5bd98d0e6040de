/*
 * Plays an alphabet quiz inside BaseGameActivity's round flow. onCreate sets the layout and log
 * tag before calling super, which reads them. Each onRoundReady picks a letter, its successor and
 * three other distinct letters. A button tap compares the button's text with the stored answer and
 * passes the outcome to handleAnswer. A TextSwitcher shows the question in place of the layout's
 * plain question view.
 */
package com.fenvania.braingames.games;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.fenvania.braingames.R;
import com.fenvania.braingames.util.FlagUtils;
import com.fenvania.braingames.util.GameHelper;

import java.util.Random;

/**
 * Shows a letter with four letter buttons; the player taps the one that comes next in the
 * alphabet.
 */
public class NextCharGameActivity extends BaseGameActivity {
    private TextView questionView;
    private TextSwitcher switcher;
    private Random random = new Random();
    private Button[] buttons = new Button[4];
    private String correctAnswer = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate, which uses them; the formula game's layout is reused
        // for its question area and four buttons.
        gameLayoutRes = R.layout.game_formula_result;
        logTag = "NextCharGame";
        super.onCreate(savedInstanceState);

        questionView = (TextView)findViewById(R.id.questionTv);
        switcher = (TextSwitcher)findViewById(R.id.textSwitcher);
        switcher.setInAnimation(context, R.anim.slide_fade_in_right);
        switcher.setOutAnimation(context, R.anim.slide_fade_out_left);
        switcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(context);
                t.setGravity(Gravity.CENTER);
                // COMPLEX_UNIT_PX returns 48 unchanged, and setTextSize reads a bare float as
                // scaled pixels, so the letter is 48 sp.
                t.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                        48,
                        getResources().getDisplayMetrics()));
                t.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto_black.ttf"));
                t.setTextColor(getResources().getColor(R.color.game_question_color));
                return t;
            }
        });
        // The plain question view is hidden but still gets each letter's text.
        questionView.setVisibility(View.INVISIBLE);
        switcher.setVisibility(View.VISIBLE);

        buttons[0] = (Button)findViewById(R.id.button1);
        buttons[1] = (Button)findViewById(R.id.button2);
        buttons[2] = (Button)findViewById(R.id.button3);
        buttons[3] = (Button)findViewById(R.id.button4);
    }

    @Override
    protected void onRoundReady() {
        super.onRoundReady();
        // 'A' to 'Y', so every shown letter has a next one.
        int shown = random.nextInt(25);
        String question = "" + (char)('A' + shown);
        // Example: shown 2 gives the question "C" and the answer "D", whose index 3 goes into slot
        // 0 below.
        correctAnswer = "" + (char)('A' + shown + 1);
        questionView.setText(question);
        // The first question of a round appears without the slide; later ones slide in from the
        // right.
        if (correctCount == 0) {
            switcher.setCurrentText(question);
        } else {
            switcher.setText(question);
        }

        // The answer and three other letters, all different.
        int[] letters = new int[]{shown + 1, -1, -1, -1};
        // Slot 0 holds the answer's index. Each other slot redraws from all 26 letters until it
        // matches none of the slots before it, so the shown letter itself can appear as a wrong
        // choice.
        for (int i = 1; i < 4; i++) {
            int letter;
            boolean used;
            do {
                letter = random.nextInt(26);
                used = false;
                for (int j = 0; j < i; j++) {
                    used = used || letters[j] == letter;
                }
            } while (used);
            letters[i] = letter;
        }
        // The buttons take the letters in the order FlagUtils.shuffle leaves them.
        FlagUtils.shuffle(letters);
        for (int i = 0; i < 4; i++) {
            buttons[i].setText("" + (char)('A' + letters[i]));
        }
    }

    @Override
    protected void showGameRule() {
        this.ruleTv.setText(R.string.next_char_game_rule1);
        super.showGameRule();
    }

    @Override
    protected boolean isRoundWon() {
        // The round is won at 10 correct answers.
        return correctCount >= 10;
    }

    public void clickAnswerResult(View v) {
        GameHelper.playCircleClickAnimation(context, v);
        // The letters are distinct, so exactly one button's text equals the answer.
        boolean result = ((Button)v).getText().toString().equals(correctAnswer);

        if (result) {
            // A correct answer waits 200 ms so the click animation plays before the next question.
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    NextCharGameActivity.this.handleAnswer(true);
                }
            }, 200);
        } else {
            // A wrong tap is passed on at once, with no delay.
            this.handleAnswer(false);
        }
    }
}
