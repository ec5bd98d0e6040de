/*
 * Runs the coin shop. It binds to the store's in-app billing service, saves the localized prices
 * of five coin products into the player store, and starts a purchase flow when a product is
 * tapped. The on-screen prices are whatever the store held when onCreate ran, because the price
 * query finishes later and only saves prices for the next visit. A completed purchase returns
 * through onActivityResult, which credits coins, animates the counter and consumes the purchase so
 * it can be bought again. Players with no login recorded today also see a reward dialog, whose
 * callback animates the counter up to the stored balance.
 */
package com.fenvania.braingames;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.fenvania.braingames.dialog.GetGemsDialog;
import com.fenvania.braingames.util.CoinAnimator;
import com.fenvania.braingames.util.GameHelper;
import com.fenvania.braingames.util.UserPrefs;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMoreGemsActivity extends AppCompatActivity {
    private UserPrefs playerStore;
    private Context context;
    private TextView coinCountView;
    /**
     * Null until onServiceConnected runs, and set back to null on disconnect; purchaseItem and
     * onActivityResult both call through it.
     */
    private IInAppBillingService billingService;
    private MyApplication app;

    /**
     * Callbacks for the bind started in onCreate; they arrive after onCreate has returned.
     */
    ServiceConnection billingConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("ServiceConnection", "onServiceDisconnected");
            billingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("ServiceConnection", "onServiceConnected");
            billingService = IInAppBillingService.Stub.asInterface(service);

            try {
                ArrayList<String> skus = new ArrayList<String>();
                skus.add("30_coins");
                skus.add("100_coins");
                skus.add("500_coins");
                skus.add("1000_coins");
                skus.add("5000_coins");
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skus);
                String priceType = "inapp";
                // Uses version 3 of the billing interface and asks for the five product ids,
                // passed under the "ITEM_ID_LIST" bundle key.
                Bundle skuDetails = billingService.getSkuDetails(3,
                    getPackageName(), priceType, querySkus);

                int response = skuDetails.getInt("RESPONSE_CODE");
                // A response code of 0 means success; any other code leaves previously stored
                // prices untouched.
                if (response == 0) {
                    ArrayList<String> responseList = skuDetails
                        .getStringArrayList("DETAILS_LIST");

                    // Stores each product's localized price under its product id
                    for (String thisResponse : responseList) {
                        JSONObject object = new JSONObject(thisResponse);
                        String sku = object.getString("productId");
                        String price = object.getString("price");
                        // The product id doubles as the preference key, which is how the getValue
                        // calls in onCreate find these prices.
                        playerStore.setPreferenceString(sku, price);
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    };

    /**
     * Animates from the number currently displayed to the stored balance, so the reward must
     * already be saved when onFinished fires for the counter to rise. The displayed text is parsed
     * as an integer.
     */
    GameHelper.OnFinishListener rewardCallback = new GameHelper.OnFinishListener() {
        @Override
        public void onFinished() {
            CoinAnimator.animateCoins(
                Integer.valueOf(coinCountView.getText().toString()),
                playerStore.getCoins(),
                2000,
                coinCountView
            );
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_get_more_gems);

        context = this;
        playerStore = new UserPrefs(context);
        app = (MyApplication)getApplication();

        Intent serviceIntent = new Intent(
            "com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // The bind completes asynchronously through billingConnection. Setting the package
        // restricts the bind to the store app's billing service.
        bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);

        RelativeLayout coin30Rl = (RelativeLayout)findViewById(R.id.coin30Rl);
        RelativeLayout coin100Rl = (RelativeLayout)findViewById(R.id.coin100Rl);
        RelativeLayout coin500Rl = (RelativeLayout)findViewById(R.id.coin500Rl);
        RelativeLayout coin1000Rl = (RelativeLayout)findViewById(R.id.coin1000Rl);
        RelativeLayout coin5000Rl = (RelativeLayout)findViewById(R.id.coin5000Rl);
        coinCountView = (TextView)findViewById(R.id.coinCountTv);

        TextView coin30Tv = (TextView)findViewById(R.id.coin30Tv);
        TextView coin100Tv = (TextView)findViewById(R.id.coin100Tv);
        TextView coin500Tv = (TextView)findViewById(R.id.coin500Tv);
        TextView coin1000Tv = (TextView)findViewById(R.id.coin1000Tv);
        TextView coin5000Tv = (TextView)findViewById(R.id.coin5000Tv);

        // Shows prices saved by an earlier price query. On a first visit that query has not
        // finished yet, so these values come from before any query ran.
        coin30Tv.setText(playerStore.getValue("30_coins"));
        coin100Tv.setText(playerStore.getValue("100_coins"));
        coin500Tv.setText(playerStore.getValue("500_coins"));
        coin1000Tv.setText(playerStore.getValue("1000_coins"));
        coin5000Tv.setText(playerStore.getValue("5000_coins"));

        coin30Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseItem("30_coins");
            }
        });
        coin100Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseItem("100_coins");
            }
        });
        coin500Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseItem("500_coins");
            }
        });
        coin1000Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseItem("1000_coins");
            }
        });
        coin5000Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                purchaseItem("5000_coins");
            }
        });

        // Set before the dialog opens so the reward callback has a starting number to animate
        // from.
        coinCountView.setText("" + playerStore.getCoins());

        // The daily reward dialog appears only while no login is recorded for today.
        if (!playerStore.hasLoggedInToday()) {
            GetGemsDialog dialog = new GetGemsDialog(context, rewardCallback);
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 is the request code of the purchase flow started in purchaseItem
        if (requestCode == 1001) {
            // Only the purchase JSON is used below to decide what to credit.
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            // Only RESULT_OK is handled, so a cancelled or failed purchase flow changes nothing.
            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    String purchaseToken = jo.getString("purchaseToken");

                    // Captured before crediting so the animation runs from the old balance to the
                    // new one.
                    int coinsBefore = playerStore.getCoins();
                    int coinsBought = 0;

                    // Each product id maps to a fixed coin amount; an unknown id credits 0. For
                    // example, "100_coins" credits 300, so a balance of 50 becomes 350 and the
                    // counter animates from 50 to 350 with a duration of 2000.
                    if (sku.equals("30_coins")) {
                        coinsBought = 100;
                    } else if (sku.equals("100_coins")) {
                        coinsBought = 300;
                    } else if (sku.equals("500_coins")) {
                        coinsBought = 1500;
                    } else if (sku.equals("1000_coins")) {
                        coinsBought = 3000;
                    } else if (sku.equals("5000_coins")) {
                        coinsBought = 10000;
                    }
                    playerStore.setCoins(playerStore.getCoins() + coinsBought);
                    CoinAnimator.animateCoins(coinsBefore,
                        coinsBefore + coinsBought,
                        2000,
                        coinCountView
                    );

                    // Consuming the purchase lets the same product be bought again. Coins are
                    // already credited before this call, so a RemoteException here leaves the
                    // coins in place.
                    billingService.consumePurchase(3, getPackageName(), purchaseToken);

                    Toast toast = Toast.makeText(this, "You have bought the " + sku + ". Excellent choice, adventurer!", Toast.LENGTH_SHORT);
                    toast.show();

                } catch (JSONException e) {
                    Toast toast = Toast.makeText(this, "Failed to parse purchase data.", Toast.LENGTH_SHORT);
                    toast.show();
                    e.printStackTrace();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    private void purchaseItem(String itemId) {
        try {
            app.playClickSound();
            String productId = itemId;
            // A new random developer payload is generated for every purchase request.
            String developerPayload = UUID.randomUUID().toString();
            Bundle buyIntentBundle = billingService.getBuyIntent(3, getPackageName(),
                productId, "inapp", developerPayload);
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Request code 1001 ties this flow to the check in onActivityResult. The three zeros
            // are the fill-in flag mask, flag values and extra flags for the intent sender.
            startIntentSenderForResult(pendingIntent.getIntentSender(), 1001,
                new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                Integer.valueOf(0));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always closes with the slide-down transition, which pairs with the
        // slide-in-from-bottom used by the screens that open this one.
        clickBackKey(null);
    }

    public void clickBackKey(View view) {
        app.playClickSound();
        finish();
        overridePendingTransition(R.anim.no_anim, R.anim.slide_out_bottom);
    }
}
