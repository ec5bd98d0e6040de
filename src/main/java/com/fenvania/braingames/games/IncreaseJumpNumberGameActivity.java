/*
 * Runs a skip-counting game on the same grid layout. The board holds 24 shuffled numbers 1,
 * 1+step, 1+2*step and so on, and the player taps them in rising order. The step cycles 2, 3, 4
 * across rounds. onRoundReady sets the step along with nextExpected and targetNumber, the largest
 * number on the board. clickAnswer, called from each cell's click listener, blanks each correct
 * cell and advances nextExpected by the step. Tapping targetNumber stops the timer, sets finished
 * and ends the round.
 */
package com.fenvania.braingames.games;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvania.braingames.R;
import com.fenvania.braingames.util.FlagUtils;

import java.util.ArrayList;
import java.util.List;

public class IncreaseJumpNumberGameActivity extends BaseGameActivity {

    private GridView gridView;
    private List<JumpNumberItem> items;
    private JumpNumberAdapter adapter;
    /**
     * Kept divisible by columnCount, since getView divides one by the other to get the row count.
     */
    private int numberCount = 24;
    private int columnCount = 4;
    private int jumpStep = 2;
    private int nextExpected = 1;
    /**
     * Largest number on the board; tapping it finishes the round. onRoundReady recomputes it each
     * round.
     */
    private int targetNumber = 31;

    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        gameLayoutRes = R.layout.game_increase_decrease_number;
        logTag = "IncreaseJumpNumberGame";
        // These fields are assigned before super.onCreate, so they already hold these values while
        // the base onCreate runs.
        defaultDifficulty = 3;
        super.onCreate(savedInstanceState);
        gridView = (GridView) findViewById(R.id.gameGv);
        gridView.setNumColumns(columnCount);

        items = new ArrayList<JumpNumberItem>();
        adapter = new JumpNumberAdapter(this, items);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRoundReady() {
        super.onRoundReady();
        finished = false;
        // round % 3 cycles 1, 2, 0, giving steps 2, 3, 4. Each targetNumber equals 1 + 23 * step,
        // the last value built below: 24 * 2 - 1 = 47, 24 * 3 - 2 = 70, 24 * 4 - 3 = 93.
        if (round % 3 == 1) {
            numberCount = 24;
            columnCount = 4;
            jumpStep = 2;
            nextExpected = 1;
            targetNumber = numberCount * jumpStep - 1;
        } else if (round % 3 == 2) {
            numberCount = 24;
            columnCount = 4;
            jumpStep = 3;
            nextExpected = 1;
            targetNumber = numberCount * jumpStep - 2;
        } else if (round % 3 == 0) {
            numberCount = 24;
            columnCount = 4;
            jumpStep = 4;
            nextExpected = 1;
            targetNumber = numberCount * jumpStep - 3;
        }

        gridView.setNumColumns(columnCount);

        // Cleared in place because JumpNumberAdapter holds this same list.
        items.removeAll(items);
        int[] numbers = new int[numberCount];
        for (int i = 0; i < numbers.length; ++i) {
            // With step 3 this gives 1, 4, 7, ..., 70, each once before shuffling.
            numbers[i] = i * jumpStep + 1;
        }
        FlagUtils.shuffle(numbers);
        for (int i = 0; i < numbers.length; ++i) {
            JumpNumberItem item = new JumpNumberItem("" + numbers[i]);
            items.add(item);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void showGameRule() {
        // Uses the same cycle as onRoundReady, so the rule text matches the round's step.
        switch (round % 3) {
            case 1:
                ruleTv.setText(R.string.increase_jump_number_game_rule1);
                break;
            case 2:
                ruleTv.setText(R.string.increase_jump_number_game_rule2);
                break;
            case 0:
                ruleTv.setText(R.string.increase_jump_number_game_rule3);
                break;

            default:
                break;
        }
        super.showGameRule();
    }

    @Override
    protected boolean isRoundWon() {
        return finished;
    }

    @Override
    protected Integer calculateStars() {
        Integer stars = 1;
        // whole seconds left: 0–4 gives 1 star, 5–7 gives 2, and 8 or more gives 3
        long secondsLeft = getTimeLeft() / 1000;
        if (secondsLeft >= 5 && secondsLeft <= 7) {
            stars = 2;
        } else if (secondsLeft >= 8) {
            stars = 3;
        }
        return stars;
    }

    @Override
    protected Integer getRoundScore() {
        // The value from getTimeLeft times ten, cut to an int.
        return (int) (getTimeLeft() * 10);
    }

    private void clickAnswer(View v) {
        String text = "";
        int num = 0;
        TextView tv = (TextView) v.findViewById(R.id.itemTv);
        text = tv.getText().toString();
        // A blank cell gives 0, and nextExpected is always 1 or more, so such a tap falls to the
        // wrong-answer branch.
        if (!text.equals("")) {
            num = Integer.parseInt(text);
        }

        if (num == this.nextExpected) {
            // The final tap skips blanking and handleAnswer. The timer is cancelled first, then
            // finishRound ends the round with finished already true for isRoundWon.
            if (num == targetNumber) {
                countDownTimer.cancel();
                finished = true;
                finishRound();
            } else {
                tv.setText("");
                for (JumpNumberItem item : items) {
                    if (item.text.equals(text)) item.text = "";
                }
                // For example, with step 3 a correct tap on 7 moves the expected number to 10.
                this.nextExpected += jumpStep;
                handleAnswer(true,false);
            }
        } else {
            handleAnswer(false);
        }
    }

    /**
     * One grid cell; text is the number shown, or "" once tapped correctly.
     */
    private class JumpNumberItem {
        public String text;

        public JumpNumberItem(String text) {
            this.text = text;
        }
    }

    private class JumpNumberAdapter extends BaseAdapter {

        private Context context;
        private List<JumpNumberItem> items;

        public JumpNumberAdapter(Context context, List<JumpNumberItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh cell on each call and ignores convertView. The click passes the
            // whole cell view so clickAnswer can read its TextView.
            final JumpNumberItem item = items.get(position);

            final View itemView = LayoutInflater.from(context).inflate(R.layout.item_increase_decrease_number, null);
            TextView tv = (TextView) itemView.findViewById(R.id.itemTv);

            tv.setText(item.text);
            itemView.setTag(item.text);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickAnswer(itemView);
                }
            });

            // Fit all rows into the grid's height with a 5dp gap between them
            int rowCount = numberCount / columnCount;
            // With 24 cells in 4 columns there are 6 rows and 7 gaps. A 600 px grid with 5dp
            // scaled to 10 px gives (600 - 70) / 6 = 88 px per cell.
            int height = (gridView.getHeight() - (rowCount + 1) * FlagUtils.scaleForDensity(5.0F, context)) / rowCount;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            itemView.setLayoutParams(params);

            return itemView;
        }
    }
}
