/*
 * Runs a comparison quiz. Numbers appear one at a time, and the player judges whether each new
 * number is greater than the one before it (odd rounds) or less than it (even rounds). startRound
 * clears firstNumber, so the first onRoundReady of a round only shows a starting number and, after
 * a one-second timer, calls itself again to show the next. Each later call stores in expectGreater
 * whether answerCorrect is the right button, and both answer handlers pass that verdict to
 * handleAnswer.
 */
package com.fenvania.braingames.games;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.fenvania.braingames.R;
import com.fenvania.braingames.util.GameHelper;

import java.util.Random;

public class GreaterGameActivity extends BaseGameActivity {
    private TextView questionView;

    private Random random = new Random();
    private boolean expectGreater = true;

    /**
     * startRound sets this, so the next onRoundReady only shows a starting number.
     */
    private boolean firstNumber = true;
    private int lastNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.gameLayoutRes = R.layout.game_greater;
        this.logTag = "GreaterGame";
        defaultDifficulty = 4;
        super.onCreate(savedInstanceState);

        questionView = (TextView)findViewById(R.id.questionTv);
    }


    @Override
    protected void startRound() {
        firstNumber = true;
        super.startRound();
    }

    @Override
    protected void onRoundReady() {
        super.onRoundReady();
        int number = this.nextNumber();
        questionView.setText("" +number);

        // rest is 1 in odd rounds, which ask "greater", and 0 in even rounds, which ask "less".
        int rest = round %2 ;

        if (firstNumber) {
            // The first number has nothing to compare with; show the next one after a second.
            firstNumber = false;
            lastNumber = number;
            (new CountDownTimer(1000,1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // This second call runs super.onRoundReady again and takes the comparison
                    // branch, since firstNumber is now false.
                    GreaterGameActivity.this.onRoundReady();
                }
            }).start();
        } else {
            // expectGreater becomes true when the number fits the round's question. In round 1, 40
            // after 25 sets it true; in round 2, the same pair sets it false. Ties cannot occur
            // because nextNumber refuses a repeat.
            if (number > lastNumber) {
                if (rest == 1) {
                    this.expectGreater = true;
                } else {
                    this.expectGreater = false;
                }
            } else {
                if (rest == 1) {
                    this.expectGreater = false;
                } else {
                    this.expectGreater = true;
                }
            }
            lastNumber = number;
        }
    }

    @Override
    protected void showGameRule() {
        if (round % 2 == 1) {
            this.ruleTv.setText("Greater than the last number?");
        } else {
            this.ruleTv.setText("Less than the last number?");
        }
        super.showGameRule();
    }

    @Override
    protected boolean isRoundWon() {
        return correctCount >= 10;
    }

    @Override
    protected Integer calculateStars() {
        int stars =1;
        if (correctCount >= 20 && correctCount <=29) {
            stars = 2;
        } else if (correctCount >= 30) {
            stars = 3;
        }
        return stars;
    }

    /**
     * Odd rounds draw from 0..99, even rounds from -100..99. Repeating the last number is
     * refused, so two numbers never tie.
     */
    private int nextNumber() {
        int number = 0;
        if (round % 2 == 1) {
            do {
                number = random.nextInt(100);
            } while (number == lastNumber);
        } else {
            do {
                number = random.nextInt(200) - 100;
            } while (number == lastNumber);
        }
        return number;
    }

    public void answerIncorrect(View v) {
        GameHelper.playCircleClickAnimation(context, v);
        this.handleAnswer(!this.expectGreater);
    }

    public void answerCorrect(View v) {
        GameHelper.playCircleClickAnimation(context, v);
        this.handleAnswer(this.expectGreater);
    }
}
