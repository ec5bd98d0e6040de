/*
 * Shows a generated arithmetic formula and asks the player whether it is correct.
 * onActivityCreated sets up the animated TextSwitcher and the two answer images, then calls
 * nextQuestion. nextQuestion builds a formula for the current difficulty, makes it wrong half of
 * the time and keeps that choice in formulaCorrect. The two click handlers compare the player's
 * claim with formulaCorrect and pass the outcome to recordAnswer, which, like correctCount and
 * hostContext, comes from GameFragment. Both text views must be bound before nextQuestion runs,
 * since it writes to each of them.
 */
package com.fenvania.braingames.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.fenvania.braingames.R;
import com.fenvania.braingames.util.GameHelper;

import java.util.Random;

public class FormulaResultFragment extends GameFragment
{

    private Random random = new Random();
    private TextSwitcher questionSwitcher;
    private TextView questionText;

    /**
     * True when the displayed formula is arithmetically right; each nextQuestion sets it and both
     * answer handlers read it.
     */
    private boolean formulaCorrect = true;

    // 1,2,3
    private int difficulty = 2;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.game_formula_result_correct, container, false);
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        questionText = (TextView)getView().findViewById(R.id.questionTv);
        questionSwitcher = (TextSwitcher)getView().findViewById(R.id.textSwitcher);
        questionSwitcher.setInAnimation(hostContext, R.anim.slide_fade_in_right);
        questionSwitcher.setOutAnimation(hostContext, R.anim.slide_fade_out_left);
        // applyDimension with COMPLEX_UNIT_PX returns 48 unchanged, and setTextSize(float) reads
        // that as sp, so each switcher view is centred 48sp text in the bundled Roboto Black font.
        questionSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(hostContext);
                t.setGravity(Gravity.CENTER);
                t.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 48.0f, getResources().getDisplayMetrics()));
                t.setTypeface(Typeface.createFromAsset(hostContext.getAssets(), "fonts/roboto_black.ttf"));
                t.setTextColor(getResources().getColor(R.color.game_question_color));
                return t;
            }
        });
        // The plain TextView is hidden but still receives each question text; only the switcher is
        // visible.
        questionText.setVisibility(View.INVISIBLE);
        questionSwitcher.setVisibility(View.VISIBLE);

        ImageView correctImage = (ImageView)getView().findViewById(R.id.correctIv);
        ImageView incorrectImage = (ImageView)getView().findViewById(R.id.incorrectIv);

        correctImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view)
            {
                answerCorrect(view);
            }
        });

        incorrectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view)
            {
                answerIncorrect(view);
            }
        });

        nextQuestion();
    }

    @Override
    protected void nextQuestion()
    {
        super.nextQuestion();

        int first = 0;
        int second = 0;
        // Each difficulty branch replaces this draw. If difficulty is not 1, 2 or 3, no branch
        // runs and the formula stays 0 + 0 = 0.
        int operator = random.nextInt(3);
        String printOperator = " + ";
        int result = 0;

        // Difficulty 1 uses addition or subtraction on operands 2..9, since nextInt(8) gives 0..7.
        // A difference can be negative, e.g. 3 - 8 = -5.
        if(difficulty == 1)
        {
            first = 0;
            second = 0;

            operator = random.nextInt(2);
            switch (operator)
            {
                case 0:
                {
                    first = random.nextInt(8)+2;
                    second = random.nextInt(8)+2;
                    result = first + second;
                    printOperator = " + ";
                }break;
                case 1:
                {
                    first = random.nextInt(8)+2;
                    second = random.nextInt(8)+2;
                    result = first - second;
                    printOperator = " - ";
                }break;
            }
        }
        else if(difficulty == 2)
        {
            // Difficulty 2 keeps the same two operators but widens the operands to 10..19, so sums
            // run from 20 to 38.
            first = 0;
            second = 0;

            operator = random.nextInt(2);
            switch (operator)
            {
                case 0:
                {
                    first = random.nextInt(10)+10;
                    second = random.nextInt(10)+10;
                    result = first + second;
                    printOperator = " + ";
                }break;
                case 1:
                {
                    first = random.nextInt(10)+10;
                    second = random.nextInt(10)+10;
                    result = first - second;
                    printOperator = " - ";
                }break;
            }
        }
        else if(difficulty == 3)
        {
            // Difficulty 3 adds multiplication. Sums and differences use operands 20..39, while
            // products use factors 2..9 and so are at most 81.
            first = 0;
            second = 0;

            operator = random.nextInt(3);
            switch (operator)
            {
                case 0:
                {
                    first = random.nextInt(20)+20;
                    second = random.nextInt(20)+20;
                    result = first + second;
                    printOperator = " + ";
                }break;
                case 1:
                {
                    first = random.nextInt(20)+20;
                    second = random.nextInt(20)+20;
                    result = first - second;
                    printOperator = " - ";
                }break;
                case 2:
                {
                    first = random.nextInt(8)+2;
                    second = random.nextInt(8)+2;
                    result = first * second;
                    printOperator = " x ";
                }break;
            }
        }

        // Logs the true formula before any alteration.
        Log.d("FormulaResult", first + printOperator + second+" = " + result);

        // Half of the rounds show a wrong formula. Each change below shifts one term by 1..9,
        // which always breaks the equality. For example, 4 x 6 = 24 with second lowered by 2 shows
        // 4 x 4 = 24; because every factor is at least 2, a product changes too.
        formulaCorrect = random.nextBoolean();
        if(!formulaCorrect)
        {
            // alter one part of the formula to make it wrong
            operator = random.nextInt(3);
            switch (operator)
            {
                case 0:
                {
                    first += random.nextInt(9)+1;
                }break;
                case 1:
                {
                    // second can fall to zero or below. For example, 5 + 2 = 7 lowered by 9 shows
                    // 5 + -7 = 7, with the sign printed as part of the number.
                    second -= random.nextInt(9)+1;
                }break;
                case 2:
                {
                    result += random.nextInt(9)+1;
                }break;
            }
        }

        Log.d("FormulaResult", "isFormulaCorrect:"+ formulaCorrect);
        Log.d("FormulaResult", first + printOperator + second+" = " + result);


        // While correctCount is 0, setCurrentText swaps the text in without the slide animation;
        // once the player has a correct answer, setText animates each new formula.
        questionText.setText(first + printOperator + second+" = " + result);

        //show question
        if(correctCount == 0)
            questionSwitcher.setCurrentText(first + printOperator + second + " = " + result);
        else
            questionSwitcher.setText(first + printOperator + second + " = " + result);
    }

    /**
     * Handles a tap on the incorrect image. The player is right exactly when formulaCorrect is
     * false, so !formulaCorrect is recorded. A right answer is recorded after 200 ms through a new
     * Handler, a wrong one at once; the delayed runnable reads the field when it runs, not at tap
     * time.
     */
    public void answerIncorrect(View view)
    {
        GameHelper.playCircleClickAnimation(hostContext, view);
        if(!formulaCorrect)
        {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    //answer finally
                    recordAnswer(!formulaCorrect);
                }
            }, 200);
        }
        else
        {
            //answer
            recordAnswer(!formulaCorrect);
        }
    }

    /**
     * Mirrors answerIncorrect for the correct image: formulaCorrect itself is recorded, delayed by
     * 200 ms only when it is true.
     */
    public void answerCorrect(View view)
    {
        GameHelper.playCircleClickAnimation(hostContext, view);
        if(formulaCorrect)
        {
            //answer
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    recordAnswer(formulaCorrect);
                }
            }, 200);
        }
        else
        {
            recordAnswer(formulaCorrect);
        }
    }


}
