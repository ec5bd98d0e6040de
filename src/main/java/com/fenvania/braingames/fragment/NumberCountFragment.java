/*
 * Runs a tap-in-order number game on a grid. nextQuestion fills the shared items list with the
 * numbers 1 to cellCount in shuffled order for the current level, and the adapter renders one
 * tappable cell per item. Each tap goes to clickAnswer, which checks the cell's number against
 * expected; on a match it blanks the cell and moves expected up or down. Every tap is reported
 * through recordAnswer. The fragment and its adapter share one list, so a refill must change it in
 * place and then call notifyDataSetChanged.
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

public class NumberCountFragment extends GameFragment
{
    private GridView grid;
    private ItemAdapter adapter;

    private List<Item> items;

    private int cellCount = 42;
    private int columns = 6;

    /**
     * The next number the player must tap. It counts up from 1 when ascending and down from
     * cellCount otherwise.
     */
    private int expected = 1;
    private boolean ascending = true;

    private boolean done = false;

    private int level = 1;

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

        // Level 1 is a 6-column grid of 42 cells. Levels 2 and 3 use 28 cells in 4 columns, and
        // level 3 counts down from 28 to 1.
        if(level == 1)
        {
            cellCount = 42;
            columns = 6;
            ascending = true;
            expected = 1;
        }
        else if(level == 2)
        {
            cellCount = 28;
            columns = 4;
            ascending = true;
            expected = 1;
        }
        else if(level == 3)
        {
            cellCount = 28;
            columns = 4;
            ascending = false;
            expected = cellCount;
        }

        grid.setNumColumns(columns);
        // The list is cleared in place rather than replaced, because the adapter holds this same
        // list.
        items.removeAll(items);

        int[] numbers = new int[cellCount];
        for(int i=0;i<numbers.length;i++)
            numbers[i] = i+1;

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
            Item item = items.get(position);
            // A fresh view is inflated for every position and convertView is not reused, so each
            // redraw builds the cell again from item.text.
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

            // Sizes each cell so the rows fill the grid height. Both layouts have 7 rows (42/6 and
            // 28/4), and 8 gaps of the scaled 5-unit spacing are removed first. For an 800px grid
            // with a 10px gap, (800 - 80) / 7 gives 102px per cell after integer division.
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

    /**
     * Reads the number from the cell's text, not from the Item, so a cell blanked by an earlier
     * match parses as 0 instead of throwing.
     */
    private void clickAnswer(View v)
    {
        TextView itemText = (TextView)v.findViewById(R.id.itemTv);

        String txt = itemText.getText().toString();
        int val =  0;
        if(!txt.equals(""))
            val = Integer.parseInt(txt);

        if(val == expected)
        {
            // Blanking the text marks this number as used on screen.
            itemText.setText("");
            if(ascending)
                expected++;
            else
                expected--;

            recordAnswer(true, false, false);

        }
        else
        {
            recordAnswer(false, false, false);
        }
    }
}
