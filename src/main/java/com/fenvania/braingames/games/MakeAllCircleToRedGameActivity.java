/*
 * Runs a tap-to-advance color game on a 7-column grid of 77 circles. onRoundReady colors a set
 * number of circles pink, green yellow and sky blue, leaves the rest violet, and shuffles them.
 * Each tap moves a circle one step along violet, sky blue, green yellow, pink. finishedCircleCount
 * starts as the pink count and rises each time a circle turns pink. The round ends once it reaches
 * circleCount, which is also what isRoundWon checks.
 */
package com.fenvania.braingames.games;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenvania.braingames.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MakeAllCircleToRedGameActivity extends BaseGameActivity {

    private GridView gridView;
    private List<CircleItem> items;
    private CircleAdapter adapter;
    /**
     * 77 circles in 7 columns make 11 full rows.
     */
    private int circleCount = 77;
    private int columnCount = 7;
    private Random random = new Random();
    /**
     * Serves both as the round's starting pink count and as the running count of pink circles.
     */
    private int finishedCircleCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        gameLayoutRes = R.layout.game_make_all_circle_to_red;
        logTag = "MakeAllCircleToRedGame";
        defaultDifficulty = 4;
        super.onCreate(savedInstanceState);
        gridView = (GridView) findViewById(R.id.gameGv);
        gridView.setNumColumns(columnCount);

        items = new ArrayList<MakeAllCircleToRedGameActivity.CircleItem>();
        adapter = new CircleAdapter(this, items);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRoundReady() {
        super.onRoundReady();
        // Cleared in place because CircleAdapter holds this same list.
        items.removeAll(items);

        int greenStartCount = 20;
        int blueStartCount = 20;

        // Rounds 2 and 4 keep the default of 20 sky blue. Rounds 1 and 2 fill all 77 circles
        // (42+20+15 and 37+20+20), so no violet is left, while every later round totals 67 and
        // leaves 10 violet. From round 5 on, pink shrinks and sky blue grows by one per round.
        // Round 5 has 32 pink, 15 green yellow, 20 sky blue and 10 violet, which needs 15 + 2*20 +
        // 3*10 = 85 taps.
        if (round == 1) {
            finishedCircleCount = 42;
            greenStartCount = 20;
            blueStartCount = 15;
        } else if (round == 2) {
            finishedCircleCount = 37;
            greenStartCount = 20;
        } else if (round == 3) {
            finishedCircleCount = 37;
            greenStartCount = 15;
            blueStartCount = 15;
        } else if (round == 4) {
            finishedCircleCount = 32;
            greenStartCount = 15;
        } else {
            finishedCircleCount = 37 - round;
            greenStartCount = 15;
            blueStartCount = 15 + round;
        }

        // Colors are set by position first and then shuffled, so the layout changes each round
        // while the counts stay exact.
        for (int i = 0; i < circleCount; ++i) {
            CircleItem item = new CircleItem(R.drawable.circle_violet);
            items.add(item);
        }
        for (int i = 0; i < finishedCircleCount; ++i) {
            items.get(i).color = R.drawable.circle_pink;
        }

        for (int i = finishedCircleCount; i < finishedCircleCount + greenStartCount; ++i) {
            items.get(i).color = R.drawable.circle_green_yellow;
        }
        for (int i = finishedCircleCount + greenStartCount; i < finishedCircleCount + greenStartCount + blueStartCount; ++i) {
            items.get(i).color = R.drawable.circle_light_sky_blue;
        }

        // Each shuffle gets a new Random seeded from System.nanoTime.
        Collections.shuffle(items, new Random(System.nanoTime()));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void showGameRule() {
        ruleTv.setText(R.string.make_all_circle_to_red_rule1);
        super.showGameRule();
    }

    @Override
    protected boolean isRoundWon() {
        return finishedCircleCount == circleCount;
    }

    @Override
    protected Integer calculateStars() {
        // Every round gets three stars regardless of time left.
        return 3;
    }

    @Override
    protected Integer getRoundScore() {
        // The value from getTimeLeft times ten, cut to an int.
        return (int) (getTimeLeft() * 10);
    }

    /**
     * One circle. color holds a drawable resource id, and the click handler compares it to tell
     * which step the circle is on.
     */
    private class CircleItem {
        public int color;

        public CircleItem(int color) {
            this.color = color;
        }
    }

    private class CircleAdapter extends BaseAdapter {

        private Context context;
        private List<CircleItem> items;

        public CircleAdapter(Context context, List<CircleItem> items) {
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
            final CircleItem item = items.get(position);

            // A fresh view is inflated on each call. The position is stored as the ImageView's tag
            // so the click handler can find the matching item.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_make_all_circle_to_red, null);
            ImageView iv = (ImageView) itemView.findViewById(R.id.itemIv);

            iv.setImageResource(item.color);
            iv.setTag(position);

            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each tap advances violet -> sky blue -> green yellow -> pink; pink counts as finished
                    ImageView tappedIv = (ImageView) v;
                    int position = (Integer) tappedIv.getTag();
                    CircleItem myItem = items.get(position);
                    // Tapping a pink circle changes nothing; only the green yellow to pink step
                    // raises finishedCircleCount.
                    if (myItem.color == R.drawable.circle_violet) {
                        tappedIv.setImageResource(R.drawable.circle_light_sky_blue);
                        myItem.color = R.drawable.circle_light_sky_blue;
                    } else if (myItem.color == R.drawable.circle_light_sky_blue) {
                        tappedIv.setImageResource(R.drawable.circle_green_yellow);
                        myItem.color = R.drawable.circle_green_yellow;
                    } else if (myItem.color == R.drawable.circle_green_yellow) {
                        tappedIv.setImageResource(R.drawable.circle_pink);
                        myItem.color = R.drawable.circle_pink;
                        finishedCircleCount++;
                        Log.d("finishedCircleCount", "finishedCircleCount:" + finishedCircleCount);
                    }
                    // Checked after every tap, so the last circle turning pink ends the round at
                    // once.
                    if(finishedCircleCount==circleCount){
                        finishRound();
                    }
                }
            });

            return itemView;
        }
    }
}
