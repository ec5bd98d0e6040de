package com.fenvania.braingames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.vending.billing.StandInBillingStore;
import com.fenvania.braingames.dialog.GetGemsDialog;
import com.fenvania.braingames.util.UserPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GetMoreGemsActivityTest {
    /**
     * Parallel arrays: SKUS[i] is bought by tapping the row ROWS[i].
     */
    private static final String[] SKUS = {"30_coins", "100_coins", "500_coins", "1000_coins", "5000_coins"};
    private static final int[] ROWS = {R.id.coin30Rl, R.id.coin100Rl, R.id.coin500Rl, R.id.coin1000Rl, R.id.coin5000Rl};
    private Application app;
    private UserPrefs prefs;
    private StandInBillingStore store;

    @Before
    public void bindStore() {
        app = RuntimeEnvironment.getApplication();
        prefs = new UserPrefs(app);
        store = new StandInBillingStore(app);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
            new ComponentName("com.android.vending", "InAppBillingService"), store);
    }

    private GetMoreGemsActivity open() {
        return Robolectric.buildActivity(GetMoreGemsActivity.class).setup().get();
    }

    private String coinText(Activity activity) {
        // Three seconds of main-thread time pass first, so delayed updates to the coin text have
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return ((TextView) activity.findViewById(R.id.coinCountTv)).getText().toString();
    }

    @Test
    public void dailyGiftGivesFiftyCoinsOnceADay() {
        GetMoreGemsActivity activity = open();
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift instanceof GetGemsDialog && gift.isShowing());
        // Accepting the gift closes the dialog and adds 50 coins.
        gift.findViewById(R.id.yesRl).performClick();
        assertFalse(gift.isShowing());
        assertEquals(50, (int) prefs.getCoins());
        assertEquals("50", coinText(activity));
        assertTrue(prefs.hasLoggedInToday());
        open();
        // A second opening on the same day shows no new gift dialog, so one dialog is shown in
        // total.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void unpaidPurchaseAddsNothing() {
        GetMoreGemsActivity activity = open();
        activity.findViewById(R.id.coin30Rl).performClick();
        // Without allowPurchase the store gives no purchase intent, so nothing is launched, added
        // or consumed.
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertEquals(0, (int) prefs.getCoins());
        assertTrue(store.consumedTokens().isEmpty());
    }

    @Test
    public void eachPurchaseAddsItsCoinsAndIsConsumed() {
        // The coins each product adds, in SKUS order; the running total goes 100, 400, 1900, 4900,
        // 14900.
        int[] coins = {100, 300, 1500, 3000, 10000};
        GetMoreGemsActivity activity = open();
        int total = 0;
        for (int i = 0; i < SKUS.length; i++) {
            store.allowPurchase(SKUS[i]);
            activity.findViewById(ROWS[i]).performClick();
            ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
            // Purchases are launched under request code 1001, and the result is fed back under the
            // same code.
            assertEquals(1001, request.requestCode);
            shadowOf(activity).callOnActivityResult(1001, Activity.RESULT_OK, store.lastPurchaseResult());
            total += coins[i];
            assertEquals(total, (int) prefs.getCoins());
            // Each purchase is consumed once, so the consumed tokens grow by one per product.
            assertEquals(i + 1, store.consumedTokens().size());
        }
        assertEquals("" + total, coinText(activity));
    }

    @Test
    public void storePricesShowOnTheProductRows() {
        int[] prices = {R.id.coin30Tv, R.id.coin100Tv, R.id.coin500Tv, R.id.coin1000Tv, R.id.coin5000Tv};
        for (int i = 0; i < SKUS.length; i++) {
            // Prices run from "$0.99" to "$4.99", one per product, all set before any activity
            // opens.
            store.setPrice(SKUS[i], "$" + i + ".99");
        }
        // The prices are checked on a second activity, opened after the first one has finished.
        open().finish();
        GetMoreGemsActivity activity = open();
        for (int i = 0; i < SKUS.length; i++) {
            assertEquals("$" + i + ".99", ((TextView) activity.findViewById(prices[i])).getText().toString());
        }
    }
}
