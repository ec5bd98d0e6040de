/*
 * Runs a direction game on text cards. Each round puts 100 cards reading right or left into a
 * shared list, which a RecyclerView shows. In odd rounds the correct swipe matches the text; in
 * even rounds it is the opposite, and showGameRule explains this with the same round % 2 test.
 * SwipeCallback compares each swipe with the direction kept in the card button's tag, reports the
 * result, and removes the card.
 */
package com.fenvania.braingames.games;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenvania.braingames.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Game to swipe right, left by its text
 */
public class SwipeOppositeDirectionGameActivity extends BaseGameActivity {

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
     * Made once and also held by the adapter, so each round clears and refills this same object.
     */
    private List<Card> cards = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        gameLayoutRes = R.layout.game_swipe_opposite_direction;
        logTag = "SwipeOppositeDirectionGame";
        super.onCreate(savedInstanceState);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        adapter = new CardAdapter(this, cards);
        recyclerView.setAdapter(adapter);

        // Cards can be dragged up or down to reorder them and swiped left or right to answer.
        ItemTouchHelper.Callback callback = new SwipeCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
    }

    @Override
    protected void onPrepareRound() {
        super.onPrepareRound();
        // Empties the shared list in place, so the adapter still sees the same object.
        cards.removeAll(cards);
        // 100 cards per round. The round is won at 30 correct; 45–59 gives 2 stars and 60 or more
        // gives 3.
        for (int i = 0; i < 100; i ++) {
            // Each card reads right or left with even odds, independent of the others.
            boolean showRight = (Math.random() < 0.5);
            Card card;
            // Example: in round 3 a card reading right must be swiped right. In round 4 the same
            // card must be swiped left.
            if (round % 2 == 1) {
                if (showRight) {
                    card = new Card(R.string.right, ItemTouchHelper.RIGHT);
                }else {
                    card = new Card(R.string.left, ItemTouchHelper.LEFT);
                }
            }else {
                if (showRight) {
                    card = new Card(R.string.right, ItemTouchHelper.LEFT);
                }else {
                    card = new Card(R.string.left, ItemTouchHelper.RIGHT);
                }
            }
            cards.add(card);
        }

        // Logs each card's expected direction, 100 lines per round.
        for (Card card: cards)
            Log.d("direction", "direction:" + card.getDirection());

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRoundReady() {
        super.onRoundReady();
    }

    @Override
    protected void showGameRule() {
        if (round % 2 == 1) {
            ruleTv.setText("Swipe same direction with text.");
        }else {
            ruleTv.setText("Swipe opposite direction with text.");
        }
        super.showGameRule();
    }

    @Override
    protected boolean isRoundWon() {
        return correctCount >= 30;
    }


    //Calculate the x stars
    @Override
    protected Integer calculateStars() {
        Integer stars = 1;
        //Get correctly answered times
        if (correctCount >= 45 && correctCount <=59) {
            stars = 2;
        }else if (correctCount >= 60) {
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
            // onBindViewHolder stored the card's direction as an Integer tag, so the cast unboxes
            // it for comparison with the swipe direction.
            int tagDirection = (int) ((CardAdapter.ButtonViewHolder)viewHolder).button.getTag();
            handleAnswer(tagDirection == direction);

            // The answer is recorded before the card is taken out of the shared list.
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
            View view = inflater.inflate(R.layout.item_swipe_opposite_direction,
                    parent, false);
            ButtonViewHolder viewHolder= new ButtonViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Card card = items.get(position);
            ((ButtonViewHolder)holder).button.setText(card.getTextRes());
            ((ButtonViewHolder)holder).button.setTag(card.getDirection());//It's not visible to the user.
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ButtonViewHolder extends RecyclerView.ViewHolder{

            Button button;

            public ButtonViewHolder(View itemView) {
                super(itemView);
                button = (Button) itemView.findViewById(R.id.itemBtn);
            }
        }

        public void removeItem(int position) {
            notifyItemRemoved(position);
            items.remove(position);
        }

        public void moveItem(int fromPosition, int toPosition) {
            // Example: moving [A, B, C] from 0 to 2 removes A to leave [B, C], then inserts it at
            // index 2 to give [B, C, A].
            items.add(toPosition, items.remove(fromPosition));
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Pairs the string resource shown on the button with the ItemTouchHelper direction that counts
     * as correct. In even rounds this direction is the opposite of the text.
     */
    private class Card {
        private int textRes;
        private int direction;

        public Card(int textRes, int direction) {
            this.textRes = textRes;
            this.direction = direction;
        }

        public int getTextRes() {
            return textRes;
        }

        public int getDirection() {
            return direction;
        }

    }
}
