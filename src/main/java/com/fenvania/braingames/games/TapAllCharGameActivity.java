/*
 * Runs a visual search round on an 88-cell grid of eight columns, where most cells show a decoy
 * character and some show a look-alike target that the player must tap. onRoundReady refills the
 * shared cells list that CharGridAdapter draws from. Each cell's click listener judges the tap,
 * raises tappedCount and calls finishRound once every target is found. isRoundWon, calculateStars
 * and getRoundScore then read tappedCount and the time left. The target and decoy pair cycles with
 * round % 4, and the number of targets grows with the round.
 */
package com.fenvania.braingames.games;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fenvania.braingames.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class TapAllCharGameActivity extends BaseGameActivity {

    private GridView gridView;

    private CharGridAdapter adapter;

    /**
     * The one list that both this activity and the adapter use; it is emptied and refilled in
     * place, never replaced, so the adapter always sees the current round.
     */
    private List<CharItem> cells;

    /**
     * cellCount is the number of cells per round and columnCount the grid width, so 88 cells make
     * 11 rows of 8.
     */
    private int cellCount = 88;
    private int columnCount = 8;
    /**
     * targetCount is set to round + 8 at each round start; tappedCount counts distinct target
     * cells tapped and is reset to 0 at the same time.
     */
    private int targetCount = 1;
    private int tappedCount = 0;
    private Random random = new Random();
    private String targetChar = "";
    private String decoyChar = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate, so anything the base onCreate does with these fields
        // sees this game's values.
        gameLayoutRes = R.layout.game_tap_all_char;
        logTag = "TapAllCharGame";
        defaultDifficulty = 4;
        super.onCreate(savedInstanceState);

        gridView = (GridView) findViewById(R.id.gameGv);
        gridView.setNumColumns(columnCount);
        cells = new ArrayList<>();
        adapter = new CharGridAdapter(this, cells);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRoundReady() {
        super.onRoundReady();

        // Empties the list in place rather than assigning a new one, because the adapter holds
        // this same list reference.
        cells.removeAll(cells);

        tappedCount = 0;

        // Every branch gives round + 8 targets; only the character pair changes. Round 5 gives 5 %
        // 4 = 1, so 13 V cells among 75 U cells.
        int pair = round % 4;
        if (pair == 1) {
            targetCount = round + 8;
            targetChar = "V";
            decoyChar = "U";
        } else if (pair == 2) {
            targetCount = round + 8;
            targetChar = "8";
            decoyChar = "B";
        } else if (pair == 3) {
            targetCount = round + 8;
            targetChar = "i";
            decoyChar = "j";
        } else if (pair == 0) {
            targetCount = round + 8;
            targetChar = "O";
            decoyChar = "Q";
        } else {
            targetCount = round + 8;
            targetChar = "8";
            decoyChar = "B";
        }

        // Filling with decoys and then relabeling the first targetCount cells gives exactly
        // targetCount targets. This needs targetCount to be at most cellCount, which round + 8
        // keeps up to round 80.
        for (int i = 0; i < cellCount; i++) {
            cells.add(new CharItem(decoyChar));
        }

        for (int i = 0; i < targetCount; i++) {
            cells.get(i).label = targetChar;
        }

        // Until this shuffle, all targets sit at the front of the list.
        Collections.shuffle(cells, new Random(System.nanoTime()));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void showGameRule() {
        // Follows the same round % 4 cycle as onRoundReady, so the rule string matches the pair
        // drawn; case 0 goes with the O and Q pair.
        switch (round % 4) {
            case 0:
                ruleTv.setText(R.string.tap_all_char_game_rule4);
                break;
            case 1:
                ruleTv.setText(R.string.tap_all_char_game_rule1);
                break;
            case 2:
                ruleTv.setText(R.string.tap_all_char_game_rule2);
                break;
            case 3:
                ruleTv.setText(R.string.tap_all_char_game_rule3);
                break;
            default:
                ruleTv.setText(R.string.tap_all_char_game_rule2);
                break;
        }
        super.showGameRule();
    }

    @Override
    protected boolean isRoundWon() {
        // tappedCount rises only on the first tap of a non-decoy cell, so this is true once every
        // target has been found.
        return targetCount == tappedCount;
    }

    @Override
    protected Integer calculateStars() {
        Integer stars;

        // Under 5 whole seconds left gives 1 star, 5 to 9 gives 2, and 10 or more gives 3.
        long secondsLeft = timeLeftMs / 1000;
        // For example, 4999 ms left gives 4 seconds and 1 star, and 9999 ms gives 9 seconds and 2
        // stars.
        if (secondsLeft < 5) {
            stars = 1;
        } else if (secondsLeft >= 5 && secondsLeft <= 9) {
            stars = 2;
        } else {
            stars = 3;
        }

        return stars;
    }

    @Override
    protected Integer getRoundScore() {
        // Milliseconds left times ten, so 1234 gives 12340. The long product is narrowed to int.
        return (int) (getTimeLeft() * 10);
    }

    /**
     * Draws each CharItem as a TextView and holds the tap logic; getCount follows the shared cells
     * list, so notifyDataSetChanged after each refill redraws the grid.
     */
    private class CharGridAdapter extends BaseAdapter {

        private Context context;
        private List<CharItem> items;

        public CharGridAdapter(Context context, List<CharItem> items) {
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
            // A new item view is inflated on every call. The listener captures this position's
            // CharItem, so its tapped flag stays with the cell.
            final CharItem item = items.get(position);
            LayoutInflater inflater = LayoutInflater.from(this.context);
            View itemView = inflater.inflate(R.layout.item_tap_all_char, null);

            TextView itemTv = (TextView) itemView.findViewById(R.id.itemTv);
            itemTv.setText(item.label);

            itemTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView selected = (TextView) v;
                    String selectedLabel = selected.getText().toString();
                    // A tap is judged by the text on the cell. Any label other than decoyChar
                    // counts as a target, once: a second tap on a tapped cell counts nothing.
                    if (selectedLabel.equals(decoyChar)) {
                        handleAnswer(false);
                    } else if (!item.tapped) {
                        item.tapped = true;
                        handleAnswer(true, false);
                        selected.setBackgroundResource(R.drawable.round_rectangle_purple);
                        tappedCount += 1;

                        // Ends the round as soon as the last target is tapped, without waiting for
                        // the timer.
                        if (targetCount == tappedCount) {
                            finishRound();
                        }
                    }
                }
            });

            return itemView;
        }
    }

    /**
     * tapped starts false and is set on the first valid tap, so each target cell adds to
     * tappedCount once.
     */
    private class CharItem {
        public String label;
        public boolean tapped;

        public CharItem(String label) {
            this.label = label;
        }
    }

    /**
     * Reads a Button's text as a whole number and answers correct when it equals targetCount; text
     * that is not a number makes Integer.parseInt throw NumberFormatException.
     */
    public void clickAnswer(View v) {
        Button clickedBtn = (Button) v;
        handleAnswer(Integer.parseInt(clickedBtn.getText().toString()) == targetCount);
    }
}
