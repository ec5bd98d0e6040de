/*
 * Runs a card-ordering game on a 3-column grid of six cards numbered 1 to 6. Each board chooses at
 * random whether to tap upward from 1 or downward from 6. The only sign of that choice is the
 * cards' shared color, whose meaning swaps between odd and even rounds. clickAnswer, reached from
 * each card's click listener, blanks each correct card and moves targetNumber. Clearing a board
 * calls onRoundReady to deal a new one within the same round. isRoundWon needs 40 correct taps,
 * and stars come from correctCount.
 */
package com.fenvania.braingames.games;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvania.braingames.R;
import com.fenvania.braingames.util.FlagUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class OrderNumberGameActivity extends BaseGameActivity {

    private GridView gridView;
    private static int cardCount = 6;
    private List<OrderItem> items;
    private OrderAdapter adapter;
    private static int columnCount = 3;
    private static int unusedMin = 0;
    private static int unusedStart = 1;
    private static int blueBackground = R.drawable.round_rectangle_blue;
    private static int redBackground = R.drawable.round_rectangle_red;
    private Random random = new Random();
    private int targetNumber = 1;
    private boolean ascending = true;
    /**
     * Always holds the numbers 1 to 6 in some order; it is shuffled in place for each board.
     */
    private int[] numbers = new int[] { 1, 2, 3, 4, 5, 6 };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        gameLayoutRes = R.layout.game_order_number;
        logTag = "OrderNumberGame";
        super.onCreate(savedInstanceState);
        gridView = (GridView) findViewById(R.id.gameGv);
        gridView.setNumColumns(columnCount);
        items = new ArrayList<OrderItem>();
        for (int i = 0; i < cardCount; ++i) {
            // Cards start labelled 0 to 5 on red; onRoundReady replaces both the text and the
            // color of every card.
            OrderItem item = new OrderItem("" + i, R.drawable.round_rectangle_red);
            items.add(item);
        }
        adapter = new OrderAdapter(this, items);
        gridView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRoundReady() {
        super.onRoundReady();
        targetNumber = random.nextInt(4) + 1;
        this.ascending = random.nextBoolean();

        FlagUtils.shuffle(numbers);
        for (int i = 0; i < cardCount; ++i) {
            OrderItem item = items.get(i);
            item.text = "" + numbers[i];
            // Card color tells the order; the color meaning swaps on even rounds
            if (ascending) {
                item.imageRes = blueBackground;
                if (round % 2 == 0) {
                    item.imageRes = redBackground;
                }
            } else {
                item.imageRes = redBackground;
                if (round % 2 == 0) {
                    item.imageRes = blueBackground;
                }
            }
        }
        // Counting up starts at 1 and counting down starts at cardCount, 6. On odd rounds blue
        // cards count up and red count down; even rounds reverse this.
        if (ascending) {
            targetNumber = 1;
        } else {
            targetNumber = cardCount;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void showGameRule() {
        // Matches the coloring in onRoundReady: on odd rounds blue cards count up, on even rounds
        // red cards do.
        if (round % 2 == 0) {
            ruleTv.setText("Red tap by increase, Blue tap by decrease.");
        } else {
            ruleTv.setText("Blue tap by increase, Red tap by decrease.");
        }
        super.showGameRule();
    }


    @Override
    protected boolean isRoundWon() {
        boolean won = false;
        // Every round is won at 40 or more correct taps.
        switch (round) {
            case 1:
                if (correctCount >= 40) {
                    won = true;
                }
                break;
            case 2:
            default:
                if (correctCount >= 40) {
                    won = true;
                }
                break;
        }
        return won;
    }
    @Override
    protected Integer calculateStars() {
        Integer stars = 1;
        // For example, 45 correct taps give 1 star, 55 give 2 and 70 or more give 3. Each full
        // board is six correct taps.
        if (correctCount >= 50 && correctCount <= 69) {
            stars = 2;
        } else if (correctCount >= 70) {
            stars = 3;
        }
        return stars;
    }

    private void clickAnswer(View v) {
        String text = "";
        int num = 0;
        TextView tv = (TextView) v.findViewById(R.id.itemTv);
        text = tv.getText().toString();
        // A blank card gives 0, which is never a target, so tapping it is a wrong answer.
        if (!text.equals("")) {
            num = Integer.parseInt(text);
        }

        if (num == this.targetNumber) {
            tv.setText("");
            for (OrderItem item : items) {
                if (item.text.equals(text)) item.text = "";
            }
            if (ascending == true) {
                // The last card of a board deals a fresh one through onRoundReady, which also runs
                // the base class's onRoundReady and resets targetNumber and direction. The tap is
                // still passed to handleAnswer as correct afterwards.
                if (num == cardCount) {
                    onRoundReady();
                } else {
                    this.targetNumber++;
                }
            } else {
                if (num == 1) {
                    onRoundReady();
                } else {
                    this.targetNumber--;
                }
            }
            handleAnswer(true, false);
        } else {
            handleAnswer(false);
        }

    }

    /**
     * One card; text is its number, or "" once tapped, and imageRes is its background drawable.
     */
    private class OrderItem {
        public String text;
        public int imageRes;

        public OrderItem(String text, int imageRes) {
            this.text = text;
            this.imageRes = imageRes;
        }
    }

    private class OrderAdapter extends BaseAdapter {

        private Context context;
        private List<OrderItem> items;

        public OrderAdapter(Context context, List<OrderItem> items) {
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
            final OrderItem item = items.get(position);

            // A fresh card view is inflated on each call. Its click passes the whole view so
            // clickAnswer can read the number from its TextView.
            final View itemView = LayoutInflater.from(context).inflate(R.layout.item_order_number, null);
            TextView tv = (TextView) itemView.findViewById(R.id.itemTv);
            ImageView iv = (ImageView) itemView.findViewById(R.id.itemIv);

            tv.setText(item.text);
            iv.setImageResource(item.imageRes);
            itemView.setTag(item.text);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickAnswer(itemView);
                }
            });

            return itemView;
        }
    }
}
