/*
 * Runs a counting quiz: a grid of 56 circles in 8 columns is mostly sky blue, and the player
 * counts the coloured ones and taps one of eight buttons showing candidate totals. nextQuestion
 * refills the shared circles list, colours the counted circles, shuffles them and labels the
 * buttons with the answer and seven neighbours; clickAnswer reads the tapped label back as a
 * number and passes the result to the base class's recordAnswer, which advances only after a
 * correct tap. CircleAdapter draws the list by reference, so the list object must stay the same
 * across questions.
 */
package com.fenvania.braingames.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class CountColorCircleFragment extends GameFragment {
    private GridView gameGrid;
    private CircleAdapter circleAdapter;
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
     * 56 circles in 8 columns make 7 full rows.
     */
    private int circleCount = 56;
    private int columnCount = 8;
    /**
     * Number of non-blue circles on the board, the value the correct button shows.
     */
    private int answer = 1;
    private Random random = new Random();
    /**
     * One candidate value per answer button.
     */
    private int[] choices = new int[8];
    /**
     * Levels 1 and 2 count pink circles only; level 3 counts pink and green-yellow together.
     */
    private int difficultyLevel = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_count_color_circle, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gameGrid = (GridView) getView().findViewById(R.id.gameGv);

        answerButton1 = (Button) getView().findViewById(R.id.button1);
        answerButton2 = (Button) getView().findViewById(R.id.button2);
        answerButton3 = (Button) getView().findViewById(R.id.button3);
        answerButton4 = (Button) getView().findViewById(R.id.button4);
        answerButton5 = (Button) getView().findViewById(R.id.button5);
        answerButton6 = (Button) getView().findViewById(R.id.button6);
        answerButton7 = (Button) getView().findViewById(R.id.button7);
        answerButton8 = (Button) getView().findViewById(R.id.button8);

        answerButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnswer(view);
            }
        });
        answerButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnswer(view);
            }
        });
        answerButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnswer(view);
            }
        });
        answerButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnswer(view);
            }
        });
        answerButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnswer(view);
            }
        });
        answerButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnswer(view);
            }
        });
        answerButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnswer(view);
            }
        });
        answerButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAnswer(view);
            }
        });

        gameGrid.setNumColumns(columnCount);
        circles = new ArrayList<>();
        circleAdapter = new CircleAdapter(getActivity(), circles);
        gameGrid.setAdapter(circleAdapter);
        circleAdapter.notifyDataSetChanged();

        nextQuestion();
    }

    @Override
    protected void nextQuestion() {
        super.nextQuestion();
        // Empties the list in place instead of replacing it, because the adapter holds this same
        // list.
        circles.removeAll(circles);

        for (int i = 0; i < circleCount; i++) {
            CircleItem item = new CircleItem(R.drawable.circle_light_sky_blue);
            circles.add(item);
        }

        int pinkTimes = 0;
        int greenTimes = 0;
        if (difficultyLevel == 1) {
            // Level 1 draws 5 to 9 pink circles, level 2 draws 10 to 14.
            answer = random.nextInt(5) + 5;
            pinkTimes = answer;
        } else if (difficultyLevel == 2) {
            answer = random.nextInt(5) + 10;
            pinkTimes = answer;
        } else if (difficultyLevel == 3) {
            // Level 3 draws 5 to 7 of each colour, so the answer is 10 to 14; for example 6 pink
            // and 5 green give 11.
            pinkTimes = random.nextInt(3) + 5;
            greenTimes = random.nextInt(3) + 5;

            answer = pinkTimes + greenTimes;
        }


        // The counted colours fill the leading items, pink then green-yellow; at most 14 of the 56
        // are coloured, so the indexes stay in range, and the shuffle below scatters them.
        for (int i = 0; i < pinkTimes; i++) {
            circles.get(i).colorRes = R.drawable.circle_pink;
        }
        for (int i = pinkTimes; i < (pinkTimes + greenTimes); i++) {
            circles.get(i).colorRes = R.drawable.circle_green_yellow;
        }

        Collections.shuffle(circles, new Random(System.nanoTime()));

        circleAdapter.notifyDataSetChanged();

        // The eight choices run from answer - 3 to answer + 4, all distinct with exactly one equal
        // to answer; for answer 7 they are 4 to 11. The smallest answer is 5, so no choice drops
        // below 2.
        choices[0] = answer + 1;
        choices[1] = answer + 2;
        choices[2] = answer + 3;
        choices[3] = answer + 4;

        choices[4] = answer - 1;
        choices[5] = answer - 2;
        choices[6] = answer - 3;
        choices[7] = answer;


        FlagUtils.shuffle(choices);

        // Buttons are labelled in array order after FlagUtils.shuffle, with plain integers that
        // clickAnswer can parse.
        answerButton1.setText(choices[0] + "");
        answerButton2.setText(choices[1] + "");
        answerButton3.setText(choices[2] + "");
        answerButton4.setText(choices[3] + "");
        answerButton5.setText(choices[4] + "");
        answerButton6.setText(choices[5] + "");
        answerButton7.setText(choices[6] + "");
        answerButton8.setText(choices[7] + "");
    }

    public void clickAnswer(View view) {
        Button button = (Button) view;
        // The label is the only record of which value the button holds.
        int buttonNumber = Integer.parseInt(button.getText().toString());

        // false for skipOnWrong: after a wrong tap the same board stays for another try.
        recordAnswer(buttonNumber == answer, false);
    }

    private class CircleItem {
        /**
         * Mutable so nextQuestion can colour items after creating them all sky blue.
         */
        public int colorRes;

        public CircleItem(int resId) {
            this.colorRes = resId;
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
        public View getView(int position, View view, ViewGroup parent) {
            CircleItem item = items.get(position);
            // Inflates a new item view for every position and shows the item's colour drawable in
            // it.
            view = LayoutInflater.from(context).inflate(R.layout.item_count_color_circle, null);
            ImageView itemIv = (ImageView) view.findViewById(R.id.itemIv);
            itemIv.setImageResource(item.colorRes);
            return view;
        }
    }
}
