/*
 * Runs an operator quiz: nextQuestion builds a statement "a ? b = result" from a random operator
 * and operands, and the player taps plus, minus, multiply or divide. Operator codes are 0 plus, 1
 * minus, 2 multiply, 3 divide, shared by correctChoice, the button handlers and isCorrectChoice. A
 * tap goes through submitChoice to the base class's recordAnswer, which asks for a new question
 * only when the choice is accepted. The statement is shown in a TextSwitcher so new questions
 * animate in; questionText is hidden but still receives the same text.
 */
package com.fenvania.braingames.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.fenvania.braingames.R;
import com.fenvania.braingames.util.GameHelper;

import java.util.Random;

public class BasicMathFragment extends GameFragment {
    private TextSwitcher questionSwitcher;
    private TextView questionText;
    private Random random = new Random();
    private int correctChoice = 0;
    private int operandA = 0;
    private int operandB = 0;
    private int result = 0;
    /**
     * Selects the number ranges in nextQuestion, 1 or 2; with any other value neither branch runs
     * and the previous numbers are shown again.
     */
    private int difficulty = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_basic_math, container, false);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        questionText = (TextView) getView().findViewById(R.id.questionTv);
        questionSwitcher = (TextSwitcher) getView().findViewById(R.id.textSwitcher);
        questionSwitcher.setInAnimation(hostContext, R.anim.slide_fade_in_right);
        questionSwitcher.setOutAnimation(hostContext, R.anim.slide_fade_out_left);

        questionSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(hostContext);
                t.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
                // applyDimension with COMPLEX_UNIT_PX returns 48 unchanged, and setTextSize(float)
                // reads it as sp, so the text is 48sp.
                t.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 48, getResources().getDisplayMetrics()));
                // The switcher calls this factory for each of its two child views, loading the
                // font asset each time.
                t.setTypeface(Typeface.createFromAsset(hostContext.getAssets(), "fonts/roboto_black.ttf"));
                t.setTextColor(getResources().getColor(R.color.game_question_color));
                return t;
            }
        });

        questionText.setVisibility(View.INVISIBLE);
        questionSwitcher.setVisibility(View.VISIBLE);

        RelativeLayout minusLayout = (RelativeLayout) getView().findViewById(R.id.answerMinusRl);
        RelativeLayout dividedLayout = (RelativeLayout) getView().findViewById(R.id.answerDividedRl);
        RelativeLayout multipleLayout = (RelativeLayout) getView().findViewById(R.id.answerMultipleRl);
        RelativeLayout plusLayout = (RelativeLayout) getView().findViewById(R.id.answerPlusRl);

        // The handlers send minus 1, divide 3, multiply 2 and plus 0, which must stay in step with
        // the cases in nextQuestion and isCorrectChoice.
        minusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameHelper.playCircleClickAnimation(hostContext,view);
                BasicMathFragment.this.submitChoice(1);
            }
        });
        dividedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameHelper.playCircleClickAnimation(hostContext,view);
                BasicMathFragment.this.submitChoice(3);
            }
        });
        multipleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameHelper.playCircleClickAnimation(hostContext,view);
                BasicMathFragment.this.submitChoice(2);
            }
        });
        plusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameHelper.playCircleClickAnimation(hostContext,view);
                BasicMathFragment.this.submitChoice(0);
            }
        });

        nextQuestion();
    }

    @Override
    protected void nextQuestion() {
        // nextInt(4) gives 0 to 3, the operator code the statement is built from.
        correctChoice = random.nextInt(4);

        if (difficulty == 1) {
            switch (correctChoice) {
                case 0:
                    // Level 1 operands are 2 to 9, and subtraction may go negative, e.g. 3 and 8
                    // show "3 ? 8 = -5".
                    operandA = random.nextInt(8) + 2;
                    operandB = random.nextInt(8) + 2;
                    result = operandA + operandB;
                    break;
                case 1:
                    operandA = random.nextInt(8) + 2;
                    operandB = random.nextInt(8) + 2;
                    result = operandA - operandB;
                    break;
                case 2:
                    operandA = random.nextInt(8) + 2;
                    operandB = random.nextInt(8) + 2;
                    result = operandA * operandB;
                    break;
                case 3:
                    // Division is built from a product so it is always exact: with operandA 4 and
                    // operandB 3, operandA becomes 12 and the statement reads "12 ? 3 = 4".
                    operandA = random.nextInt(5) + 2;
                    operandB = random.nextInt(5) + 2;
                    operandA *= operandB;
                    result = operandA / operandB;
                    break;
            }
        } else if (difficulty == 2) {
            switch (correctChoice) {
                case 0:
                    // Level 2 uses 12 to 61 for addition and subtraction, 2 to 11 for
                    // multiplication, and quotients 2 to 6 with divisors 2 to 11 for division.
                    operandA = random.nextInt(50) + 12;
                    operandB = random.nextInt(50) + 12;
                    result = operandA + operandB;
                    break;
                case 1:
                    operandA = random.nextInt(50) + 12;
                    operandB = random.nextInt(50) + 12;
                    result = operandA - operandB;
                    break;
                case 2:
                    operandA = random.nextInt(10) + 2;
                    operandB = random.nextInt(10) + 2;
                    result = operandA * operandB;
                    break;
                case 3:
                    operandA = random.nextInt(5) + 2;
                    operandB = random.nextInt(10) + 2;
                    operandA *= operandB;
                    result = operandA / operandB;
                    break;
            }
        }


        questionText.setText(operandA + " ? " + operandB + " = " + result);
        // Only the opening question has correctCount 0, since wrong answers do not request a new
        // question; it is set without animation, later ones slide in.
        if (correctCount == 0) {
            questionSwitcher.setCurrentText(operandA + " ? " + operandB + " = " + result);
        } else {
            questionSwitcher.setText(operandA + " ? " + operandB + " = " + result);
        }
    }

    private void submitChoice(int answer) {
        // The one-argument recordAnswer neither skips on wrong nor holds back on correct, so only
        // an accepted choice advances.
        recordAnswer(isCorrectChoice(answer));
    }

    // any operator that yields the shown result counts as correct
    private boolean isCorrectChoice(int answer) {
        // The generating operator always matches, so the arithmetic below is needed only for other
        // operators that happen to give the same result.
        if (answer == correctChoice) return true;
        int value = 0;
        switch (answer) {
            case 0:
                value = operandA + operandB;
                break;
            case 1:
                value = operandA - operandB;
                break;
            case 2:
                value = operandA * operandB;
                break;
            case 3:
                // Only an exact division can give the shown result. operandB is at least 2 on
                // every path above, so it is never zero.
                if (operandA % operandB != 0) return false;
                value = operandA / operandB;
                break;
        }

        // Example: "2 ? 2 = 4" built from plus also accepts multiply, since 2 * 2 gives 4 as well.
        return value == result;
    }
}
