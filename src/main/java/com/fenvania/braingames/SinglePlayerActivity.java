/*
 * Lists the twenty games in a two-column grid backed by the stored game items. onCreate makes sure
 * every game has a row. onResume rereads the rows and the coin count and builds a new adapter, so
 * stars and coins earned in a game show on return. A tap on a game card or on the gems button
 * plays the click sound and animation, then opens the next screen 60 ms later.
 */
package com.fenvania.braingames;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvania.braingames.dao.GameItemDao;
import com.fenvania.braingames.model.GameItem;
import com.fenvania.braingames.util.GameHelper;
import com.fenvania.braingames.util.UserPrefs;

import java.util.List;

/**
 * The game list: each game's screenshot and stars; a tap opens its rounds.
 */
public class SinglePlayerActivity extends AppCompatActivity {
    /**
     * Number of games: seedGames creates rows 1 to this number, and onResume asks the DAO for the
     * same range.
     */
    private static final int GAME_COUNT = 20;
    private MyApplication app;
    private Context context;
    private RecyclerView gamesRecycler;
    private UserPrefs playerStore;
    private TextView coinCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_player);
        context = this;
        app = (MyApplication)this.getApplication();
        playerStore = new UserPrefs(this);

        setupToolbar();
        // Runs before the list is first filled in onResume, so every level has a row to show.
        seedGames();
        gamesRecycler = (RecyclerView)findViewById(R.id.gameItemsRv);
        gamesRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        coinCountView = (TextView)findViewById(R.id.coinCountTv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Joining with the empty string turns the stored Integer into text.
        coinCountView.setText("" + playerStore.getCoins());
        // A fresh adapter on each resume picks up star counts that changed while another screen
        // was on top.
        gamesRecycler.setAdapter(new GameAdapter(new GameItemDao(this).getLatestLevels(1, GAME_COUNT)));
    }

    private void setupToolbar() {
        TextView titleTv = (TextView)findViewById(R.id.toolbarSubtitleTv);
        titleTv.setText(R.string.action_bar_title);

        findViewById(R.id.toolbarBackIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow takes the same path as the system back key, with its sound and
                // exit animation.
                onBackPressed();
            }
        });

        findViewById(R.id.toolbarGemsRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.playClickSound();
                GameHelper.playNormalClickAnimation(context, view);
                // The 60 ms delay lets the click animation start before the new screen slides in.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(context, GetMoreGemsActivity.class));
                        // The new screen slides up from the bottom while this one stays still.
                        overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
                    }
                }, 60);
            }
        });
    }

    @Override
    public void onBackPressed() {
        app.playClickSound();
        finish();
        // The list slides out to the right as it closes.
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_right);
    }

    // On first visit, creates one game item per game with no stars; saveStars updates it later
    private void seedGames() {
        GameItemDao gameItemDao = new GameItemDao(this);
        for (int level = 1; level <= GAME_COUNT; ++level) {
            // Rows that exist are left as they are, so running this on every onCreate never resets
            // stars already earned.
            if (gameItemDao.getById(level) == null) {
                GameItem gameItem = new GameItem();
                gameItem.setLevel(level);
                gameItem.setStarNum(0);
                gameItemDao.create(gameItem);
            }
        }
    }

    /**
     * Binds each game item to a card: a screenshot chosen by level through GameHelper, and the
     * star count.
     */
    private class GameAdapter extends RecyclerView.Adapter<GameAdapter.GameViewHolder> {

        public class GameViewHolder extends RecyclerView.ViewHolder {
            public ImageView screenshotView;
            public TextView starsView;

            public GameViewHolder(View itemView) {
                super(itemView);
                screenshotView = (ImageView)itemView.findViewById(R.id.screenshotIv);
                starsView = (TextView)itemView.findViewById(R.id.starsTv);
            }
        }

        private List<GameItem> games;

        public GameAdapter(List<GameItem> games) {
            // The list is kept as given, and its order is the grid order.
            this.games = games;
        }

        @Override
        public GameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, as RecyclerView needs.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_game_item, parent, false);
            return new GameViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(GameViewHolder holder, int position) {
            // Final so that the click listener can read this row's level.
            final GameItem gameItem = games.get(position);
            holder.screenshotView.setImageResource(GameHelper.getScreenshotRes(gameItem.getLevel()));
            holder.starsView.setText("\u2605 " + gameItem.getStarNum());
            // The listener is set on every bind because holders are reused for other positions;
            // the new listener replaces the old one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    app.playClickSound();
                    GameHelper.playNormalClickAnimation(context, view);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(context, GameRoundsActivity.class);
                            // GameRoundsActivity gets the game's level under the key "level".
                            intent.putExtra("level", gameItem.getLevel());
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
                        }
                    }, 60);
                }
            });
        }

        @Override
        public int getItemCount() {
            return games.size();
        }
    }
}
