/*
 * Runs a color-word matching game: each question shows four circle drawables, each with a
 * color-name label, and the player taps one. onActivityCreated binds the four circles, four labels
 * and four tappable containers, then asks for the first question. nextQuestion shuffles the
 * drawable array, fills circles and labels under the current variant's rule, and stores the
 * 1-based winning position in correctIndex. A tap flows through clickAnswer, handleAnswer and
 * isCorrect: the tapped view's tag is parsed and compared with correctIndex, and the result goes
 * to recordAnswer, 200 ms later for a correct answer.
 */
package com.fenvania.braingames.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvania.braingames.R;
import com.fenvania.braingames.util.FlagUtils;
import com.fenvania.braingames.util.GameHelper;

import java.util.Random;

/**
 * Shows four color circles, each with a color name label.
 * In variant 1 only the answer at correctIndex has a label matching its circle;
 * in variant 2 only the answer at correctIndex has a label that differs from its circle.
 */

public class WrongColorFragment extends GameFragment {

    //circle drawables, shuffled for each question
    private int[] answerColors = new int[]{R.drawable.answer_circle_blue, R.drawable.answer_circle_red,
            R.drawable.answer_circle_green, R.drawable.answer_circle_orange,
            R.drawable.answer_circle_purple, R.drawable.answer_circle_yellow};

    /**
     * Source of the winning position; a new one is drawn for each question.
     */
    private Random random = new Random();
    private ImageView answerCircle1, answerCircle2, answerCircle3, answerCircle4;
    private TextView answerLabel1, answerLabel2, answerLabel3, answerLabel4;

    /**
     * Holds 1 to 4 once a variant 1 or variant 2 question has been drawn; each tap is compared
     * against it.
     */
    private int correctIndex = 1;//one of four answers

    //two variants for the game
    private int variant = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.game_wrong_color, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is the layout returned by onCreateView, which has already run, so each lookup
        // finds its view in that layout.
        answerCircle1 = (ImageView) getView().findViewById(R.id.imageView1);
        answerCircle2 = (ImageView) getView().findViewById(R.id.imageView2);
        answerCircle3 = (ImageView) getView().findViewById(R.id.imageView3);
        answerCircle4 = (ImageView) getView().findViewById(R.id.imageView4);

        answerLabel1 = (TextView) getView().findViewById(R.id.textView1);
        answerLabel2 = (TextView) getView().findViewById(R.id.textView2);
        answerLabel3 = (TextView) getView().findViewById(R.id.textView3);
        answerLabel4 = (TextView) getView().findViewById(R.id.textView4);

        // Taps land on these four containers, not on the circles, so the tag that clickAnswer
        // parses must be on each container.
        RelativeLayout answer1Rl = (RelativeLayout) getView()
                .findViewById(R.id.answer1Rl);
        RelativeLayout answer2Rl = (RelativeLayout) getView()
                .findViewById(R.id.answer2Rl);
        RelativeLayout answer3Rl = (RelativeLayout) getView()
                .findViewById(R.id.answer3Rl);
        RelativeLayout answer4Rl = (RelativeLayout) getView()
                .findViewById(R.id.answer4Rl);

