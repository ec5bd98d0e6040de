/*
 * Runs one timed round of a brain game and shows the result, as a base activity that each game
 * subclass extends. onCreate binds the shared views, inflates the subclass's gameLayoutRes into
 * the content area, preloads ads and shows the rule panel. starGame hides the rule panel and calls
 * startRound, which starts a CountDownTimer. handleAnswer counts correct answers, and a wrong
 * answer ends the round at once with a fail message. When the timer runs out, finishRound asks
 * isRoundWon, then saves score and stars and shows the success panel, or shows a time-up message.
 * Interstitial ads sit between these steps, and their close listeners carry on the flow they
 * interrupted.
 */
package com.fenvania.braingames.games;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.fenvania.braingames.GetMoreGemsActivity;
import com.fenvania.braingames.MyApplication;
import com.fenvania.braingames.R;
import com.fenvania.braingames.dao.GameItemDao;
import com.fenvania.braingames.dao.GameRoundDao;
import com.fenvania.braingames.model.GameItem;
import com.fenvania.braingames.util.Analytics;
import com.fenvania.braingames.util.CoinAnimator;
import com.fenvania.braingames.util.GameHelper;
import com.fenvania.braingames.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply their layout through gameLayoutRes, which must be set before onCreate runs (a
 * field initializer is early enough). They put game logic in the hooks onPrepareRound,
 * onRoundReady, onRoundEnd and onRoundFinished, and may override isRoundWon, getTimeLimit,
 * calculateStars and getRoundScore.
 */
public class BaseGameActivity extends AppCompatActivity {
    private static final String TAG = BaseGameActivity.class.getName();

    /**
     * Facebook native ads for the success and fail panels; each load call replaces the object held
     * here.
     */
    private NativeAd successNativeAd;
    private NativeAd failNativeAd;

    /**
     * Express banners in the same panels, loaded only when the matching native ad reports an
     * error.
     */
    private NativeExpressAdView failBannerAd;
    private NativeExpressAdView successBannerAd;
    /**
     * Each interstitial's onAdClosed listener continues the step it interrupted: the rule panel,
     * the fail result, or the next level.
     */
    private InterstitialAd ruleInterstitialAd;
    private InterstitialAd failInterstitialAd;
    private InterstitialAd nextLevelInterstitialAd;

    protected TextView ruleTv;

    /**
     * Set by showSuccessResult and showFailResult; clickRetry reads it to reload the native ad of
     * the panel that was just shown.
     */
    private boolean lastRoundWon = true;

    private TextView failMessageTv;
    private RelativeLayout failMessageBtnLayout;
    private RelativeLayout failMessageLayout;
    protected TextView coinCountTv;

    private RoundCornerProgressBar timerBar;
    private ImageView star1Iv, star2Iv, star3Iv;
    private RelativeLayout resultLayout;
    private RelativeLayout failLayout;
    private RelativeLayout gameContentLayout;
    private RelativeLayout gameContentView;
    private TextView scoreTv;
    private ImageView successPhotoIv;
    private ImageView failPhotoIv;
    private RelativeLayout gameRuleLayout;
    private GameItemDao gameItemDao;
    private GameRoundDao scoreDao;
    /**
     * Taken at the start of onCreate; used only by logTime to log milliseconds elapsed since then.
     */
    private Long startTimeMs;
    /**
     * Default length of a round, returned by getTimeLimit unless a subclass overrides it.
     */
    protected int timeLimitSeconds = 40;
    /**
     * Reset to 0 at the start of each round and increased once per correct answer; both the score
     * and the star count come from it.
     */
    protected int correctCount = 0;
    protected int mistakeLimit = 3;
    /**
     * Read from the "level" intent extra (default 1); it picks the game item and the score key in
     * saveScore and saveStars.
     */
    protected int level = 1;
    protected CountDownTimer countDownTimer;
    protected MyApplication app;
    /**
     * Inflated into gameContentView during onCreate, so a change made after that has no effect.
     */
    protected int gameLayoutRes = R.layout.game_base_math;
    protected Context context;
    /**
     * False for the cooldown that delayResult starts; tapToContinue and starGame ignore taps while
     * it is false.
     */
    private boolean clickable = true;

