/*
 * Runs the home screen. It sends a screen view to analytics, shows the coin count, a daily-reward
 * marker and the sound setting, and routes button and drawer-menu taps to the play modes, the coin
 * shop, the rules page and a rating dialog. The main buttons play the click sound and animation
 * and open the next screen after a 60 delay. The back key first closes the drawer, then shows a
 * loaded interstitial ad whose close callback finishes the activity, and only otherwise uses the
 * default back behaviour. The rating dialog opens by itself once the player's total stars pass 12,
 * and can be reopened from the menu.
 */
package com.fenvania.braingames;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.fenvania.braingames.dao.GameItemDao;
import com.fenvania.braingames.util.Analytics;
import com.fenvania.braingames.util.GameHelper;
import com.fenvania.braingames.util.UserPrefs;

public class MainActivity extends AppCompatActivity {
    private Context context;
    private TextView coinCountView;
    private UserPrefs playerStore;
    private InterstitialAd interstitialAd;
    /**
     * Used both as the analytics screen name and as the first argument of every click event sent
     * by trackClick.
     */
    private String screenName = "Main Page";
    private MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        context = this;
        Analytics.sendScreenView(this, screenName);
        app = (MyApplication) this.getApplication();

        playerStore = new UserPrefs(this);
        coinCountView = (TextView)findViewById(R.id.coinCountTv);
        maybeAskForRating();
        setupAd();

        setupDrawerAndSound();
    }

    /**
     * The sound icon only gets its starting image here, matching the stored setting;
     * clickMenuSoundEffect flips it afterwards.
     */
    private void setupDrawerAndSound() {
        ImageView menuIv = (ImageView)findViewById(R.id.menuIv);
        menuIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                app.playClickSound();
                DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        ImageView soundEffectIv = (ImageView)findViewById(R.id.soundEffectIv);
        if (playerStore.getDoesPlaySoundEffect()) {
            soundEffectIv.setImageResource(R.drawable.ic_volume_up_white_48px);
        } else {
            soundEffectIv.setImageResource(R.drawable.ic_volume_off_white_48px);
        }
    }

    private void setupAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_MAIN_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice("YOUR_TEST_DEVICE_ID")
            .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override public void onAdClosed() {
                // Finishing here completes the exit started in onBackPressed, because showing the
                // ad took the place of the default back handling.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume because the shop and game screens can change the balance while
        // this screen is paused.
        coinCountView.setText("" + playerStore.getCoins());
        // The marker stays visible until a login is recorded for today; the coin shop offers its
        // daily reward dialog under the same condition.
        if (!playerStore.hasLoggedInToday()) {
            findViewById(R.id.gemsNotifyIv).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space in the layout, so nearby views do not shift when
            // it hides.
            findViewById(R.id.gemsNotifyIv).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // Asks once for a rating after the player has earned more than 12 stars
    private void maybeAskForRating() {
        try {
            // Checking the flag first means the star total is only queried while the prompt has
            // never been shown.
            if (!playerStore.getShowedGiveUsStar()) {
                GameItemDao gameItemDao = new GameItemDao(this);
                // The test is strictly greater than 12, so a total of 12 stars does not trigger
                // the prompt and 13 does. The flag is saved right after showing.
                if (gameItemDao.getTotalStars() > 12) {
                    showRatingDialog();
                    playerStore.setShowedGiveUsStar(true);
                }
            }
        } catch (Exception e) {
            // A failure while reading stars is only logged, so the home screen still finishes
            // setting up.
            e.printStackTrace();
        }

    }

    private void showRatingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.give_us_star));
        builder.setMessage(getString(R.string.give_us_star_detail));
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The two labels are sent as analytics event names and tell a confirm apart from a
                // cancel on the rating prompt.
                trackClick("給5顆星 - 確定");
                openStorePage();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                trackClick("給5顆星 - 取消");
            }
        });

        builder.show();
    }

    private void openStorePage() {
        // The market scheme is handled by an installed store app, which opens this package's
        // details page.
        Uri uri = Uri.parse("market://details?id=com.fenvania.braingames");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(goToMarket);
    }

    public void clickSinglePlayer(final View view) {
        app.playClickSound();
        GameHelper.playNormalClickAnimation(context, view);

        // The 60 delay lets the click animation begin before the next screen covers it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                trackClick("Single Player");
                startActivity(new Intent(context, SinglePlayerActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
            }
        }, 60);
    }

    public void clickMultiPlayer(final View view) {
        app.playClickSound();
        GameHelper.playNormalClickAnimation(context, view);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                trackClick("Multiple Player");
                startActivity(new Intent(context, MultiplePlayersActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
            }
        }, 60);
    }

    /**
     * Menu entries open their screen at once, without the click animation and delay the main
     * buttons use.
     */
    public void clickMenuShoppingCart(View view) {
        trackClick("Menu - Shopping Cart");
        app.playClickSound();
        startActivity(new Intent(context, GetMoreGemsActivity.class));
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
    }

    public void clickGems(View view) {
        app.playClickSound();
        GameHelper.playNormalClickAnimation(context, view);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                trackClick("Gems");
                startActivity(new Intent(context, GetMoreGemsActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
            }
        }, 60);
    }

    public void clickMenuThumbUp(View view) {
        trackClick("Menu - Thumb Up");
        app.playClickSound();
        showRatingDialog();
    }

    public void clickMenuGameRule(View view) {
        trackClick("Menu - Game Rule");
        app.playClickSound();
        startActivity(new Intent(context, GameRuleActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
    }

    public void clickMenuSoundEffect(View view) {
        trackClick("Menu - Sound Effect");
        app.playClickSound();
        ImageView soundEffectIv = (ImageView)findViewById(R.id.soundEffectIv);
        // The icon is chosen from the current value before the value is flipped, so it shows the
        // new state. For example, if sound is on, the off icon appears and the stored value
        // becomes false.
        if (playerStore.getDoesPlaySoundEffect()) {
            soundEffectIv.setImageResource(R.drawable.ic_volume_off_white_48px);
        } else {
            soundEffectIv.setImageResource(R.drawable.ic_volume_up_white_48px);
        }
        playerStore.setDoesPlaySoundEffect(!playerStore.getDoesPlaySoundEffect());
    }

    private void trackClick(String what) {
        Analytics.sendEvent(this, screenName, "click", what);
    }

    @Override
    public void onBackPressed() {
        trackClick("Back key Pressed");

        // The order matters: an open drawer takes the back press first, then a ready ad, and only
        // then the default back handling.
        DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }
}
