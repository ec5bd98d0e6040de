/*
 * Runs a true-or-false arithmetic game. Each onRoundReady builds an equation whose operand ranges
 * depend on round, then on a coin flip falsifies it by shifting one of its three numbers. The
 * equation text goes to a TextSwitcher. The answerCorrect and answerIncorrect click handlers tell
 * handleAnswer whether the player's choice matches formulaCorrect, the flag onRoundReady left for
 * that question. A round is won after ten right answers, and the star rating depends on the same
 * correctCount.
 */
package com.fenvania.braingames.games;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.fenvania.braingames.R;
import com.fenvania.braingames.util.GameHelper;

import java.util.Random;

public class FormulaResultCorrectGameActivity extends BaseGameActivity {
    private TextView questionView;
    private TextSwitcher switcher;

    private Random random = new Random();

    /**
     * True when the shown equation holds; onRoundReady sets it and both answer handlers read it.
     */
    private boolean formulaCorrect = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        gameLayoutRes = R.layout.game_formula_result_correct;
        logTag ="ResultCorrectFormulaGame";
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
                // applyDimension with COMPLEX_UNIT_PX returns 48 unchanged, and setTextSize(float)
                // reads it as scaled pixels, so the text is 48 sp.
                t.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                        48,
                        getResources().getDisplayMetrics()));
                t.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto_black.ttf"));
                t.setTextColor(FormulaResultCorrectGameActivity.this.getResources().getColor(R.color.game_question_color));
                return t;
            }
        });
        // The plain question view stays hidden while the switcher shows the equation.
        this.questionView.setVisibility(View.INVISIBLE);
        this.switcher.setVisibility(View.VISIBLE);

        ImageView correctIv = (ImageView)findViewById(R.id.correctIv);
        ImageView incorrectIv = (ImageView)findViewById(R.id.incorrectIv);
        correctIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormulaResultCorrectGameActivity.this.answerCorrect(v);
            }
        });
        incorrectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormulaResultCorrectGameActivity.this.answerIncorrect(v);
            }
        });
    }


    @Override
    protected void onRoundReady() {
        super.onRoundReady();
        String symbol1 = " + ";
        int correctResult = 0;
        int number1 = 0;
        int number2 = 0;
        // Round 1 uses operands 2 to 9 with + or -, and round 2 uses 10 to 19. Round 3 onward adds
        // a third choice: 20 to 39 for + and -, or 2 to 9 for multiplication. Subtraction can give
        // a negative result, such as 3 - 8 = -5.
        if (this.round == 1) {
            switch (random.nextInt(2)) {
                case 0:
                    number1 = 2 + random.nextInt(8);
                    number2 = 2 + random.nextInt(8);
                    correctResult = number1 + number2;
                    symbol1 = " + ";
                    break;
                case 1:
                    number1 = 2 + random.nextInt(8);
                    number2 = 2 + random.nextInt(8);
                    correctResult = number1 - number2;
                    symbol1 = " - ";
                    break;
            }
        } else if (this.round == 2) {
            switch (random.nextInt(2)) {
                case 0:
                    number1 = 10 + random.nextInt(10);
                    number2 = 10 + random.nextInt(10);
                    correctResult = number1 + number2;
                    symbol1 = " + ";
                    break;
                case 1:
                    number1 = 10 + random.nextInt(10);
                    number2 = 10 + random.nextInt(10);
                    correctResult = number1 - number2;
                    symbol1 = " - ";
                    break;
            }
        } else if (this.round >= 3) {
            switch (random.nextInt(3)) {
                case 0:
                    number1 = 20 + random.nextInt(20);
                    number2 = 20 + random.nextInt(20);
                    correctResult = number1 + number2;
                    symbol1 = " + ";
                    break;
                case 1:
                    number1 = 20 + random.nextInt(20);
                    number2 = 20 + random.nextInt(20);
                    correctResult = number1 - number2;
                    symbol1 = " - ";
                    break;
                case 2:
                    number1 = 2 + random.nextInt(8);
                    number2 = 2 + random.nextInt(8);
                    correctResult = number1 * number2;
                    symbol1 = " x ";
                    break;
            }
        }

        Log.d("FormulaResult", "" + number1 + symbol1 + number2 + " = " + correctResult);

        // About half the questions are left true.
        this.formulaCorrect = random.nextBoolean();

        // A shift of 1 to 9 breaks the equation for every operator, since all multiplication
        // operands are at least 2. For example, 4 + 5 = 9 with number2 lowered by 3 becomes 4 + 2
        // = 9. Lowering number2 can make it zero or negative.
        if (!this.formulaCorrect) {
            switch (random.nextInt(3)) {
                case 0:
                    number1 += 1 + random.nextInt(9);
                    break;
                case 1:
                    number2 -= 1 + random.nextInt(9);
                    break;
                case 2:
                    correctResult += 1 + random.nextInt(9);
                    break;
            }
        }


        Log.d("FormulaResult", "isFormulaCorrect:" + this.formulaCorrect);
        Log.d("FormulaResult", "" + number1 + symbol1 + number2 + " = " + correctResult);


        questionView.setText("" + number1 + symbol1 + number2 + " = " + correctResult);

        // setCurrentText swaps the text without animation and is used until the first correct
        // answer; later questions slide in through setText.
        if (correctCount == 0) {
            switcher.setCurrentText("" + number1 + symbol1 + number2 + " = " + correctResult);
        } else {
            switcher.setText("" + number1 + symbol1 + number2 + " = " + correctResult);
        }
    }

    @Override
    protected void showGameRule() {
        this.ruleTv.setText(R.string.tap_on_correct_answer);
        super.showGameRule();
    }

    @Override
    protected boolean isRoundWon() {
        return correctCount >=10;
    }

    @Override
    protected Integer calculateStars() {
        int stars = 1;
        if (correctCount >= 15 && correctCount <=23) {
            stars = 2;
        } else if (correctCount >= 24) {
            stars = 3;
        }
        return stars;
    }



    /**
     * Choosing incorrect is right exactly when the equation is false, so handleAnswer gets the
     * negated flag.
     */
    public void answerIncorrect(View v) {
        GameHelper.playCircleClickAnimation(context, v);
        this.handleAnswer(!this.formulaCorrect);
    }

    /**
     * Choosing correct is right exactly when the equation holds.
     */
    public void answerCorrect(View v) {
        GameHelper.playCircleClickAnimation(context, v);
        this.handleAnswer(this.formulaCorrect);
    }
}
