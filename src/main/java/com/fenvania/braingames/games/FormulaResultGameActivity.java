/*
 * Runs a multiple-choice arithmetic game. Each onRoundReady builds an expression of two or three
 * operands and computes correctAnswer left to right. It then fills the four buttons with that
 * answer and three distractors in shuffled order. The expression is shown through a TextSwitcher,
 * which animates each question after the first correct answer. clickAnswerResult parses the tapped
 * button's label, compares it with correctAnswer and passes the outcome to handleAnswer; three
 * right answers win a round, and more raise the star rating.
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

public class FormulaResultGameActivity extends BaseGameActivity {
    private TextView questionView;
    private TextSwitcher switcher;

    private Random random = new Random();

    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;

    /**
     * Result of the current expression, kept so clickAnswerResult can check the tapped label
     * against it.
     */
    private int correctAnswer = 0;
    /**
     * Slot 0 holds the answer before shuffling, and the other slots hold distractors.
     */
    private int[] answers = new int[]{0, 0, 0, 0};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        gameLayoutRes = R.layout.game_formula_result;
        logTag ="FormulaResultGame";
        defaultDifficulty = 3;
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
                t.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                        48,
                        getResources().getDisplayMetrics()));
                t.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto_black.ttf"));
                t.setTextColor(FormulaResultGameActivity.this.getResources().getColor(R.color.game_question_color));
                return t;
            }
        });
        questionView.setVisibility(View.INVISIBLE);
        switcher.setVisibility(View.VISIBLE);

        button1 = (Button)findViewById(R.id.button1);
        button2 = (Button)findViewById(R.id.button2);
        button3 = (Button)findViewById(R.id.button3);
        button4 = (Button)findViewById(R.id.button4);
    }


    @Override
    protected void onRoundReady() {
        super.onRoundReady();
        int op1 = 0;
        int number1 = 0;
        int op2 = 0;
        int number2 = 0;
        int number3 = 0;
        // Round 1 draws two operands from 1 to 9 and leaves number3 at 0. Round 2 draws three from
        // 1 to 9, and round 3 onward draws three from 10 to 29.
        if (round ==1) {
            op1 = random.nextInt(2);
            op2 = random.nextInt(2);
            number1 = 1 + random.nextInt(9);
            number2 = 1 + random.nextInt(9);
        } else if (round ==2){
            op1 = random.nextInt(2);
            op2 = random.nextInt(2);
            number1 = 1 + random.nextInt(9);
            number2 = 1 + random.nextInt(9);
            number3 = 1 + random.nextInt(9);
        } else if (round >=3) {
            op1 = random.nextInt(2);
            op2 = random.nextInt(2);
            number1 = 10 + random.nextInt(20);
            number2 = 10 + random.nextInt(20);
            number3 = 10 + random.nextInt(20);
        }
        String symbol1 = " + ";
        String symbol2 = " + ";
        // Operators apply strictly left to right: 7 - 3 + 5 gives 4, then 9.
        switch (op1) {
            case 0:
                this.correctAnswer = number1 + number2;
                symbol1 = " + ";
                break;
            case 1:
                this.correctAnswer = number1 - number2;
                symbol1 = " - ";
                break;
            case 2:
                this.correctAnswer = number1 * number2;
                symbol1 = " x ";
                break;
        }
        // In round 1 number3 is 0, so adding or subtracting it leaves the answer unchanged.
        switch (op2) {
            case 0:
                this.correctAnswer += number3;
                symbol2 = " + ";
                break;
            case 1:
                this.correctAnswer -= number3;
                symbol2 = " - ";
                break;
            case 2:
                this.correctAnswer *= number3;
                symbol2 = " x ";
                break;
        }
        String question = "" + number1 + symbol1 + number2;
        // A zero third operand is left out of the text, so round 1 shows only two terms.
        if (number3 != 0) {
            question = question + symbol2 + number3;
        }
        this.questionView.setText(question);
        // The first question appears without animation; later ones slide in through setText.
        if (this.correctCount == 0) {
            switcher.setCurrentText(question);
        } else {
            switcher.setText(question);
        }

        this.answers[0] = this.correctAnswer;

        // Answers below 10, negatives included, get offsets from the separate ranges 1-5, 6-10 and
        // 11-20, so the four values always differ; an answer of 7 could get 9, 14 and 25.
        if (this.correctAnswer < 10) {
            this.answers[1] = this.correctAnswer + (1 + this.random.nextInt(5));
            this.answers[2] = this.correctAnswer + (6 + this.random.nextInt(5));
            this.answers[3] = this.correctAnswer + (11 + this.random.nextInt(10));

        } else if (this.correctAnswer < 100) {
            // Two-digit answers get distractors that differ from the answer in the tens digit, by
            // a small amount, or by both.
            // diff stays below 10, so it never lands on a tens step and no two options repeat.
            int diff = 1 + this.random.nextInt(9);
            this.answers[1] = this.correctAnswer + (1 + this.random.nextInt(5)) * 10;
            this.answers[2] = this.correctAnswer + diff;
            this.answers[3] = this.correctAnswer + diff + (1 + this.random.nextInt(5)) * 10;
        } else if (this.correctAnswer < 100){
            this.answers[1] = this.correctAnswer + (1 + this.random.nextInt(9)) * 10;
            this.answers[2] = this.correctAnswer + (1 + this.random.nextInt(9)) * 100;
            this.answers[3] = this.correctAnswer + (1 + this.random.nextInt(9)) * 1000;
        }

        // Shuffling moves the right answer to a random button.
        FlagUtils.shuffle(this.answers);

        this.button1.setText(""+this.answers[0]);
        this.button2.setText(""+this.answers[1]);
        this.button3.setText(""+this.answers[2]);
        this.button4.setText(""+this.answers[3]);

    }


    @Override
    protected void showGameRule() {
        this.ruleTv.setText(R.string.tap_on_correct_answer);
        super.showGameRule();
    }

    @Override
    protected boolean isRoundWon() {
        return correctCount >=3;
    }

    @Override
    protected Integer calculateStars() {
        int stars = 1;
        if (correctCount >= 5 && correctCount <=7) {
            stars = 2;
        } else if (correctCount >= 8) {
            stars = 3;
        }
        return stars;
    }

    public void clickAnswerResult(View v) {
        GameHelper.playCircleClickAnimation(context, v);
        // Button labels are plain integers written by onRoundReady, so parseInt reads them back as
        // numbers.
        boolean result = Integer.parseInt(((Button)v).getText().toString()) == correctAnswer;

        // A right answer reaches handleAnswer after a 200 ms delay on a Handler for this thread; a
        // wrong one is handled at once.
        if (result) {
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    FormulaResultGameActivity.this.handleAnswer(result);
                }
            }, 200);
        }else {
            this.handleAnswer(result);
        }
    }
}
