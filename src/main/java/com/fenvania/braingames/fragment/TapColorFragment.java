/*
 * Runs a colour-tap game. Four circles show colours taken from a shuffled palette of six, and a
 * question asks the player either to tap one named colour or to avoid it. nextQuestion reshuffles
 * the palette, fills the circles from palette slots 1 to 4, picks one slot as the subject and
 * lists in targetIndices every slot that counts as a right tap. answer parses the tapped circle's
 * tag and checks it against that list through isTarget. mode decides whether questions say tap,
 * don't tap, or either at random.
 */
package com.fenvania.braingames.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.fenvania.braingames.util.FlagUtils;
import com.fenvania.braingames.util.GameHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TapColorFragment extends GameFragment
{
    private TextSwitcher questionSwitcher;
    private TextView questionText;

    private ImageView circleImage1, circleImage2, circleImage3, circleImage4;
    /**
     * Shuffled in place on every question, so its order carries over between rounds; only entries
     * 1 to 4 are ever shown.
     */
    private int[] circleColors = new int[]
            {
                    R.drawable.answer_circle_blue,
                    R.drawable.answer_circle_red,
                    R.drawable.answer_circle_purple,
                    R.drawable.answer_circle_orange,
                    R.drawable.answer_circle_green,
                    R.drawable.answer_circle_yellow
            };

    private Random random = new Random();
    /**
     * The circle numbers (1 to 4) that count as a correct tap for the current question; each round
     * replaces it with a new list.
     */
    private List<Integer> targetIndices = new ArrayList<Integer>();
    /**
     * Whether the current question asks the player to tap the named colour (true) or to avoid it
     * (false).
     */
    private boolean shouldTap = true;

    // mode: 1,2,3
    private int mode = 1;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.game_tap_correct_color, container, false);
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        questionText = (TextView)getView().findViewById(R.id.questionTv);
        questionSwitcher = (TextSwitcher)getView().findViewById(R.id.textSwitcher);
        questionSwitcher.setInAnimation(hostContext, R.anim.slide_fade_in_right);
        questionSwitcher.setOutAnimation(hostContext, R.anim.slide_fade_out_left);
        questionSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(hostContext);
                t.setGravity(Gravity.CENTER);
                // applyDimension with COMPLEX_UNIT_PX returns 30 unchanged, and setTextSize(float)
                // treats that as sp.
                t.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 30.0f, getResources().getDisplayMetrics()));
                t.setTypeface(Typeface.createFromAsset(hostContext.getAssets(), "fonts/roboto_black.ttf"));
                t.setTextColor(getResources().getColor(R.color.game_question_color));
                return t;
            }
        });
        questionText.setVisibility(View.INVISIBLE);
        questionSwitcher.setVisibility(View.VISIBLE);

        // Each circle's tag must parse to its own number 1 to 4, because answer compares the
        // parsed tag with the slots in targetIndices, and circle N shows circleColors[N].
        circleImage1 = (ImageView)getView().findViewById(R.id.imageView1);
        circleImage2 = (ImageView)getView().findViewById(R.id.imageView2);
        circleImage3 = (ImageView)getView().findViewById(R.id.imageView3);
        circleImage4 = (ImageView)getView().findViewById(R.id.imageView4);

        circleImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                answer(view);
            }
        });
        circleImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                answer(view);
            }
        });
        circleImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                answer(view);
            }
        });
        circleImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                answer(view);
            }
        });

        nextQuestion();
    }

    @Override
    protected void nextQuestion()
    {
        super.nextQuestion();
        targetIndices = new ArrayList<Integer>();

        FlagUtils.shuffle(circleColors);
        // Slots 0 and 5 of the shuffled palette go unused, so two of the six colours sit out each
        // round.
        circleImage1.setImageResource(circleColors[1]);
        circleImage2.setImageResource(circleColors[2]);
        circleImage3.setImageResource(circleColors[3]);
        circleImage4.setImageResource(circleColors[4]);

        // Mode 1 always asks the player to tap, mode 2 always asks them to avoid, and mode 3 picks
        // at random. Any other mode keeps the previous round's value.
        if(mode == 1)
            shouldTap = true;
        else if(mode == 2)
            shouldTap = false;

        if(mode == 3)
            shouldTap = random.nextBoolean();

        // Picks the subject among the shown slots only, since nextInt(4) + 1 gives 1..4, so the
        // named colour is always on screen.
        int index = random.nextInt(4)+1;
        String color = colorName(circleColors[index]);

        String question = "";

        if(shouldTap)
        {
            question = String.format(getString(R.string.tap_on), color);
            targetIndices.add(index);
        }

        else
        {
            // For an avoid question every other shown circle is a target; for example, index 3
            // gives targets 1, 2 and 4.
            question = String.format(getString(R.string.dont_tap_on), color);
            for(int i=1;i<=4;i++)
            {
                if(i != index)
                    targetIndices.add(i);
            }
        }

        // While correctCount is 0, the question replaces the text without animation; after that,
        // setText slides each new question in.
        questionText.setText(question);

        //show question
        if(correctCount == 0)
            questionSwitcher.setCurrentText(question);
        else
            questionSwitcher.setText(question);
    }

    /**
     * Maps a palette drawable to its localized name; a value that matches no case falls back to
     * the blue string.
     */
    private String colorName(int color)
    {
        String colorText = getString(R.string.blue);

        switch (color)
        {
            case R.drawable.answer_circle_blue:
                colorText = getString(R.string.blue);
                break;
            case R.drawable.answer_circle_red:
                colorText = getString(R.string.red);
                break;
            case R.drawable.answer_circle_purple:
                colorText = getString(R.string.purple);
                break;
            case R.drawable.answer_circle_orange:
                colorText = getString(R.string.orange);
                break;
            case R.drawable.answer_circle_green:
                colorText = getString(R.string.green);
                break;
            case R.drawable.answer_circle_yellow

                    :
                colorText = getString(R.string.yellow);
                break;
        }

        return colorText;
    }

    //check answer
    public void answer(View v)
    {
        GameHelper.playCircleClickAnimation(hostContext, v);
        // The tap animation starts first, then the parsed tag is looked up in targetIndices.
        final boolean correct = isTarget(Integer.parseInt((String)v.getTag()));
        if(correct)
        {
            // A right tap is recorded after 200 ms, a wrong one at once. correct is final, so the
            // delayed runnable sees the value from the tap.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recordAnswer(correct);
                }
            }, 200);
        }
        else
        {
            recordAnswer(correct);
        }
    }

    /**
     * A linear scan of targetIndices. answer == target unboxes each Integer, so the values compare
     * numerically.
     */
    private boolean isTarget(int answer)
    {
        for(Integer target : targetIndices)
        {
            if(answer == target)
            {
                return true;
            }
        }
        return false;
    }
}