    /**
     * Lets the first display of the rule panel skip the slide-in animation; every later display
     * plays it.
     */
    private boolean firstRuleShown = true;

    protected int defaultDifficulty = 2;
    /**
     * Read from the "round" intent extra; it is shown in the toolbar as "LEVEL n" and increases by
     * one each time the player moves to the next level.
     */
    protected int round = 1;
    private UserPrefs playerStore;

    /**
     * Updated on every timer tick; onResumeGame restarts the countdown from this value after a
     * pause.
     */
    protected long timeLeftMs = 0;
    // true from a round's start until its timer is cancelled; a pause keeps it for onResumeGame
    private boolean timerRunning = false;
    /**
     * When false, showGameRule skips the rule panel and starts the round directly.
     */
    protected boolean ruleEnabled = true;
    protected String logTag = "BaseGame";


    /**
     * The whole second that last played a tick sound during the final five seconds, so each second
     * plays the sound once.
     */
    private int lastTickSecond = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate, so the logTime figures include the platform's own setup
        // time.
        startTimeMs = System.currentTimeMillis();
        super.onCreate(savedInstanceState);

        // make activity full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_base_game);

        // init variables
        this.context = this;
        // Initialises the Google Mobile Ads SDK before any AdRequest is built below.
        MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");


        Analytics.sendScreenView(this, logTag);
        app = (MyApplication) getApplication();
        gameItemDao = new GameItemDao(this);
        scoreDao = new GameRoundDao(this);
        playerStore = new UserPrefs(this);


        // Must run before setupToolbar, the layout inflation and the ad loads, because those use
        // the fields that bindViews fills.
        bindViews();

        level = getIntent().getIntExtra("level", 1);
        round = getIntent().getIntExtra("round", 1);

        // Attaches the subclass's game layout to the shared content container (attachToRoot is
        // true).
        getLayoutInflater().inflate(gameLayoutRes, gameContentView, true);

        setupToolbar();


