/*
 * Runs a number-grid game where the player taps shuffled numbers in order. Play counts up from 1
 * or, on odd rounds from 3 on, down from the largest number. onRoundReady picks the size and
 * direction for the round, fills the items list that NumberAdapter draws, and sets expectedNumber
 * to the first number to tap. Each tap goes from the adapter's click listener to clickAnswer,
 * which blanks a correct cell and moves expectedNumber. On the last number it stops the timer,
 * sets finished and ends the round, so isRoundWon reports a win.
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

public class IncreaseDecreaseNumberGameActivity extends BaseGameActivity {

    private GridView gridView;
    /**
     * NumberAdapter keeps this same list, so each round refills it in place instead of replacing
     * it.
     */
    private List<NumberItem> items;
    private NumberAdapter adapter;
    private int answerCount = 20;
    private int columnCount = 4;
    /**
     * Next number that counts as correct. It only ever lies between 1 and answerCount, so a blank
     * cell, read as 0, never matches.
     */
    private int expectedNumber = 1;
    private boolean ascending = true;
    /**
     * Set by the last correct tap and cleared at the start of each round; isRoundWon returns it.
     */
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These are assigned before super.onCreate, so they already hold these values while the
        // base onCreate runs.
        gameLayoutRes = R.layout.game_increase_decrease_number;
        logTag = "IncreaseDecreaseNumberGame";
        super.onCreate(savedInstanceState);
        gridView = (GridView) findViewById(R.id.gameGv);
        gridView.setNumColumns(columnCount);

        items = new ArrayList<NumberItem>();
        adapter = new NumberAdapter(this, items);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRoundReady() {
        super.onRoundReady();
        finished=false;
        // Round 1 uses 24 cells and round 2 uses 28, both in 4 columns counting up. Later even
        // rounds use 35 cells in 5 columns counting up, and later odd rounds use 28 cells counting
        // down from 28. Each count divides evenly by its column count, and the row height math in
        // getView relies on that.
        if (round == 1) {
            answerCount = 24;
            columnCount = 4;
            ascending = true;
            expectedNumber = 1;
        } else if (round == 2) {
            answerCount = 28;
            columnCount = 4;
            ascending = true;
            expectedNumber = 1;
        } else if (round % 2 == 0) {
            answerCount = 35;
            columnCount = 5;
            ascending = true;
            expectedNumber = 1;
        } else {
            answerCount = 28;
            columnCount = 4;
            ascending = false;
            expectedNumber = answerCount;
        }
        gridView.setNumColumns(columnCount);

        // Clears the list in place so the adapter, which holds this same list, sees the new round.
        items.removeAll(items);
        // Builds 1..answerCount and shuffles it, so each number appears exactly once on the grid.
        int[] numbers = new int[answerCount];
        for (int i = 0; i < numbers.length; ++i) {
            numbers[i] = i + 1;
        }
        FlagUtils.shuffle(numbers);

        for (int i = 0; i < numbers.length; ++i) {
            NumberItem item = new NumberItem("" + numbers[i]);
            items.add(item);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void showGameRule() {
        // Rounds 1, 2 and every later even round show rule1. The check below then switches odd
        // rounds from 3 on to rule3, matching the descending rounds set up in onRoundReady.
        switch (round) {
            case 1:
                ruleTv.setText(R.string.increase_decrease_number_game_rule1);
                break;
            case 2:
                ruleTv.setText(R.string.increase_decrease_number_game_rule1);
                break;

            default:
                ruleTv.setText(R.string.increase_decrease_number_game_rule1);
        }
        if (round >= 3) {
            if (round % 2 == 0) {
                ruleTv.setText(R.string.increase_decrease_number_game_rule1);
            } else {
                ruleTv.setText(R.string.increase_decrease_number_game_rule3);
            }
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
        // 0–3 whole seconds left gives 1 star, 4–6 gives 2 stars, and 7 or more gives 3 stars.
        long secondsLeft = timeLeftMs / 1000;
        if (secondsLeft >= 4 && secondsLeft <= 6) {
            stars = 2;
        } else if (secondsLeft >= 7) {
            stars = 3;
        }
        return stars;
    }
    
    @Override
    protected Integer getRoundScore() {
        // The score is the value from getTimeLeft times ten, cut to an int.
        return (int) (getTimeLeft() * 10);
    }

    private void clickAnswer(View v) {
        String text = "";
        int num = 0;
        TextView tv = (TextView) v.findViewById(R.id.itemTv);
        text = tv.getText().toString();
        // A blanked cell leaves num at 0, which is never the expected number, so tapping it counts
        // as a wrong answer.
        if (!text.equals("")) {
            num = Integer.parseInt(text);
        }

        if (num == this.expectedNumber) {
            // A correct tap in this game goes to app.onCorrectAnswer rather than to handleAnswer.
            app.onCorrectAnswer();
            tv.setText("");
            // The item is blanked too, so a cell that the grid draws again stays blank.
            for (NumberItem item : items) {
                if (item.text.equals(text)) item.text = "";
            }

            // Counting up ends on answerCount and counting down ends on 1. The countdown is
            // cancelled before finishRound, so it is stopped by the time the round ends.
            if (ascending == true) {
                if (num == answerCount) {
                    countDownTimer.cancel();
                    finished = true;
                    finishRound();
                } else {
                    this.expectedNumber++;
                }
            } else if (ascending == false) {
                if (num == 1) {
                    countDownTimer.cancel();
                    finished = true;
                    finishRound();
                } else {
                    this.expectedNumber--;
                }
            }
        } else {
            handleAnswer(false);
        }
    }

    /**
     * One grid cell; text holds the number shown, or "" once it has been tapped correctly.
     */
    private class NumberItem {
        public String text;

        public NumberItem(String text) {
            this.text = text;
        }
    }

    private class NumberAdapter extends BaseAdapter {

        private Context context;
        private List<NumberItem> items;

        public NumberAdapter(Context context, List<NumberItem> items) {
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
            // A new cell view is inflated on every call instead of reusing convertView. Its
            // listener passes that whole view to clickAnswer, which reads the number from its
            // TextView.
            final NumberItem item = items.get(position);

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
            int rowCount = answerCount / columnCount;
            // For example, take a grid 700 px tall, with 5dp scaled to 10 px and 28 cells in 4
            // columns, which makes 7 rows. Each cell then gets (700 - 8 * 10) / 7 = 88 px.
            int height = (gridView.getHeight() - (rowCount + 1) * FlagUtils.scaleForDensity(5.0F, context)) / rowCount;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            itemView.setLayoutParams(params);

            return itemView;
        }
    }
}
