/*
 * A counting game that fills a 7-column grid of 63 circles, colors some of them and asks how many
 * are colored. onRoundReady rebuilds the shared circles list, recolors and shuffles it, and
 * refreshes the adapter, which reads that same list. It then writes eight candidate numbers onto
 * the answer buttons. clickAnswer reads the tapped label back and passes the comparison to
 * handleAnswer. Rounds 1 and 2 count pink circles only, and later rounds count pink and green
 * together.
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
import android.widget.ImageView;

import com.fenvania.braingames.R;
import com.fenvania.braingames.util.FlagUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CountColorCircleGameActivity extends BaseGameActivity {
    private GridView gridView;
    private CircleAdapter adapter;
    private List<CircleItem> circles;
    private Button answerButton1;
    private Button answerButton2;
    private Button answerButton3;
    private Button answerButton4;
    private Button answerButton5;
    private Button answerButton6;
    private Button answerButton7;
    private Button answerButton8;

    /**
     * 63 circles in 7 columns make a 9-row grid. This total stays above the largest colored count
     * of 14.
     */
    private int circleCount = 63;
    private int columnCount = 7;

    private int answer = 1;
    private Random random = new Random();
    private int[] choices = new int[8];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        gameLayoutRes = R.layout.game_count_color_circle;
        logTag = "CountColorCircleGame";
        super.onCreate(savedInstanceState);
        gridView = (GridView) findViewById(R.id.gameGv);
        answerButton1 = (Button) findViewById(R.id.button1);
        answerButton2 = (Button) findViewById(R.id.button2);
        answerButton3 = (Button) findViewById(R.id.button3);
        answerButton4 = (Button) findViewById(R.id.button4);
        answerButton5 = (Button) findViewById(R.id.button5);
        answerButton6 = (Button) findViewById(R.id.button6);
        answerButton7 = (Button) findViewById(R.id.button7);
        answerButton8 = (Button) findViewById(R.id.button8);
        // The adapter keeps a reference to this same list, so later rounds change the list in
        // place instead of replacing it.
        gridView.setNumColumns(columnCount);
        circles = new ArrayList<>();
        adapter = new CircleAdapter(this, circles);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRoundReady() {
        super.onRoundReady();
        // Empties the list in place, so the adapter still reads the list it was given.
        circles.removeAll(circles);
        for (int i=0; i<circleCount; i++) {
            circles.add(new CircleItem(R.drawable.circle_light_sky_blue));
        }
        int pinkCount = 0;
        int greenCount = 0;
        // Round 1 needs 5 to 9 pink circles, and round 2 needs 10 to 14.
        if (round == 1) {
            answer = random.nextInt(5) + 5;
            pinkCount = answer;
        } else if (round == 2) {
            answer = random.nextInt(5) + 10;
            pinkCount = answer;
        } else if (round >= 3) {
            pinkCount = random.nextInt(3) + 5;
            greenCount = random.nextInt(3) + 5;
            answer = pinkCount + greenCount;
        }
        // Colors go to the first entries and the shuffle below scatters them. This relies on
        // pinkCount + greenCount being at most 14, which is less than circleCount.
        for (int i=0; i<pinkCount; i++) {
            circles.get(i).color = R.drawable.circle_pink;
        }
        for (int i=pinkCount; i<pinkCount+greenCount; i++) {
            circles.get(i).color = R.drawable.circle_green_yellow;
        }
        // The shuffle is seeded from nanoTime, so each round has a different layout.
        Collections.shuffle(circles, new Random(System.nanoTime()));
        adapter.notifyDataSetChanged();
        // The eight values run from answer - 3 to answer + 4, all different. For example, 7 gives
        // 4 to 11. The smallest possible answer, 5, keeps every value at 2 or more.
        choices[0] = answer + 1;
        choices[1] = answer + 2;
        choices[2] = answer + 3;
        choices[3] = answer + 4;
        choices[4] = answer - 1;
        choices[5] = answer - 2;
        choices[6] = answer - 3;
        choices[7] = answer;
        // Each button then shows one slot of the array, so the button order depends on
        // FlagUtils.shuffle.
        FlagUtils.shuffle(choices);
        answerButton1.setText(""+choices[0]);
        answerButton2.setText(""+choices[1]);
        answerButton3.setText(""+choices[2]);
        answerButton4.setText(""+choices[3]);
        answerButton5.setText(""+choices[4]);
        answerButton6.setText(""+choices[5]);
        answerButton7.setText(""+choices[6]);
        answerButton8.setText(""+choices[7]);
    }

    @Override
    protected void showGameRule() {
        // Rounds 1 and 2 use the pink-only rule. Round 3 and every later round use the two-color
        // rule.
        switch (round) {
            case 1:
                ruleTv.setText(R.string.count_color_circle_game_rule1);
                break;
            case 2:
                ruleTv.setText(R.string.count_color_circle_game_rule1);
                break;
            case 3:
                ruleTv.setText(R.string.count_color_circle_game_rule3);
                break;
            default:
                ruleTv.setText(R.string.count_color_circle_game_rule3);
                break;
        }
        super.showGameRule();
    }

    @Override
    protected boolean isRoundWon() {
        return correctCount >= 4;
    }

    @Override
    protected Integer calculateStars() {
        Integer personalBest = 1;
        // The correct count is tripled before the thresholds. 1 correct gives 3, which is 1 star;
        // 2 gives 6, which is 2 stars; 3 or more gives 9 or more, which is 3 stars.
        int count = getCorrectCount() * 3;
        if (count >= 5 && count <= 7) {
            personalBest = 2;
        } else if (count >= 8) {
            personalBest = 3;
        }
        return personalBest;
    }

    private class CircleItem {
        public int color;

        public CircleItem(int color) {
            this.color = color;
        }
    }

    /**
     * Adapter over the shared circles list. getItem returns null, so callers read circles
     * directly.
     */
    private class CircleAdapter extends BaseAdapter {
        private Context context;
        private List<CircleItem> circles;

        public CircleAdapter(Context context, List<CircleItem> circles) {
            this.context = context;
            this.circles = circles;
        }

        @Override
        public int getCount() {
            return circles.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * A new item layout is inflated on every call and the passed-in view is not reused.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CircleItem circle = circles.get(i);
            View itemLayout = LayoutInflater.from(context).inflate(R.layout.item_count_color_circle, null);
            ImageView imageView = (ImageView) itemLayout.findViewById(R.id.itemIv);
            imageView.setImageResource(circle.color);
            return itemLayout;
        }
    }

    public void clickAnswer(View view) {
        Button answerButton = (Button) view;
        // The label set in onRoundReady is parsed back, so button text must stay a plain integer.
        int input = Integer.parseInt(answerButton.getText().toString());
        handleAnswer(input == answer);
    }
}