        // Preloads both native ads and two of the interstitials so they can be shown when a result
        // appears; the rule interstitial is loaded only after a result.
        loadFailNativeAd();
        loadSuccessNativeAd();
        loadFailInterstitial();
        loadNextInterstitial();
        logTime("1");
        // Shows the rule panel first, or starts a round directly when ruleEnabled is false.
        showGameRule();
        // route the volume keys to the music stream
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Fills the toolbar title and subtitle and wires the back and gems buttons.
     */
    private void setupToolbar() {
        showLevelTitle();

        TextView subtitleTv = (TextView) findViewById(R.id.toolbarSubtitleTv);
        subtitleTv.setText(R.string.action_bar_title);

        findViewById(R.id.toolbarBackIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backGameList(v);
            }
        });

        findViewById(R.id.toolbarGemsRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 60 ms delay lets the click animation start before GetMoreGemsActivity slides
                // in from the bottom.
                final Handler handler = new Handler();
                app.playClickSound();
                GameHelper.playNormalClickAnimation(context, v);
                handler.postDelayed(new Runnable() {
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
     * The title shows round, not level, so it must be refreshed after each round++.
     */
    private void showLevelTitle() {
        TextView titleTv = (TextView) findViewById(R.id.toolbarTitleTv);
        titleTv.setText("LEVEL " + round);
    }

    /**
     * Runs onPrepareRound before the counter is reset and onRoundReady after it, so a subclass
     * sees correctCount as 0 when it sets up the first question.
     */
    protected void startRound() {
        onPrepareRound();
        correctCount = 0;
        onRoundReady();

        // show layout game content
        resultLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        gameContentLayout.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn)
                .duration(500)
                .playOn(findViewById(R.id.gameContentRl));


        // set the time bar
        int timeLimit = getTimeLimit();
        // The bar uses 100 units per second so that onTick can set it from milliseconds / 10; for
        // a 40 s limit, max is 4000, and with 2500 ms left the progress is 250.
        timerBar.setMax(100 * timeLimit);
        timerBar.setProgress(100 * timeLimit);
        timerBar.setProgressColor(getResources().getColor(R.color.time_bar_green));

        // init and start the timer;
        lastTickSecond = 0;
        // The 10 ms interval keeps the bar smooth. onFinish ends the round through finishRound,
        // but only if a wrong answer did not cancel the timer first. onPause only holds it.
        countDownTimer = new CountDownTimer(timeLimit * 1000, 10) {
            public void onTick(long millisUntilFinished) {
                timerBar.setProgress(millisUntilFinished / 10);

                timeLeftMs = millisUntilFinished;

                // In the last five seconds the first tick of each whole second plays a sound and
                // turns the bar red. For example, 4990 ms gives second 4; later ticks in that same
                // second match lastTickSecond and stay silent.
                if (millisUntilFinished <= 5000) {
                    int currentSecond = (int) millisUntilFinished / 1000;
                    if (currentSecond != lastTickSecond) {
                        app.playTickSound();
                        timerBar.setProgressColor(getResources().getColor(R.color.time_bar_red));
                        lastTickSecond = currentSecond;
                    }
                }

            }

            public void onFinish() {

                finishRound();
            }
        };

        countDownTimer.start();
        // Marks the timer as live so that onPause and onResume can hold it and restart it.
        timerRunning = true;
    }

    /**
     * Hook called by finishRound before the timer is cancelled and before the result is decided.
     */
    protected void onRoundEnd() {

    }

    /**
     * Reached only from the timer's onFinish in this class. Since isRoundWon returns true by
     * default, a round that runs out of time counts as won unless a subclass overrides it.
     */
    protected void finishRound() {
        onRoundEnd();
        cancelTimer();
        if (isRoundWon()) {
            app.playCountDownEndSound();
            app.playSuccessSound();
            // The score must be saved before saveStars, because saveStars reads the level's star
            // total back from scoreDao.
            saveScore();
            saveStars();
            showSuccessResult();
        } else {
            app.playTimesUpSound();
            // The losing branch shows the fail message first; the fail panel appears only after
            // tapToContinue.
            showFailMessage(R.string.times_up);
        }

        onRoundFinished();

    }

    /**
     * Hook called after the success or fail display has been started.
     */
    protected void onRoundFinished() {

    }

    protected void onPrepareRound() {

    }

    protected int getTimeLimit() {
        return timeLimitSeconds;
    }


    /**
     * Logs a labelled checkpoint with the milliseconds since onCreate began.
     */
    private void logTime(String text) {
        long time = System.currentTimeMillis() - startTimeMs;
        Log.d("BaseGame spendTime", text + ":  " + time);
    }

    @Override
    protected void onStart() {
        super.onStart();
        logTime("2");
    }

    /**
     * Restarts a paused timer, refreshes the coin count shown and updates the gems badge every
     * time the activity comes to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onResumeGame();
        coinCountTv.setText(playerStore.getCoins() + "");
        // The gems badge is visible only until playerStore records a login for today.
        if (!playerStore.hasLoggedInToday()) {
            findViewById(R.id.gemsNotifyIv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.gemsNotifyIv).setVisibility(View.INVISIBLE);
        }
        logTime("3");


    }

    /**
     * Loads the fail express banner; any Exception or Error from the SDK is swallowed so a failed
     * ad does not affect the game.
     */
    private void loadFailBanner() {
        try {
            AdRequest request = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
            failBannerAd.loadAd(request);
        } catch (Exception ex) {

        } catch (Error error) {

        }

    }

    /**
     * Success-panel counterpart of loadFailBanner, with the same swallowed failures.
     */
    private void loadSuccessBanner() {
        try {
            AdRequest request = new AdRequest.Builder()
                    .addTestDevice("YOUR_TEST_DEVICE_ID")
                    .build();
            successBannerAd.loadAd(request);
        } catch (Exception ex) {

        } catch (Error error) {

        }

    }

    /**
     * Creates a new rule interstitial after each result. When the ad that clickRetry showed is
     * closed, the rule panel appears for the retried round.
     */
    private void loadRuleInterstitial() {
        ruleInterstitialAd = new InterstitialAd(this);
        ruleInterstitialAd.setAdUnitId("YOUR_RULE_INTERSTITIAL_AD_UNIT_ID");
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        ruleInterstitialAd.loadAd(request);


        ruleInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                showGameRule();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    /**
     * Because an interstitial can be shown only once, closing this ad both shows the fail result
     * and loads a new one for the next failure.
     */
    private void loadFailInterstitial() {
        failInterstitialAd = new InterstitialAd(this);
        failInterstitialAd.setAdUnitId("YOUR_FAIL_INTERSTITIAL_AD_UNIT_ID");
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        failInterstitialAd.loadAd(request);


        failInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                showFailResult();
                loadFailInterstitial();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();


            }
        });


    }

    /**
     * Closing this ad advances to the next level exactly as clickNextLevel does when no ad is
     * loaded: round++, a new title, then the rule panel.
     */
    private void loadNextInterstitial() {
        nextLevelInterstitialAd = new InterstitialAd(this);
        nextLevelInterstitialAd.setAdUnitId("YOUR_NEXT_LEVEL_INTERSTITIAL_AD_UNIT_ID");
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        nextLevelInterstitialAd.loadAd(request);


        nextLevelInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                round++;
                showLevelTitle();
                showGameRule();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }


        });


    }


    /**
     * Either shows the rule panel, from which starGame starts the round, or starts the round at
     * once when rules are disabled.
     */
    protected void showGameRule() {
        if (ruleEnabled) {
            gameRuleLayout.setVisibility(View.VISIBLE);
            if (!firstRuleShown) {
                YoYo.with(Techniques.FadeInRight)
                        .duration(700)
                        .playOn(gameRuleLayout);
            } else {
                firstRuleShown = false;
            }
        } else {
            startRound();
        }
    }

    /**
     * override this method in sub class to decide win or lose
     */
    protected boolean isRoundWon() {
        return true;
    }

    /**
     * Stores this round's score and stars under the level's key through GameRoundDao.updateBest.
     */
    private void saveScore() {

        Integer score = getRoundScore();
        Integer stars = calculateStars();
        scoreDao.updateBest(GameRoundDao.levelKey(level), round, score, stars);
    }

    /**
     * Copies the level's star total from the score table onto its GameItem, so it must run after
     * saveScore has written this round.
     */
    private void saveStars() {
        String id = GameRoundDao.levelKey(level);
        int stars = scoreDao.getTotalStars(id);
        GameItem gameItem = gameItemDao.getById(level);
        gameItem.setStarNum(stars);
        gameItemDao.update(gameItem);
    }

    /**
     * Maps correct answers to stars: 0 to 9 gives 1 star, 10 to 20 gives 2, and 21 or more gives
     * 3. For example, 15 correct answers give 2 stars.
     */
    protected Integer calculateStars() {

        Integer stars = 1;
        int correctAnswers = correctCount;
        if (correctAnswers >= 10 && correctAnswers <= 20) {
            stars = 2;
        } else if (correctAnswers >= 21) {
            stars = 3;
        }
        return stars;
    }


    /**
     * 930 points per correct answer; 12 correct answers score 11160.
     */
    protected Integer getRoundScore() {
        return 930 * correctCount;
    }

    protected Integer getCorrectCount() {
        return correctCount;
    }

    /**
     * The milliseconds left when the timer last ticked.
     */
    protected Long getTimeLeft() {
        return timeLeftMs;
    }

    /**
     * Hook called at round start and after each correct answer when play is true, so a subclass
     * can present the next question here.
     */
    protected void onRoundReady() {

    }

    protected void handleAnswer(boolean correct) {
        handleAnswer(correct, true);
    }

    /**
     * A correct answer only counts and, when play is true, asks for the next question. A wrong
     * answer ends the round through showFailMessage, which cancels the timer without calling
     * finishRound, so onRoundEnd and onRoundFinished do not run for that loss.
     */
    protected void handleAnswer(boolean correct, boolean play) {

        if (correct) {
            app.playCorrectSound();
            correctCount++;
            if (play) {
                onRoundReady();
            }

        } else {
            // Gives a 50 ms vibration as feedback for the wrong answer.
            Vibrator vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(50);
            app.playWrongSound();
            showFailMessage(R.string.tap_wrong_answer);
        }

    }

    /**
     * Shared by the time-up and wrong-answer paths: it logs which one happened, blocks taps for
     * 300 ms so the triggering tap cannot dismiss the overlay, stops the timer and animates the
     * message in.
     */
    private void showFailMessage(int resId) {
        if (resId == R.string.times_up) {
            Analytics.sendEvent(this, logTag, "status", "Times up level: " + round);
        } else if (resId == R.string.tap_wrong_answer) {
            Analytics.sendEvent(this, logTag, "status", "Tap wrong level: " + round);
        }

        delayResult(300l);
        cancelTimer();
        failMessageLayout.setVisibility(View.VISIBLE);
        failMessageTv.setText(resId);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_in);
        failMessageBtnLayout.startAnimation(animation);
    }


    /**
     * Hides the overlay, then shows the fail interstitial if one is loaded (its close listener
     * shows the fail result); otherwise it shows the fail result directly.
     */
    public void tapToContinue(View view) {
        if (clickable) {
            app.playClickSound();
            failMessageLayout.setVisibility(View.INVISIBLE);
            if (failInterstitialAd != null && failInterstitialAd.isLoaded()) {
                failInterstitialAd.show();
            } else {
                showFailResult();
            }

        }

    }


    /**
     * Shows the fail panel and cancels the timer again. It then loads a rule interstitial so that
     * clickRetry can show one.
     */
    private void showFailResult() {
        lastRoundWon = false;
        failPhotoIv.setImageResource(R.drawable.failure);
        failLayout.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FlipInX)
                .duration(1000)
                .playOn(failLayout);
        resultLayout.setVisibility(View.GONE);
        cancelTimer();


        loadRuleInterstitial();

    }

    /**
     * Animates the score counter and one to three stars, credits coins (1 star = 5, 2 = 10, 3 =
     * 20) and plays a coin animation once the counter is done.
     */
    private void showSuccessResult() {
        lastRoundWon = true;
        successPhotoIv.setImageResource(R.drawable.success);
        failLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FlipInX)
                .duration(700)
                .playOn(resultLayout);

        star1Iv.setVisibility(View.INVISIBLE);
        star2Iv.setVisibility(View.INVISIBLE);
        star3Iv.setVisibility(View.INVISIBLE);


        // Length of the score count-up; the coin animation starts 200 ms after it, at 2700 ms.
        int resultTime = 2500;
        int startScore = 0;
        int endScore = getRoundScore();
        animateCounter(startScore, endScore, resultTime, scoreTv);
        Animation starAnim = new AlphaAnimation(0.0f, 1.0f);
        starAnim.setDuration(1000);
        Integer stars = calculateStars();


        switch (stars) {
            case 1:
                animateStars(new View[]{star1Iv});
                break;
            case 2:
                animateStars(new View[]{star1Iv, star2Iv});
                break;
            case 3:
                animateStars(new View[]{star1Iv, star2Iv, star3Iv});
                break;
        }

        int coins = playerStore.getCoins();
        int newCoins = 0;

        switch (stars) {
            case 1:
                newCoins = 5;
                break;
            case 2:
                newCoins = 10;
                break;
            case 3:
                newCoins = 20;
                break;
        }


        ((TextView) findViewById(R.id.earnCoinsTv)).setText("+" + newCoins);

        // The coins are saved at once. The on-screen count still shows the old value until the
        // coin animation ends, and then it counts up to the stored total.
        int totalCoins = coins + newCoins;
        playerStore.setCoins(totalCoins);

        Handler h = new Handler();
        h.postDelayed(new Runnable() {

            @Override
            public void run() {
                final LinearLayout coinLayout = (LinearLayout) findViewById(R.id.coinLl);
                coinLayout.setVisibility(View.VISIBLE);

                long animationDuration = 700;
                YoYo.with(Techniques.BounceIn)
                        .duration(animationDuration)
                        .withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                app.playCoinSound();
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                YoYo.with(Techniques.FadeOut)
                                        .duration(5000)
                                        .playOn(coinLayout);

                                // The start value is parsed from the count still on screen, which
                                // onResume set from the stored coins before this credit.
                                int startValue = Integer.valueOf(coinCountTv.getText().toString());

                                int endValue = playerStore.getCoins();
                                CoinAnimator.animateCounter(startValue, endValue, 1000, coinCountTv);

                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        })
                        .playOn(coinLayout);
            }
        }, resultTime + 200);


        // Prepares an interstitial for a possible retry, just as showFailResult does.
        loadRuleInterstitial();
        Analytics.sendEvent(this, logTag, "status", "Stars: " + stars);

    }

    /**
     * Counts the TextView from startValue to endValue over the given milliseconds through a
     * ValueAnimator; any exception is swallowed.
     */
    private void animateCounter(int startValue, int endValue, long time, final TextView textView) {
        try {
            ValueAnimator anim = ValueAnimator.ofInt(startValue, endValue);
            anim.setDuration(time);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    textView.setText(animation.getAnimatedValue().toString());
                }
            });
            anim.start();
        } catch (Exception ex) {

        }

    }

    /**
     * Spreads the stars over 2500 ms after a 700 ms lead-in. With 2 stars the interval is 1250 ms,
     * giving delays of 700 and 1950, and each bounce lasts 1250 ms. With 3 stars the delays are
     * 700, 1533 and 2366.
     */
    private void animateStars(View[] views) {
        try {
            int animWait = 2500 / views.length;
            final int animTime = 2500 / views.length;
            int delayStart = 700;
            for (int i = 0; i < views.length; i++) {
                final View view = views[i];
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.BounceIn)
                                .duration(animTime)
                                .playOn(view);
                    }
                }, delayStart + i * animWait);
            }
        } catch (Exception e) {

        }


    }

    /**
     * Builds a new timer from timeLeftMs that forwards each tick and the finish to the paused
     * timer, so the bar, sound and finishRound logic from startRound is reused. The old timer
     * itself is not started again.
     */
    private void onResumeGame() {
        if (timerRunning) {
            final CountDownTimer paused = countDownTimer;
            countDownTimer = new CountDownTimer(timeLeftMs, 10) {
                public void onTick(long millisUntilFinished) {
                    paused.onTick(millisUntilFinished);
                }

                public void onFinish() {
                    paused.onFinish();
                }
            }.start();
        }
    }

    /**
     * Shows the rule interstitial if it is loaded (its close shows the rule panel), or shows the
     * rule panel directly, then reloads the native ad for the panel that was just shown.
     */
    public void clickRetry(View view) {
        app.playClickSound();
        GameHelper.playCircleClickAnimation(context, view);
        if (ruleInterstitialAd != null && ruleInterstitialAd.isLoaded()) {
            ruleInterstitialAd.show();
        } else {
            showGameRule();
        }
        if (lastRoundWon) {
            loadSuccessNativeAd();
        } else {
            loadFailNativeAd();
        }

    }

    /**
     * Advances to the next level, directly or through the next-level interstitial's close
     * listener.
     */
    public void clickNextLevel(View view) {
        app.playClickSound();
        GameHelper.playCircleClickAnimation(context, view);
        if (nextLevelInterstitialAd != null && nextLevelInterstitialAd.isLoaded()) {
            nextLevelInterstitialAd.show();
        } else {
            round++;
            showLevelTitle();
            showGameRule();
        }

    }

    /**
     * Starts the round 300 ms after the tap so the click animation can play.
     */
    public void starGame(View view) {
        if (clickable) {
            GameHelper.playCircleClickAnimation(context, view);
            app.playClickSound();
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A second tap within the delay finds the round already started.
                    if (gameRuleLayout.getVisibility() == View.GONE) return;
                    gameRuleLayout.setVisibility(View.GONE);
                    startRound();
                }


            }, 300);
        }
    }


    /**
     * Closes the activity 60 ms after the tap and slides it out to the right.
     */
    public void backGameList(View view) {
        GameHelper.playNormalClickAnimation(this, view);
        app.playClickSound();

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(R.anim.no_anim, R.anim.slide_out_right);
            }
        }, 60);
    }

    /**
     * Logs an analytics click event, then opens a fixed store-listing URL with an ACTION_VIEW
     * intent.
     */
    public void clickPromoteApp(View view) {
        Analytics.sendEvent(this, logTag, "click", "click promote app");
        String url = "https://play.google.com/store/apps/details?id=com.fenvania.memorygame&referrer=utm_source%3DCustomAd%26utm_medium%3DBrainGamesPromotion%26utm_campaign%3DfreeAppsStudio";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * cancelTimer clears timerRunning, so the earlier value is saved and restored to let
     * onResumeGame know whether a round was in progress.
     */
    @Override
    protected void onPause() {
        // The timer is stopped when the activity pauses. onResumeGame starts it again with the time
        // that was left.
        boolean running = timerRunning;
        cancelTimer();
        timerRunning = running;
        super.onPause();
    }

    /**
     * Caches the shared views from activity_base_game; it must run after setContentView.
     */
    private void bindViews() {
        timerBar = (RoundCornerProgressBar) findViewById(R.id.timerPb);
        gameContentLayout = (RelativeLayout) findViewById(R.id.gameContentRl);
        gameContentView = (RelativeLayout) findViewById(R.id.gameContentView);
        resultLayout = (RelativeLayout) findViewById(R.id.gameResultRl);
        failLayout = (RelativeLayout) findViewById(R.id.gameFailRl);
        scoreTv = (TextView) findViewById(R.id.scoreTv);
        star1Iv = (ImageView) findViewById(R.id.star1Iv);
        star2Iv = (ImageView) findViewById(R.id.star2Iv);
        star3Iv = (ImageView) findViewById(R.id.star3Iv);
        successPhotoIv = (ImageView) findViewById(R.id.successPhotoIv);
        failPhotoIv = (ImageView) findViewById(R.id.failPhotoIv);
        failMessageLayout = (RelativeLayout) findViewById(R.id.failMessageRl);
        failMessageBtnLayout = (RelativeLayout) findViewById(R.id.failMessageBtnRl);
        failMessageTv = (TextView) findViewById(R.id.failMessageTv);
        ruleTv = (TextView) findViewById(R.id.gameRuleTv);
        coinCountTv = (TextView) findViewById(R.id.coinCountTv);
        gameRuleLayout = (RelativeLayout) findViewById(R.id.gameRuleRl);
        failBannerAd = (NativeExpressAdView) findViewById(R.id.failGameAdView);
        successBannerAd = (NativeExpressAdView) findViewById(R.id.successGameAdView);
    }

    // over ride the back key
    @Override
    public void onBackPressed() {
        // Uses the same delayed exit as the toolbar back button, passing a null view.
        backGameList(null);
    }

    // stops the countdown timer if it is running
    private void cancelTimer() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            timerRunning = false;

        } catch (Exception ex) {

        }
    }

    // blocks the tap handlers for the given time while a result message is shown
    private void delayResult(Long time) {
        clickable = false;
        new ClickCooldownTask().execute(time);
    }

    // re-enables clicks after the given delay
    private class ClickCooldownTask extends
            AsyncTask<Long, Void, Void> {
        @Override
        protected Void doInBackground(Long... duration) {
            return pause(duration);
        }

        @Override
        protected void onPostExecute(Void unused) {
            onCooldownDone(unused);
        }

        protected Void pause(Long... duration) {
            try {
                Thread.sleep(duration[0]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the UI thread through onPostExecute, so clickable is written from the UI thread.
         */
        protected void onCooldownDone(Void unused) {
            super.onPostExecute(unused);
            clickable = true;
        }
    }

    /**
     * Loads the fail-panel native ad. On error it falls back to the express banner; on success it
     * inflates the ad layout into the fail container and registers the clickable views.
     */
    private void loadFailNativeAd() {
        failNativeAd = new NativeAd(this, "YOUR_FAILURE_NATIVE_AD_PLACEMENT_ID");
        failNativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                loadFailBanner();
                Log.d(TAG, "reloadFailureFacebookNativeAd onError " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    // Clears any earlier view registration on the ad before
                    // registerViewForInteraction is called below.
                    if (failNativeAd != null) {
                        // Unregister last ad
                        failNativeAd.unregisterView();
                    }

                    // Add the Ad view into the ad container.
                    LinearLayout nativeAdLayout = (LinearLayout) findViewById(R.id.failure_facebook_native_ad_container);
                    // Empties the container so a reload replaces the old ad view instead of adding
                    // another one.
                    nativeAdLayout.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(BaseGameActivity.this);
                    // Inflate the Ad view.
                    LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.facebook_failure_native_ad, nativeAdLayout, false);
                    nativeAdLayout.addView(adView);

                    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(failNativeAd.getAdTitle());
                    nativeAdSocialContext.setText(failNativeAd.getAdSocialContext());
                    nativeAdBody.setText(failNativeAd.getAdBody());
                    nativeAdCallToAction.setText(failNativeAd.getAdCallToAction());
                    Log.d(TAG, "onAdLoaded fail title:" + failNativeAd.getAdTitle());

                    // Download and display the ad icon.
                    NativeAd.downloadAndDisplayImage(failNativeAd.getAdIcon(), nativeAdIcon);

                    // Download and display the cover image.
                    nativeAdMedia.setNativeAd(failNativeAd);

                    // Add adChoices icon
                    LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(BaseGameActivity.this, failNativeAd, true);
                    adChoicesContainer.addView(adChoicesView);

                    // Register the media, title and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdMedia);
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    // Registers the whole container for impressions, but only the media, title and
                    // call-to-action views for clicks.
                    failNativeAd.registerViewForInteraction(nativeAdLayout, clickableViews);

                } catch (Exception e) {
                    // Any failure while building the ad view is printed and ignored, so the game
                    // keeps running.
                    e.printStackTrace();
                }

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        failNativeAd.loadAd();
    }

    /**
     * Success-panel counterpart of loadFailNativeAd, filling the success container and falling
     * back to the success banner on error.
     */
    private void loadSuccessNativeAd() {
        successNativeAd = new NativeAd(this, "YOUR_SUCCESS_NATIVE_AD_PLACEMENT_ID");
        successNativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(TAG, "reloadSuccessFacebookNativeAd onError " + adError.getErrorMessage());
                loadSuccessBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                try {
                    if (successNativeAd != null) {
                        successNativeAd.unregisterView();
                    }

                    LinearLayout nativeAdLayout = (LinearLayout) findViewById(R.id.success_facebook_native_ad_container);
                    nativeAdLayout.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(BaseGameActivity.this);
                    LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.facebook_success_native_ad, nativeAdLayout, false);
                    nativeAdLayout.addView(adView);

                    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(successNativeAd.getAdTitle());
                    nativeAdSocialContext.setText(successNativeAd.getAdSocialContext());
                    nativeAdBody.setText(successNativeAd.getAdBody());
                    nativeAdCallToAction.setText(successNativeAd.getAdCallToAction());

                    // Download and display the ad icon.
                    NativeAd.downloadAndDisplayImage(successNativeAd.getAdIcon(), nativeAdIcon);

                    // Download and display the cover image.
                    nativeAdMedia.setNativeAd(successNativeAd);

                    // Add adChoices icon
                    LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(BaseGameActivity.this, successNativeAd, true);
                    adChoicesContainer.addView(adChoicesView);
                    // Register the media, title and CTA button to listen for clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdMedia);
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    // Same click registration as the fail ad: the container, with the media, title
                    // and call-to-action as the clickable views.
                    successNativeAd.registerViewForInteraction(nativeAdLayout, clickableViews);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        successNativeAd.loadAd();
    }

}
