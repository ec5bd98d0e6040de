/*
 * Runs a reverse-order tapping game on a grid. Each round fills a list with cellCount numbers
 * spaced step apart, shuffles them and shows them through NumberAdapter, which shares that same
 * list with the activity. The player must tap the largest number first and then each smaller one
 * in turn. clickAnswer compares the tapped cell with target; on a hit it blanks the cell and
 * lowers target by step, and tapping 1 ends the round as won. onRoundReady must run before taps
 * are handled, since it sets step and target for the round.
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

public class DecreaseJumpNumberGameActivity extends BaseGameActivity {
    private GridView gridView;

    private NumberAdapter adapter;
    /**
     * The adapter reads this same list instance, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<NumberItem> items;

    /**
     * cellCount divided by columns gives the row count used for cell heights; 20 and 4 give 5
     * rows.
     */
    private int cellCount = 20;
    private int columns = 4;
    private int step = 2;
    private int target = 1;
    private boolean won = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are assigned before super.onCreate, so the base class sees these values if
        // it reads them during its own onCreate.
        this.gameLayoutRes = R.layout.game_increase_decrease_number;
        this.logTag = "DecreaseJumpNumberGame";
        defaultDifficulty = 3;
        super.onCreate(savedInstanceState);

        gridView = (GridView) findViewById(R.id.gameGv);
        this.gridView.setNumColumns(columns);
        items = new ArrayList<>();

        adapter = new NumberAdapter(DecreaseJumpNumberGameActivity.this, items);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onRoundReady() {
        super.onRoundReady();
        won = false;

        // target is always the largest generated number, step*(cellCount-1)+1. Round 1 gives
        // 20*2-1 = 39, round 2 gives 60-2 = 58, and round 3 and later give 80-3 = 77.
        if (round ==1) {
            step = 2;
            target = cellCount * step - 1;
        } else if (round ==2) {
            step = 3;
            target = cellCount * step - 2;
        } else if (round >=3) {
            step = 4;
            target = cellCount * step - 3;
        }

        this.gridView.setNumColumns(columns);
        // Removing the list from itself empties it in place, so the adapter keeps pointing at the
        // same list.
        items.removeAll(items);

        int[] numbers = new int[cellCount];
        for (int i =0; i<numbers.length; i++) {
            // Values run 1, 1+step and so on up to target; with step 2 that is 1, 3, ..., 39, so 1
            // is always the last number to tap.
            int number = step * i + 1;
            numbers[i] = number;
        }

        FlagUtils.shuffle(numbers);

        for (int i=0; i<numbers.length; i++){
            NumberItem item = new NumberItem("" + numbers[i]);
            items.add(item);
        }

        adapter.notifyDataSetChanged();
    }


    @Override
    protected void showGameRule() {
        switch (round) {
            case 1:
                this.ruleTv.setText(R.string.decrease_jump_number_game_rule1);
                break;
            case 2:
                this.ruleTv.setText(R.string.decrease_jump_number_game_rule2);
                break;
            case 3:
                this.ruleTv.setText(R.string.decrease_jump_number_game_rule3);
            default:
                this.ruleTv.setText(R.string.decrease_jump_number_game_rule3);
                break;
        }
        super.showGameRule();
    }

    @Override
    protected boolean isRoundWon() {
        return won;
    }

    @Override
    protected Integer calculateStars() {
        int stars = 1;
        // whole seconds left: 0–4 gives 1 star, 5–7 gives 2, and 8 or more gives 3
        long secondsLeft = timeLeftMs / 1000;
        if (secondsLeft >=5 && secondsLeft <=7) {
            stars = 2;
        } else if (secondsLeft >=8) {
            stars = 3;
        }
        return stars;
    }

    @Override
    protected Integer getRoundScore() {
        // The score is ten times getTimeLeft(), truncated by the int cast.
        return (int)(10 * (getTimeLeft()));
    }


    private void clickAnswer(View view) {
        TextView textView = (TextView)view.findViewById(R.id.itemTv);
        String text = textView.getText().toString();

        // A blanked cell has empty text and so reads as 0, which never equals target because
        // target never drops below 1.
        int tappedNum = 0;
        if (!text.equals("")){
            tappedNum = Integer.parseInt(text);
        }

        if (tappedNum == target) {
            // 1 is the final number, so hitting it stops the countdown, marks the round won and
            // finishes it.
            if (tappedNum == 1){
                countDownTimer.cancel();
                won = true;
                finishRound();
            } else {
                // The cell is blanked both on screen and in its NumberItem, because getView
                // rebuilds every cell from the items list.
                textView.setText("");
                for (NumberItem item : items) {
                    if (item.text.equals(text)) item.text = "";
                }
                // Example: in round 1, tapping 39 moves target to 37.
                target -= step;
                handleAnswer(true, false);
            }
        } else {
            handleAnswer(false);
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

            NumberItem item = items.get(position);

            // A fresh view is inflated on every call rather than reusing convertView.
            final View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_increase_decrease_number, null, false);

            TextView itemTv = (TextView)itemView.findViewById(R.id.itemTv);

            itemTv.setText(item.text);

            itemView.setTag(item.text);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DecreaseJumpNumberGameActivity.this.clickAnswer(itemView);
                }
            });

            // Each cell is sized so that the rows plus the gaps fill the grid height. With 5 rows,
            // a 10 px gap from scaleForDensity and a 1000 px grid, height is (1000 - 6*10) / 5 =
            // 188.
            int rows = DecreaseJumpNumberGameActivity.this.cellCount / DecreaseJumpNumberGameActivity.this.columns;
            int gap = FlagUtils.scaleForDensity(5.0F, context);
            int height = (DecreaseJumpNumberGameActivity.this.gridView.getHeight() - (rows
                    + 1) * gap) / rows;
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
            itemView.setLayoutParams(lp);

            return itemView;
        }
    }

    private class NumberItem {
        public String text;

        public NumberItem(String text) {
            this.text = text;
        }
    }
}
