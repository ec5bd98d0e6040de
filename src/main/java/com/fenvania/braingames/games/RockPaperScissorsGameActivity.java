/*
 * Runs a rock-paper-scissors game where each round shows one of nine hand images and the player
 * answers with a rock, paper or scissor button. onRoundReady picks the image at random. The three
 * public answer methods each send a fixed code to submitAnswer, which asks isWinningChoice whether
 * that code matches the shown image and passes the result to handleAnswer. The hand's color
 * decides the answer: blue wants the same hand, green the hand that beats it and red the hand it
 * beats.
 */
package com.fenvania.braingames.games;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fenvania.braingames.R;

import java.util.Random;

public class RockPaperScissorsGameActivity extends BaseGameActivity {

    private ImageView questionImage;
    private int[] choiceImages = new int[] {
            R.drawable.rock_blue, R.drawable.rock_red, R.drawable.rock_green,
            R.drawable.paper_green, R.drawable.paper_blue, R.drawable.paper_red,
            R.drawable.scissor_green, R.drawable.scissor_blue, R.drawable.scissor_red
    };
    private Random random = new Random();
    /**
     * Drawable id of the shown image; isWinningChoice switches on it.
     */
    private int currentImage = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        gameLayoutRes = R.layout.game_rock_paper_scissors;
        logTag = "RockPaperScissorsGame";
        // Assigned before super.onCreate, so it already holds 10 while the base onCreate runs.
        timeLimitSeconds = 10;
        super.onCreate(savedInstanceState);
        questionImage = (ImageView) findViewById(R.id.questionIv);
    }
    
    /**
     * Tints a view's background while it is pressed and clears the tint on release. Returning
     * false leaves the touch unconsumed, so clicks still reach the view's click handling.
     */
    public static void buttonEffect(View button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.getBackground().setColorFilter(0xE0f47521, PorterDuff.Mode.SRC_ATOP);
                    v.invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    v.getBackground().clearColorFilter();
                    v.invalidate();
                    break;
                default:
                    break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onRoundReady() {
        super.onRoundReady();
        // nextInt(9) gives an index from 0 to 8, so any of the nine images can come up.
        currentImage = choiceImages[random.nextInt(choiceImages.length)];
        questionImage.setImageResource(currentImage);
    }
    
    @Override
    protected void showGameRule() {
        ruleTv.setText(R.string.rock_paper_scissors_game_rule1);
        super.showGameRule();
    }

    private void submitAnswer(int answer) {
        handleAnswer(isWinningChoice(answer));
    }

    // answer: 0 = rock, 1 = paper, 2 = scissor
    private boolean isWinningChoice(int answer) {
        boolean won = false;
        // Each image accepts exactly one answer code. For example, rock_red wants 2, scissor,
        // because red asks for the hand the shown one beats.
        switch (currentImage) {
        case R.drawable.rock_blue:
            if (answer == 0) {
                won = true;
            }
            break;
        case R.drawable.rock_red:
            if (answer == 2) {
                won = true;
            }
            break;
        case R.drawable.rock_green:
            if (answer == 1) {
                won = true;
            }
            break;
        case R.drawable.paper_green:
            if (answer == 2) {
                won = true;
            }
            break;
        case R.drawable.paper_blue:
            if (answer == 1) {
                won = true;
            }
            break;
        case R.drawable.paper_red:
            if (answer == 0) {
                won = true;
            }
            break;
        case R.drawable.scissor_green:
            if (answer == 0) {
                won = true;
            }
            break;
        case R.drawable.scissor_blue:
            if (answer == 2) {
                won = true;
            }
            break;
        case R.drawable.scissor_red:
            if (answer == 1) {
                won = true;
            }
            break;

        default:
            break;
        }
        return won;
    }

    /**
     * Each answer method takes a View as its only parameter, the signature that an android:onClick
     * layout attribute calls.
     */
    public void answerRock(final View v) {
        submitAnswer(0);
    }

    public void answerPaper(View v) {
        submitAnswer(1);
    }

    public void answerScissor(View v) {
        submitAnswer(2);
    }
}
