/*
 * Runs an ordering game: the numbers 1 to 42 are shuffled into a 6-column grid, and the player
 * taps them in descending order from 42 down to 1. Each correct tap blanks that tile and moves
 * expected on; wrong taps are scored but leave the board unchanged. Only when the last number is
 * tapped does recordAnswer get keepOnCorrect true and call nextQuestion, which rebuilds the shared
 * numbers list the adapter draws.
 */
package com.fenvania.braingames.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class IncreaseDecreaseFragment extends GameFragment {
    private GridView gameGrid;
    private NumberAdapter numberAdapter;
    private List<NumberItem> numbers;
    private int numberCount = 42;
    private int columnCount = 6;
    /**
     * The next number the player must tap.
     */
    private int expected = 1;
    /**
     * Direction expected moves after each correct tap: down when false, up when true.
     */
    private boolean ascending = false;
    private int mode = 1;
    private boolean pending = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_increase_decrease_number, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gameGrid = (GridView) getView().findViewById(R.id.gameGv);
        gameGrid.setNumColumns(columnCount);
        numbers = new ArrayList<>();
        numberAdapter = new NumberAdapter(getActivity(), numbers);
        gameGrid.setAdapter(numberAdapter);
        numberAdapter.notifyDataSetChanged();

        nextQuestion();
    }

    @Override
    protected void nextQuestion() {
        super.nextQuestion();

        pending = false;

        // Every board resets its size and direction, so expected starts at 42 when counting down.
        numberCount = 42;
        columnCount = 6;
        ascending = false;

        expected = numberCount;

        gameGrid.setNumColumns(columnCount);

        // Empties the list in place because the adapter holds this same list.
        numbers.removeAll(numbers);

        int[] numbersToDraw = new int[numberCount];

        // Fills the array with 1 to numberCount before it is passed to FlagUtils.shuffle.
        for (int i = 0; i < numbersToDraw.length; i++) {
            numbersToDraw[i] = i + 1;
        }

        FlagUtils.shuffle(numbersToDraw);

        for (int i = 0; i < numbersToDraw.length; i++) {
            NumberItem item = new NumberItem("" + numbersToDraw[i]);
            numbers.add(item);
        }

        numberAdapter.notifyDataSetChanged();
    }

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
        public View getView(int position, View view, ViewGroup parent) {
            NumberItem item = items.get(position);
            view = LayoutInflater.from(context).inflate(R.layout.item_increase_decrease_number, null);
            TextView itemTv = (TextView) view.findViewById(R.id.itemTv);
            itemTv.setText(item.text);
            view.setTag(item.text);
            // Each tile handles its own tap and carries its text as the tag.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAnswer(view);
                }
            });

            // stretch the tiles so all rows fill the grid height, 5dp spacing between them
            int rows = numberCount / columnCount;
            // For example, 42 numbers in 6 columns give 7 rows; an 800 px grid with 5dp scaled to
            // 10 px gives (800 - 10 * 8) / 7 = 102 px per tile.
            int tileHeight = (gameGrid.getHeight() - FlagUtils.scaleForDensity(5, context) * (rows + 1)) / rows;
            AbsListView.LayoutParams mParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, tileHeight);
            view.setLayoutParams(mParams);

            return view;
        }
    }

    private void clickAnswer(View v) {
        // Reads the number from the tile's text, which is blank once it has been tapped correctly.
        TextView itemTv = (TextView) v.findViewById(R.id.itemTv);

        String text = itemTv.getText().toString();

        int itemNumber = 0;
        // A blank tile leaves itemNumber at 0, which never equals expected while the board is in
        // play, so tapping it counts as wrong.
        if (!text.equals("")) {
            itemNumber = Integer.parseInt(text);
        }

        // For example, with expected 42, tapping 42 blanks it and expects 41; tapping 1 last sets
        // expected to 0 and the board is rebuilt.
        if (itemNumber == expected) {
            // The NumberItem is blanked too, so a tile that the grid draws again stays blank.
            itemTv.setText("");
            for (NumberItem item : numbers) {
                if (item.text.equals(text)) item.text = "";
            }
            if (ascending) {
                expected++;
            } else {
                expected--;
            }
            // A correct tap advances expected. Only the tap on the last number regenerates the
            // board, through keepOnCorrect.
            recordAnswer(true, false, expected < 1 || expected > numberCount);
        } else {
            // keepOnCorrect false: a wrong tap never rebuilds the board.
            recordAnswer(false, false, false);
        }
    }

}
