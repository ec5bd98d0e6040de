/*
 * Runs a card-sorting game. Each round fills a shared list with 100 coloured cards, and each card
 * carries the swipe direction that the round's rule gives its colour. A RecyclerView shows the
 * cards. SwipeCallback judges each left or right swipe against the direction stored in the card's
 * view tag, then removes the card. The rule cycles every four rounds by round % 4, and
 * showGameRule picks its text with the same formula, so card building and rule text must stay in
 * step.
 */
package com.fenvania.braingames.games;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvania.braingames.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Game to swipe right, left by its color
 */
public class SwipeLeftRightGameActivity extends BaseGameActivity {

    private RecyclerView recyclerView;

    private CardAdapter adapter;

    private Random random = new Random();

    /**
     * answer reports correctAnswer when a tapped button's tag parses to expectedDirection, and its
     * negation otherwise.
     */
    private int expectedDirection = 1;
    private boolean correctAnswer = true;

    /**
     * Filled by onPrepareRound and held by reference in the adapter, so changes here show on
     * screen once the adapter is notified.
     */
    private List<Card> cards = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        gameLayoutRes = R.layout.game_swipe_left_right;
        logTag = "SwipeLeftRightGame";
        defaultDifficulty = 4;
        super.onCreate(savedInstanceState);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // The adapter keeps this same list object, which is why onPrepareRound can refill cards in
        // place and then call notifyDataSetChanged.
        adapter = new CardAdapter(this, cards);
        recyclerView.setAdapter(adapter);

