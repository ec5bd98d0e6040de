/*
 * Shows the rounds of one level as a four-column grid. Unlocked rounds appear as playable buttons
 * with zero to three stars, and locked rounds show only a lock icon. The level number arrives as
 * an intent extra, and onCreate seeds 24 round rows the first time that level is seen. onResume
 * then builds a new adapter from the database, so stars and unlocks earned in a game show up on
 * return. Tapping a round starts the game activity chosen for the level, passing the level and
 * round number. Leaving shows an interstitial ad if one has loaded, and the ad's close callback
 * finishes the activity.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.fenvania.braingames.dao.GameRoundDao;
import com.fenvania.braingames.model.GameRound;
import com.fenvania.braingames.util.GameHelper;
import com.fenvania.braingames.util.UserPrefs;

import java.util.List;

public class GameRoundsActivity extends AppCompatActivity {
    private int level;
    private MyApplication app;
    private InterstitialAd interstitialAd;
    private Context context;
    private RecyclerView roundsRecycler;
    private UserPrefs playerStore;
    private TextView coinCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_rounds);
        context = this;
        app = (MyApplication)this.getApplication();
        playerStore = new UserPrefs(this);

        setupToolbar();

        Intent intent = getIntent();
        // A missing extra falls back to level 0, which is then used unchanged for both the round
        // key and the game class.
        level = intent.getIntExtra("level", 0);
        // Seeding must finish before onResume builds the adapter; otherwise a first visit would
        // read an empty level and show an empty grid.
        seedRounds(level);
        roundsRecycler = (RecyclerView)findViewById(R.id.gameRoundsRv);
        coinCountView = (TextView)findViewById(R.id.coinCountTv);
        // The ad starts loading at creation so it has time to be ready by the time the player
        // backs out.
        setupAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so coins bought on the gems screen appear when the player
        // comes back.
        coinCountView.setText("" + playerStore.getCoins());

        // This is the same key seedRounds uses, so the adapter reads exactly the rows seeded for
        // this level.
        String levelName = GameRoundDao.levelKey(level);
        // A fresh adapter re-reads page 1 from the database, which picks up lock and star changes
        // made by a finished round. Page 1 with a page size of 24 covers every seeded round.
        RoundAdapter roundAdapter = new
            RoundAdapter(this, levelName, 1);
        roundsRecycler.setAdapter(roundAdapter);
        // With 4 columns, the 24 seeded rounds fill 6 rows.
        roundsRecycler.setLayoutManager(new GridLayoutManager(this, 4,
            GridLayoutManager.VERTICAL, /* reverseLayout = */ false));
    }

    private void setupToolbar() {
        TextView titleTv = (TextView)findViewById(R.id.toolbarSubtitleTv);
        titleTv.setText(R.string.action_bar_title);

        View backIcon = findViewById(R.id.toolbarBackIv);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickBackKey(view);
            }
        });

        View gemsRl = findViewById(R.id.toolbarGemsRl);
        gemsRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.playClickSound();
                GameHelper.playNormalClickAnimation(context, view);
                // The 60 delay lets the click animation start before the next screen slides in.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(context, GetMoreGemsActivity.class));
                        overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
                    }
                }, 60);
            }
        });
    }

    /**
     * Shared by the toolbar back icon and the hardware back key; the back key passes null as the
     * view.
     */
    private void clickBackKey(final View view) {
        app.playClickSound();
        GameHelper.playNormalClickAnimation(context, view);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If an ad is ready it is shown instead of finishing, and the activity closes
                // later in onAdClosed. Otherwise the activity closes at once with the slide-out
                // transition.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    finish();
                    overridePendingTransition(R.anim.no_anim, R.anim.slide_out_right);
                }
            }
        }, 60);
    }

    private void setupAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_GAME_ROUNDS_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice("YOUR_TEST_DEVICE_ID")
            .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            // Finishing here completes the back navigation that clickBackKey handed over to the
            // ad.
            @Override public void onAdClosed() {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Sends the system back key through the same ad-or-finish path as the toolbar icon instead
        // of the default finish.
        clickBackKey(null);
    }

    // On first visit, creates the 24 rounds of the level with only the first one unlocked
    private void seedRounds(int level) {
        GameRoundDao roundDao = new GameRoundDao(this);
        String gameName = GameRoundDao.levelKey(level);
        List<GameRound> rounds = roundDao.getRounds(gameName);

        // Rows are only created when the level has none, so coming back never resets progress. A
        // level with any rows at all, even fewer than 24, is left as it is.
        if (rounds.size() == 0) {
            for (int i = 1; i <= 24; ++i) {
                GameRound round = new GameRound();
                round.setGameName(gameName);
                round.setRound(i);
                round.setIsLock(true);
                round.setStarNum(0);
                round.setBestScore(0);
                // Only round 1 starts unlocked; every later round keeps its lock flag until other
                // code changes it.
                if (i == 1) {
                    round.setIsLock(false);
                }
                roundDao.create(round);
            }
        }
    }

    /**
     * Binds one page of GameRound rows to grid cells. The list is loaded once in the constructor
     * and never reloaded, which is why the activity builds a new adapter on each resume.
     */
    private class RoundAdapter
        extends RecyclerView.Adapter<RoundAdapter.RoundViewHolder> {

        public class RoundViewHolder extends RecyclerView.ViewHolder {
            public Button roundButton;
            public ImageView lockIcon, star1View, star2View, star3View;
            public RelativeLayout starsLayout;

            public RoundViewHolder(View itemView) {
                super(itemView);
                roundButton = (Button)itemView.findViewById(R.id.roundBtn);
                star1View = (ImageView)itemView.findViewById(R.id.star1Iv);
                star2View = (ImageView)itemView.findViewById(R.id.star2Iv);
                star3View = (ImageView)itemView.findViewById(R.id.star3Iv);
                lockIcon = (ImageView)itemView.findViewById(R.id.lockIv);
                starsLayout = (RelativeLayout)itemView.findViewById(R.id.starsRl);
            }
        }

        private Context context;
        private List<GameRound> rounds;
        private Integer page = 1;
        /**
         * Caps how many rounds a single adapter loads; it matches the 24 rounds seeded per level.
         */
        private Integer pageSize = 24;

        public RoundAdapter(Context context, String gameName, Integer page) {
            this.context = context;
            GameRoundDao gameRoundDao = new GameRoundDao(this.context);
            // The query uses the page parameter, not the field, so the field's default of 1 never
            // affects which rows load.
            this.rounds = gameRoundDao.getRoundsPage(gameName, page, pageSize);
            this.page = page;
        }

        @Override
        public RoundAdapter.RoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return this.inflateRoundHolder(parent, viewType);
        }

        public RoundViewHolder inflateRoundHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(this.context)
                .inflate(R.layout.item_new_game_round, parent, false);
            RoundViewHolder viewHolder = new RoundViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RoundAdapter.RoundViewHolder holder, int position) {
            this.bindRound(holder, position);
        }

        public void bindRound(RoundViewHolder holder, int position) {
            final GameRound round = this.rounds.get(position);
            holder.roundButton.setText(round.getRound().toString());

            // A new listener is set on every bind, replacing the one a recycled cell kept from its
            // previous round.
            holder.roundButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    app.playClickSound();
                    GameHelper.playNormalClickAnimation(RoundAdapter.this.context, view);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Button roundButton = (Button)view;
                            // Reads the activity's level field, which all cells share, to pick the
                            // activity that plays this level.
                            Class gameClass = GameHelper.getGameClass(level);
                            Intent intent = new Intent(RoundAdapter.this.context, gameClass);
                            intent.putExtra("level", level);
                            // The round number is read back from the button text that bindRound
                            // set from round.getRound(). For example, a button showing "7"
                            // launches round 7 of this level.
                            String roundString = roundButton.getText().toString();
                            intent.putExtra("round", Integer.parseInt(roundString));
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
                        }
                    }, 60);
                }
            });

            // Locked rounds hide the button completely, so they cannot be tapped. Both branches
            // set all three views because a recycled cell may still carry the other state.
            if (!round.getIsLock()) {
                holder.roundButton.setVisibility(View.VISIBLE);
                holder.starsLayout.setVisibility(View.VISIBLE);
                holder.lockIcon.setVisibility(View.GONE);
                setStars(holder, round.getStarNum());
            } else {
                holder.roundButton.setVisibility(View.GONE);
                holder.starsLayout.setVisibility(View.GONE);
                holder.lockIcon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Shows the first star views and hides the rest; for example, 2 shows star1 and star2 and
         * hides star3. A value outside 0 to 3 hits the default case and leaves the views as the
         * recycled cell had them.
         */
        private void setStars(RoundViewHolder holder, Integer star) {
            switch (star) {
                case 0:
                    holder.star1View.setVisibility(View.GONE);
                    holder.star2View.setVisibility(View.GONE);
                    holder.star3View.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.star1View.setVisibility(View.VISIBLE);
                    holder.star2View.setVisibility(View.GONE);
                    holder.star3View.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.star1View.setVisibility(View.VISIBLE);
                    holder.star2View.setVisibility(View.VISIBLE);
                    holder.star3View.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.star1View.setVisibility(View.VISIBLE);
                    holder.star2View.setVisibility(View.VISIBLE);
                    holder.star3View.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return this.rounds.size();
        }
    }

}
