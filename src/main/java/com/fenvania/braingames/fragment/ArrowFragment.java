/*
 * Runs an arrow-direction quiz: each question draws an arrow pointing up, down, left or right on a
 * sky-blue or pink circle, and the player taps one of four answer images whose tags hold direction
 * codes 1 to 4. Depending on swapMode, one background colour flips the expected answer to the
 * opposite direction. nextQuestion picks the arrow and the expected code, showWithAnimation slides
 * the new arrow in, and clickAnswer passes the tap through submitAnswer to the base class's
 * recordAnswer, which moves to the next question only after a correct tap.
 */
package com.fenvania.braingames.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.fenvania.braingames.R;
import com.fenvania.braingames.util.CoinAnimator;
import com.fenvania.braingames.util.FlagUtils;
import com.fenvania.braingames.util.GameHelper;

import java.util.Random;

public class ArrowFragment extends GameFragment {

    private ImageView questionImage;
    private ImageView answerImage1;
    private ImageView answerImage2;
    private ImageView answerImage3;
    private ImageView answerImage4;

    private Random random = new Random();

    /**
     * Expected answer code, 1 up, 2 down, 3 left, 4 right; after inversion it may differ from the
     * arrow drawn.
     */
    private int arrowDirection = 1;

    /**
     * The first arrow is set directly, later ones slide in.
     */
    private boolean firstQuestion = true;

    /**
     * 1 makes the sky-blue background invert the answer, 2 makes the pink one invert it.
     */
    private int swapMode = 1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_arrow, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        questionImage = (ImageView) getView().findViewById(R.id.questionIv);
        answerImage1 = (ImageView) getView().findViewById(R.id.imageView1);
        answerImage2 = (ImageView) getView().findViewById(R.id.imageView2);
        answerImage3 = (ImageView) getView().findViewById(R.id.imageView3);
        answerImage4 = (ImageView) getView().findViewById(R.id.imageView4);

        answerImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnswer(view);
            }
        });
        answerImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnswer(view);
            }
        });
        answerImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnswer(view);
            }
        });
        answerImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnswer(view);
            }
        });

        // Reset here so a newly created view shows its first arrow without a slide.
        firstQuestion = true;

        nextQuestion();
    }

    @Override
    protected void nextQuestion() {
        super.nextQuestion();
        // nextInt(4) + 1 yields 1 to 4, matching the switch cases and the answer tags.
        arrowDirection = random.nextInt(4) + 1;
        // 0 chooses the sky-blue circle, 1 the pink one. For example, direction 3 with colorTag 0
        // and swapMode 1 draws a left arrow on sky blue and sets arrowDirection to 4, so right is
        // the correct tap.
        int colorTag = random.nextInt(2);
        int arrowRes = R.drawable.arrow_up;
        switch (arrowDirection) {
            case 1:
                arrowRes = R.drawable.arrow_up;
                break;
            case 2:
                arrowRes = R.drawable.arrow_down;
                break;
            case 3:
                arrowRes = R.drawable.arrow_left;
                break;
            case 4:
                arrowRes = R.drawable.arrow_right;
                break;
        }
        int bgRes = R.drawable.circle_light_sky_blue;
        // the background colour matching swapMode asks for the opposite direction
        if (colorTag == 0) {

            bgRes = R.drawable.circle_light_sky_blue;
            if (swapMode==1) {
                switch (arrowDirection) {
                    case 1:
                        arrowDirection = 2;
                        break;
                    case 2:
                        arrowDirection = 1;
                        break;
                    case 3:
                        arrowDirection = 4;
                        break;
                    case 4:
                        arrowDirection = 3;
                        break;
                }
            }
        } else {
            bgRes = R.drawable.circle_pink;
            if (swapMode==2) {
                switch (arrowDirection) {
                    case 1:
                        arrowDirection = 2;
                        break;
                    case 2:
                        arrowDirection = 1;
                        break;
                    case 3:
                        arrowDirection = 4;
                        break;
                    case 4:
                        arrowDirection = 3;
                        break;
                }
            }
        }

        if (firstQuestion) {
            questionImage.setImageResource(arrowRes);
            questionImage.setBackgroundResource(bgRes);
            firstQuestion = false;
        } else {
            showWithAnimation(arrowRes, bgRes);
        }

    }

    private void showWithAnimation(int arrowRes, int bgRes) {
        // The slide distance is 300 scaled by FlagUtils for the screen density; the old arrow
        // moves out to the left while the new one enters from the right, each over 100 ms.
        int numToScale = 300;
        int offset = FlagUtils.scaleForDensity(numToScale,getActivity());
        Animation animationOut = new TranslateAnimation(0,-offset,0,0);
        animationOut.setDuration(100);

        Animation animationIn = new TranslateAnimation(offset,0,0,0);
        animationIn.setDuration(100);
        CoinAnimator.swapWithAnimation(questionImage,arrowRes,bgRes,animationOut,animationIn);
    }

    private void submitAnswer(int answer) {
        // false for skipOnWrong: a wrong tap keeps the same arrow on screen.
        recordAnswer(isCorrect(answer), false);
    }

    private boolean isCorrect(int answer) {
        return answer == arrowDirection;
    }

    public void clickAnswer(View view) {
        GameHelper.playCircleClickAnimation(hostContext,view);
        // Each answer view's tag must be a String holding a direction code; a non-numeric tag
        // makes parseInt throw NumberFormatException.
        String answerText = (String) view.getTag();
        submitAnswer(Integer.parseInt(answerText));
    }
}
