/*
 * Runs a swipe-sorting game on a vertical RecyclerView deck. dealCards fills the shared cards list
 * with 100 cards whose colour decides the required swipe direction under the current mode. An
 * ItemTouchHelper driven by SwipeCallback lets the player drag cards up or down to reorder them
 * and swipe them left or right. Each swipe compares the direction stored on the card's image tag
 * with the actual swipe, reports the result to recordAnswer and removes that card. CardAdapter
 * writes the tag while binding, so a card must be bound before its swipe can be judged.
 */
package com.fenvania.braingames.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class SwipeCardFragment extends GameFragment
{

    private RecyclerView cardList;
    private CardAdapter cardAdapter;

    private Random random = new Random();
    /**
     * Read only by answer(View) in this class, together with swipeRight.
     */
    private int target = 1;
    private boolean swipeRight = true;

    /**
     * Owned by the fragment and shared by reference with CardAdapter. dealCards and the adapter's
     * remove and move methods all edit it in place.
     */
    private List<Card> cards = new ArrayList<Card>();

    /**
     * direction holds the ItemTouchHelper direction, LEFT or RIGHT, that the card must be swiped
     * to. onSwiped compares it directly.
     */
    private class Card{
        private int colorRes;
        private int direction;
        public Card(int colorRes, int direction){
            this.colorRes = colorRes;
            this.direction = direction;
        }
        public int getColorRes() {
            return colorRes;
        }
        public int getDirection() {
            return direction;
        }
    }

    // 1,2,3,4
    private int mode = 1;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.game_swipe_left_right, container, false);
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        cardList = (RecyclerView)getView().findViewById(R.id.recyclerView);
        cardList.setLayoutManager(new LinearLayoutManager(getActivity()));
        cardAdapter = new CardAdapter(getActivity(), cards);
        cardList.setAdapter(cardAdapter);

        // Attaching the helper is what turns touch gestures on cardList into onMove and onSwiped
        // calls.
        ItemTouchHelper.Callback callback = new SwipeCallback(cardAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(cardList);

        dealCards();

        nextQuestion();
    }

    /**
     * Replaces the deck with 100 random cards. Mode 1 sends blue right and red left, and mode 2
     * reverses that. Mode 3 sends blue and red right and green left, each drawn with chance 1/3,
     * so two thirds go right. Mode 4 sends blue and yellow left and green and red right, a quarter
     * each.
     */
    protected void dealCards()
    {
        // The list is cleared in place so cardAdapter, which holds the same list, stays in step.
        cards.removeAll(cards);
        for(int i=0;i<100;i++)
        {
            Card card = null;
            switch (mode)
            {
                case 1:
                {
                    if(random.nextBoolean())
                        card = new Card(R.drawable.round_rectangle_blue,ItemTouchHelper.RIGHT);
                    else
                        card = new Card(R.drawable.round_rectangle_red,ItemTouchHelper.LEFT);
                }break;
                case 2:
                {
                    if(random.nextBoolean())
                        card = new Card(R.drawable.round_rectangle_blue,ItemTouchHelper.LEFT);
                    else
                        card = new Card(R.drawable.round_rectangle_red,ItemTouchHelper.RIGHT);
                }break;
                case 3:
                {
                    switch (random.nextInt(3))
                    {
                        case 0: card = new Card(R.drawable.round_rectangle_blue,ItemTouchHelper.RIGHT); break;
                        case 1: card = new Card(R.drawable.round_rectangle_red,ItemTouchHelper.RIGHT); break;
                        case 2: card = new Card(R.drawable.round_rectangle_green,ItemTouchHelper.LEFT); break;
                    }
                }break;
                case 4:
                {
                    switch (random.nextInt(4))
                    {
                        case 0: card = new Card(R.drawable.round_rectangle_blue,ItemTouchHelper.LEFT); break;
                        case 1: card = new Card(R.drawable.round_rectangle_yellow,ItemTouchHelper.LEFT); break;
                        case 2: card = new Card(R.drawable.round_rectangle_green,ItemTouchHelper.RIGHT); break;
                        case 3: card = new Card(R.drawable.round_rectangle_red,ItemTouchHelper.RIGHT); break;
                    }
                }break;
            }
            cards.add(card);
        }
        // A full refresh, since the whole list was rebuilt.
        cardAdapter.notifyDataSetChanged();
    }

    @Override
    protected void nextQuestion()
    {
        // Only the base step runs here; the deck from dealCards stays.
        super.nextQuestion();
    }

    /**
     * SimpleCallback's first argument sets the drag directions and its second the swipe
     * directions, so vertical drags reorder cards and horizontal swipes answer them.
     */
    private class SwipeCallback extends ItemTouchHelper.SimpleCallback
    {
        private CardAdapter adapter;

        public SwipeCallback(CardAdapter adapter)
        {
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                    ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            this.adapter = adapter;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target)
        {
            // Returning true tells ItemTouchHelper the move was applied, so the drag continues
            // from the card's new position.
            adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDirection)
        {
            // the card's tag holds the direction (LEFT or RIGHT) it must be swiped to
            Integer direction = (Integer)((CardAdapter.CardViewHolder)viewHolder).image.getTag();
            // Integer.equals boxes the swipe, so a card tagged RIGHT matches only a RIGHT swipe.
            boolean correct = direction.equals(swipeDirection);

            // The answer is recorded before the card is dropped. Removing it updates the list and
            // notifies the adapter, so later adapter positions stay correct.
            recordAnswer(correct);

            adapter.removeItem(viewHolder.getAdapterPosition());
        }

    }


    private class CardAdapter extends RecyclerView.Adapter{

        private Context context;
        private LayoutInflater inflater;
        private List<Card> cards;

        public CardAdapter(Context context, final List<Card> cards)
        {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            this.cards = cards;
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            bindHolder((CardViewHolder)holder, position);
        }
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createHolder(parent, viewType);
        }

        public CardViewHolder createHolder(ViewGroup parent, int viewType)
        {
            View v = inflater.inflate(R.layout.item_swipe_left_right, parent, false);
            CardViewHolder holder = new CardViewHolder(v);
            return holder;
        }

        /**
         * This runs for every bind, including a recycled holder, so the tag always matches the
         * card now shown.
         */
        public void bindHolder(CardViewHolder holder, int position)
        {
            Card card = cards.get(position);
            holder.image.setImageResource(card.getColorRes());
            // The direction is stored on the image so onSwiped can read it back.
            holder.image.setTag(card.getDirection());
        }


        @Override
        public int getItemCount() {
            return cards.size();
        }

        public class CardViewHolder extends RecyclerView.ViewHolder{

            ImageView image;
            public CardViewHolder(View itemView)
            {
                super(itemView);

                image = (ImageView)itemView.findViewById(R.id.itemIv);
            }
        }

        /**
         * Removes by index through List.remove(int), then notifies that exact position so the
         * RecyclerView animates only that row.
         */
        public void removeItem(final int position){
            cards.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Removes the card at from and reinserts it at target. For example, moving 0 to 2 turns
         * [A, B, C] into [B, C, A], which matches what notifyItemMoved reports.
         */
        public void moveItem(int from, int target)
        {
            cards.add(target, cards.remove(from));
            notifyItemMoved(from, target);
        }
    }

    /**
     * Casts the clicked view's tag to a String, parses it as an int and compares it with target. A
     * match records swipeRight; any other value records its opposite.
     */
    public void answer(View view)
    {
        if(Integer.parseInt((String)view.getTag()) == target)
        {
            recordAnswer(swipeRight);
        }
        else
        {
            recordAnswer(!swipeRight);
        }

    }
}