        // All four listeners pass the tapped container straight to clickAnswer; the container's
        // tag, not which listener fired, decides the answer.
        answer1Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAnswer(v);
            }
        });
        answer2Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAnswer(v);
            }
        });
        answer3Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAnswer(v);
            }
        });
        answer4Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAnswer(v);
            }
        });

        // Must follow the lookups above, because nextQuestion writes to the circle and label
        // fields, which are still null before them.
        nextQuestion();
    }

    @Override
    protected void nextQuestion() {
        super.nextQuestion();
        // Each layout below reads only indices 1 to 5 of the six entries, so whatever drawable
        // sits at index 0 after shuffling is left out of this question.
        FlagUtils.shuffle(answerColors);

        // Any other variant value leaves the previous circles, labels and correctIndex in place.
        if (variant == 1) {

            //all are different color
            answerCircle1.setImageResource(answerColors[1]);
            answerCircle2.setImageResource(answerColors[2]);
            answerCircle3.setImageResource(answerColors[3]);
            answerCircle4.setImageResource(answerColors[4]);

            //all text labels are different
            correctIndex = random.nextInt(4) + 1;
            // nextInt(4) is 0 to 3, so correctIndex is 1 to 4. Each case gives label k its own
            // circle's color only where k equals correctIndex; for example, case 2 shows colors 4,
            // 2, 1, 3 under circles 1, 2, 3, 4, so only label 2 matches.
            switch (correctIndex) {
                case 1:
                    answerLabel1.setText(getColorName(answerColors[1]));
                    answerLabel2.setText(getColorName(answerColors[3]));
                    answerLabel3.setText(getColorName(answerColors[4]));
                    // Index 5 is on no circle, so this label names a color that is not shown at
                    // all.
                    answerLabel4.setText(getColorName(answerColors[5]));
                    break;

                case 2:
                    answerLabel1.setText(getColorName(answerColors[4]));
                    answerLabel2.setText(getColorName(answerColors[2]));
                    answerLabel3.setText(getColorName(answerColors[1]));
                    answerLabel4.setText(getColorName(answerColors[3]));
                    break;

                case 3:
                    answerLabel1.setText(getColorName(answerColors[2]));
                    answerLabel2.setText(getColorName(answerColors[4]));
                    answerLabel3.setText(getColorName(answerColors[3]));
                    answerLabel4.setText(getColorName(answerColors[1]));
                    break;

                case 4:
                    answerLabel1.setText(getColorName(answerColors[3]));
                    answerLabel2.setText(getColorName(answerColors[1]));
                    answerLabel3.setText(getColorName(answerColors[5]));
                    answerLabel4.setText(getColorName(answerColors[4]));
                    break;
            }


        } else if (variant == 2) {
            //each text label matches its circle color
            answerCircle1.setImageResource(answerColors[1]);
            answerCircle2.setImageResource(answerColors[2]);
            answerCircle3.setImageResource(answerColors[3]);
            answerCircle4.setImageResource(answerColors[4]);

            answerLabel1.setText(getColorName(answerColors[1]));
            answerLabel2.setText(getColorName(answerColors[2]));
            answerLabel3.setText(getColorName(answerColors[3]));
            answerLabel4.setText(getColorName(answerColors[4]));

            //replace the label at the correct index with the unused fifth color
            correctIndex = random.nextInt(4) + 1;
            // Circles use indices 1 to 4, so answerColors[5] is on none of them and the
            // overwritten label becomes the only mismatch; for example, correctIndex 3 turns label
            // 3 from colors[3] into colors[5].
            switch (correctIndex) {
                case 1:
                    answerLabel1.setText(getColorName(answerColors[5]));
                    break;

                case 2:
                    answerLabel2.setText(getColorName(answerColors[5]));
                    break;

                case 3:
                    answerLabel3.setText(getColorName(answerColors[5]));
                    break;

                case 4:
                    answerLabel4.setText(getColorName(answerColors[5]));
                    break;
            }

        }

    }

    /**
     * Returns a string resource id, which setText(int) resolves to text; a drawable outside the
     * six cases falls back to R.string.blue.
     */
    private int getColorName(int colorRes) {
        switch (colorRes) {
            case R.drawable.answer_circle_blue:
                return R.string.blue;

            case R.drawable.answer_circle_red:
                return R.string.red;

            case R.drawable.answer_circle_green:
                return R.string.green;

            case R.drawable.answer_circle_orange:
                return R.string.orange;

            case R.drawable.answer_circle_purple:
                return R.string.purple;

            case R.drawable.answer_circle_yellow:
                return R.string.yellow;
        }

        return R.string.blue;
    }

    /**
     * A correct answer is recorded 200 ms later through a Handler on the calling thread's looper,
     * so recordAnswer still runs on the UI thread; a wrong answer is recorded at once. Nothing
     * here blocks further taps during that delay.
     */
    private void handleAnswer(final int index) {

        boolean correct = isCorrect(index);

        if (correct) {
            //short delay before recording a correct answer
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recordAnswer(correct, false);
                }
            }, 200);
        } else {
            recordAnswer(correct, false);
        }
    }

    /**
     * True only when the parsed tag equals the position chosen for the current question.
     */
    private boolean isCorrect(int index) {
        return index == correctIndex;
    }

    public void clickAnswer(View v) {
        // Starts before the tag is parsed, so the animation plays even when parsing throws.
        GameHelper.playCircleClickAnimation(hostContext, v);
        // A non-String tag throws ClassCastException, and a missing or non-numeric tag throws
        // NumberFormatException.
        int tappedIndex = Integer.parseInt((String) v.getTag());
        handleAnswer(tappedIndex);
    }

}
