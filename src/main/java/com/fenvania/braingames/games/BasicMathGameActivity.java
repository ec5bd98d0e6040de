/*
 * A math game that shows "A ? B = result" and has the player tap the operator that makes it true.
 * onRoundReady picks an operator and operands whose range grows with the round, then shows the
 * equation through a TextSwitcher. The hidden questionText gets the same text. Taps map to
 * operator codes and go through isCorrect to the base class's handleAnswer. isCorrect also accepts
 * any other operator that gives the same result.
 */
package com.fenvania.braingames.games;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.fenvania.braingames.R;
import com.fenvania.braingames.util.GameHelper;

import java.util.Random;

public class BasicMathGameActivity extends BaseGameActivity {
    private Random random = new Random();
    private TextView questionText;
    private TextSwitcher questionSwitcher;

    private int operator = 0; //0:plus 1:minus 2:multiple 3:divided
    private int operandA = 0;
    private int operandB = 0;
    private int result = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are assigned before super.onCreate, so they already hold these values while
        // the base setup runs.
        gameLayoutRes = R.layout.game_basic_math;
        ruleEnabled = true;
        logTag = "BasicMathGame";
        defaultDifficulty = 1;
        super.onCreate(savedInstanceState);
        questionText = (TextView) findViewById(R.id.questionTv);
        questionSwitcher = (TextSwitcher) findViewById(R.id.textSwitcher);
        questionSwitcher.setInAnimation(context, R.anim.slide_fade_in_right);
        questionSwitcher.setOutAnimation(context, R.anim.slide_fade_out_left);
        // The TextSwitcher asks this factory for the child views it alternates between, so each
        // child gets the same style.
        questionSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                // A PX unit leaves 48 unchanged, and setTextSize(float) treats that value as sp,
                // so the text is 48 sp.
                text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 48, getResources().getDisplayMetrics()));
                text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto_black.ttf"));
                text.setTextColor(getResources().getColor(R.color.game_question_color));
                return text;
            }
        });
        // questionText stays in the layout but hidden, and the switcher shows the question
        // instead.
        questionText.setVisibility(View.INVISIBLE);
        questionSwitcher.setVisibility(View.VISIBLE);

        RelativeLayout minusLayout = (RelativeLayout) findViewById(R.id.answerMinusRl);
        RelativeLayout dividedLayout = (RelativeLayout) findViewById(R.id.answerDividedRl);
        RelativeLayout multipleLayout = (RelativeLayout) findViewById(R.id.answerMultipleRl);
        RelativeLayout plusLayout = (RelativeLayout) findViewById(R.id.answerPlusRl);
        minusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameHelper.playCircleClickAnimation(context, view);
                // The values passed to submitAnswer match the operator codes: plus 0, minus 1,
                // multiply 2, divide 3.
                submitAnswer(1);
            }
        });
        dividedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameHelper.playCircleClickAnimation(context, view);
                submitAnswer(3);
            }
        });
        multipleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameHelper.playCircleClickAnimation(context, view);
                submitAnswer(2);
            }
        });
        plusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameHelper.playCircleClickAnimation(context, view);
                submitAnswer(0);
            }
        });
    }

    @Override
    protected void onRoundReady() {
        super.onRoundReady();
        // round must be at least 1, because nextInt needs a positive bound.
        operator = random.nextInt(4);
        switch (operator) {
            case 0:
                // For plus and minus, each operand is 2 to round*4+1, so 2 to 5 in round 1. Minus
                // can give a negative result.
                operandA = random.nextInt(round * 4) + 2;
                operandB = random.nextInt(round * 4) + 2;
                result = operandA + operandB;
                break;
            case 1:
                operandA = random.nextInt(round * 4) + 2;
                operandB = random.nextInt(round * 4) + 2;
                result = operandA - operandB;
                break;
            case 2:
                // For multiply and divide, each operand is 2 to round*2+3, so 2 to 5 in round 1.
                operandA = random.nextInt(round * 2 + 2) + 2;
                operandB = random.nextInt(round * 2 + 2) + 2;
                result = operandA * operandB;
                break;
            case 3:
                operandA = random.nextInt(round * 2 + 2) + 2;
                operandB = random.nextInt(round * 2 + 2) + 2;
                // Dividend is first multiplied by the divisor so that the division is exact. For
                // example, 3 and 4 become 12 ? 4 = 3.
                operandA = operandA * operandB;
                result = operandA / operandB;
                break;
        }
        questionText.setText(operandA + " ? " + operandB + " = " + result);
        // When no answer has been given yet, the text is set without animation. After that,
        // setText slides the new question in.
        if (correctCount == 0) {
            questionSwitcher.setCurrentText(operandA + " ? " + operandB + " = " + result);
        } else {
            questionSwitcher.setText(operandA + " ? " + operandB + " = " + result);
        }
    }

    @Override
    protected void showGameRule() {
        ruleTv.setText(R.string.tap_on_correct_answer);
        super.showGameRule();
    }

    @Override
    protected boolean isRoundWon() {
        // Ten correct answers win the round.
        return correctCount >= 10;
    }

    @Override
    protected Integer calculateStars() {
        // Up to 12 correct gives 1 star, 13 to 20 gives 2 and 21 or more gives 3.
        Integer personalBest = 1;
        if (correctCount >= 13 && correctCount <= 20) {
            personalBest = 2;
        } else if (correctCount >= 21) {
            personalBest = 3;
        }
        return personalBest;
    }

    private void submitAnswer(int clickedAnswer) {
        handleAnswer(isCorrect(clickedAnswer));
    }

    private boolean isCorrect(int clickedAnswer) {
        boolean correct = false;
        // The generated operator is always correct. Another operator counts only if it gives the
        // same result, so 2 ? 2 = 4 accepts both plus and multiply.
        if (clickedAnswer == operator) {
            correct = true;
        } else {
            int clickResult = 0;
            // operandB is always at least 2, so the division case never divides by zero.
            switch (clickedAnswer) {
                case 0:
                    clickResult = operandA + operandB;
                    break;
                case 1:
                    clickResult = operandA - operandB;
                    break;
                case 2:
                    clickResult = operandA * operandB;
                    break;
                case 3:
                    // Only an exact division can give the shown result.
                    if (operandA % operandB != 0) return false;
                    clickResult = operandA / operandB;
                    break;
            }
            if (clickResult == result) {
                correct = true;
            }
        }
        return correct;
    }
}
