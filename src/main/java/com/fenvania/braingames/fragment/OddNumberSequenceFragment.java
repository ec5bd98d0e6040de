/*
 * Runs a grid game in which the player taps the odd numbers in rising order. nextQuestion always
 * builds the 42 values 1, 3, ..., 83 in 6 columns, shuffles them into the list the adapter shares,
 * and resets expected to 1. clickAnswer compares each tapped cell with expected; on a match it
 * blanks the cell and advances expected by step. Each tap is reported to recordAnswer.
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

public class OddNumberSequenceFragment extends GameFragment
{

    private GridView grid;
    private ItemAdapter adapter;

    private List<Item> items;

    private int cellCount = 42;
    private int columns = 6;
    /**
     * The gap between consecutive values; both the generated numbers and the advance of expected
     * use it.
     */
    private int step = 2;

    private int expected = 1;
    private int lastValue = 31;
    private boolean done = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.game_increase_decrease_number, container, false);
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        grid = (GridView)getView().findViewById(R.id.gameGv);
        grid.setNumColumns(columns);
        items = new ArrayList<Item>();
        adapter = new ItemAdapter(getActivity(), items);

        grid.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        nextQuestion();
    }

    @Override
    protected void nextQuestion()
    {
        super.nextQuestion();
        done = false;

        cellCount = 42;
        columns = 6;
        step = 2;
        expected = 1;
        // The largest value placed: 42 * 2 - 1 = 83, which equals the last generated entry, (41 *
        // 2) + 1.
        lastValue = (cellCount * step)-1;

        grid.setNumColumns(columns);
        // Clears the list in place so the adapter, which holds the same reference, sees the
        // refill.
        items.removeAll(items);

        int[] numbers = new int[cellCount];
        // Entry i becomes 2i + 1, so i = 0 gives 1 and i = 5 gives 11, and the grid holds only odd
        // numbers.
        for(int i=0;i<numbers.length;i++)
            numbers[i] = (i * step) + 1;

        FlagUtils.shuffle(numbers);

        for(int i=0;i<numbers.length;i++)
        {
            Item item = new Item(numbers[i]+"");
            items.add(item);
        }

        adapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends BaseAdapter{

        private Context context;
        private List<Item> items;

        public ItemAdapter(Context context, final List<Item> items)
        {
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
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Cells are built anew on every call. The height splits the grid into cellCount /
            // columns = 7 rows, with 8 spacing gaps removed, using integer division.
            Item item = items.get(position);
            View v = LayoutInflater.from(context).inflate(R.layout.item_increase_decrease_number, null);
            TextView itemText = (TextView)v.findViewById(R.id.itemTv);

            itemText.setText(item.text);
            v.setTag(item.text);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickAnswer(v);
                }
            });

            int rowCount = cellCount / columns;
            int itemHeight = (grid.getHeight() - (rowCount+1) * FlagUtils.scaleForDensity(5, context)) / rowCount;

            v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));

            return v;
        }
    }

    private class Item{
        public String text;
        public Item(String text){
            this.text = text;
        }
    }

    private void clickAnswer(View v)
    {
        TextView itemText = (TextView)v.findViewById(R.id.itemTv);

        // The value comes from the cell text. A blanked cell reads as 0, which is even, so it
        // never equals expected, which stays odd (1 plus a multiple of 2).
        String txt = itemText.getText().toString();
        int val =  0;
        if(!txt.equals(""))
            val = Integer.parseInt(txt);

        if(val == expected)
        {
            itemText.setText("");
            // Moves to the next odd number, e.g. from 1 to 3.
            expected += step;

            recordAnswer(true, false, false);

        }
        else
        {
            recordAnswer(false, false, false);
        }
    }
}