        // Cards can be dragged up or down to reorder them and swiped left or right to answer.
        // SwipeCallback handles both.
        ItemTouchHelper.Callback callback = new SwipeCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
    }

    @Override
    protected void onPrepareRound() {
        super.onPrepareRound();
        // Removing all of the list's elements from itself empties it in place, so the adapter's
        // reference stays valid.
        cards.removeAll(cards);
        Card card = null;
        for (int i = 0; i < 100; i ++) {
            // Rules by round: 1 is blue right, red left; 2 is the reverse; 3 is blue and red
            // right, green left, a third each; 0 is blue and yellow left, green and red right, a
            // quarter each. Round 5 gives 5 % 4 = 1 and repeats round 1's rule.
            switch (round % 4) {
                case 1:
                    if (random.nextBoolean()) {
                        card = new Card(R.drawable.round_rectangle_blue, ItemTouchHelper.RIGHT);
                    }else {
                        card = new Card(R.drawable.round_rectangle_red, ItemTouchHelper.LEFT);
                    }
                    break;
                case 2:
                    if (random.nextBoolean()) {
                        card = new Card(R.drawable.round_rectangle_blue, ItemTouchHelper.LEFT);
                    }else {
                        card = new Card(R.drawable.round_rectangle_red, ItemTouchHelper.RIGHT);
                    }
                    break;
                case 3:
                    switch (random.nextInt(3)) {
                        case 0:
                            card = new Card(R.drawable.round_rectangle_blue, ItemTouchHelper.RIGHT);
                            break;
                        case 1:
                            card = new Card(R.drawable.round_rectangle_red, ItemTouchHelper.RIGHT);
                            break;
                        case 2:
                            card = new Card(R.drawable.round_rectangle_green, ItemTouchHelper.LEFT);
                            break;
                    }
                    break;
                case 0:
                    switch (random.nextInt(4)) {
                        case 0:
                            card = new Card(R.drawable.round_rectangle_blue, ItemTouchHelper.LEFT);
                            break;
                        case 1:
                            card = new Card(R.drawable.round_rectangle_yellow, ItemTouchHelper.LEFT);
                            break;
                        case 2:
                            card = new Card(R.drawable.round_rectangle_green, ItemTouchHelper.RIGHT);
                            break;
                        case 3:
                            card = new Card(R.drawable.round_rectangle_red, ItemTouchHelper.RIGHT);
                            break;
                    }
                    break;
                default:
                    break;
            }
            cards.add(card);
        }

        // One full refresh, since every one of the 100 items has changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRoundReady() {
        super.onRoundReady();
    }

    @Override
    protected void showGameRule() {
        switch (round % 4) {
            case 1:
                ruleTv.setText(R.string.swipe_left_right_game_rule1);
                break;
            case 2:
                ruleTv.setText(R.string.swipe_left_right_game_rule2);
                break;
            case 3:
                ruleTv.setText(R.string.swipe_left_right_game_rule3);
                break;
            case 0:
                ruleTv.setText(R.string.swipe_left_right_game_rule4);
                break;
        }
        super.showGameRule();
    }

    @Override
    protected boolean isRoundWon() {
        // A round is won at 15 correct swipes out of the 100 cards.
        return correctCount >= 15;
    }


    //Calculate the x stars
    @Override
    protected Integer calculateStars() {
        // The star thresholds sit above the 15 needed to win: 30 to 41 correct gives 2 stars, 42
        // or more gives 3, and anything less gives 1.
        Integer stars = 1;
        //Get correctly answered times
        if (correctCount >= 30 && correctCount <=41) {
            stars = 2;
        }else if (correctCount >= 42) {
            stars = 3;
        }
        return stars;
    }

    //点击并判断正确否
    public void answer(View button) {
        // The tag must be a String holding an integer. A tag of another type fails the cast, and
        // non-numeric text makes parseInt throw.
        if(Integer.parseInt((String) button.getTag()) == expectedDirection)
            handleAnswer(correctAnswer);
        else
            handleAnswer(!correctAnswer);
    }


    private class SwipeCallback extends ItemTouchHelper.SimpleCallback {

        private CardAdapter adapter;

        public SwipeCallback(CardAdapter adapter) {
            // The first argument sets the allowed drag directions and the second the allowed swipe
            // directions.
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            this.adapter = adapter;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // onBindViewHolder stored the card's ItemTouchHelper direction as an Integer tag, so
            // after unboxing it compares directly with the swipe direction reported here.
            int tagDirection = (int) ((CardAdapter.CardViewHolder)viewHolder).imageView.getTag();
            handleAnswer(tagDirection == direction);
            // The answer is recorded first, then the card leaves the shared list and the next card
            // moves up.
            adapter.removeItem(viewHolder.getAdapterPosition());
        }
    }

    private class CardAdapter extends RecyclerView.Adapter {

        private Context context;
        private LayoutInflater inflater;

        private List<Card> items;

        public CardAdapter(Context context, List<Card> items) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_swipe_left_right,
                    parent, false);
            CardViewHolder viewHolder= new CardViewHolder(view);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Card card = items.get(position);
            ((CardViewHolder)holder).imageView.setImageResource(card.getImageRes());
            ((CardViewHolder)holder).imageView.setTag(card.getDirection());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class CardViewHolder extends RecyclerView.ViewHolder{

            ImageView imageView;

            public CardViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.itemIv);
            }
        }

        /**
         * The list is changed before notifyItemRemoved, so the adapter's item count already
         * matches when RecyclerView updates.
         */
        public void removeItem(int position) {
            items.remove(position);

            notifyItemRemoved(position);
        }

        public void moveItem(int fromPosition, int toPosition) {
            // Example: moving [A, B, C] from 0 to 2 removes A to leave [B, C], then inserts it at
            // index 2 to give [B, C, A].
            items.add(toPosition, items.remove(fromPosition));
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Pairs a drawable resource with the ItemTouchHelper direction that counts as a correct swipe
     * for it.
     */
    private class Card {
        private int imageRes;
        private int direction;

        public Card(int imageRes, int direction) {
            this.imageRes = imageRes;
            this.direction = direction;
        }

        public int getImageRes() {
            return imageRes;
        }

        public int getDirection() {
            return direction;
        }

    }


}
