// Stand-in for the Play Store behind IInAppBillingService: billing is not rebuilt here. It
// answers unpaid. Prices exist only once a test sets them, and a purchase goes through only
// after a test's own allowPurchase call.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StandInBillingStore extends IInAppBillingService.Stub {
    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context context;
    private final Map<String, String> prices = new HashMap<String, String>();
    private final Set<String> allowedSkus = new HashSet<String>();
    // Purchase token to product id, for purchases not yet consumed.
    private final Map<String, String> ownedPurchases = new HashMap<String, String>();
    private final List<String> consumedTokens = new ArrayList<String>();
    private Intent lastPurchaseResult;

    public StandInBillingStore(Context context) {
        this.context = context;
    }

    /** Test only: lists the product in getSkuDetails at this price. */
    public void setPrice(String sku, String price) {
        prices.put(sku, price);
    }

    /** Test only: lets the next buy of this product go through. */
    public void allowPurchase(String sku) {
        allowedSkus.add(sku);
    }

    /** The result the store's purchase screen returns for the last purchase let through. */
    public Intent lastPurchaseResult() {
        return lastPurchaseResult;
    }

    public List<String> consumedTokens() {
        return consumedTokens;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            String price = prices.get(sku);
            if (price != null) {
                details.add("{\"productId\":" + JSONObject.quote(sku) + ",\"type\":"
                    + JSONObject.quote(type) + ",\"price\":" + JSONObject.quote(price) + "}");
            }
        }
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", RESULT_OK);
        response.putStringArrayList("DETAILS_LIST", details);
        return response;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
        String developerPayload) {
        Bundle response = new Bundle();
        // Each allowPurchase admits one buy, since remove clears it: a second getBuyIntent for the
        // same product answers 1 (user canceled) at once without any screen, unlike the Play
        // Store, whose cancel comes back from its purchase screen.
        if (!allowedSkus.remove(sku)) {
            response.putInt("RESPONSE_CODE", RESULT_USER_CANCELED);
            return response;
        }
        String token = UUID.randomUUID().toString();
        ownedPurchases.put(token, sku);
        lastPurchaseResult = new Intent()
            .putExtra("RESPONSE_CODE", RESULT_OK)
            .putExtra("INAPP_PURCHASE_DATA", "{\"packageName\":" + JSONObject.quote(packageName)
                + ",\"productId\":" + JSONObject.quote(sku) + ",\"developerPayload\":"
                + JSONObject.quote(developerPayload) + ",\"purchaseToken\":"
                + JSONObject.quote(token) + "}")
            // The stand-in holds no signing key, so the data goes unsigned.
            .putExtra("INAPP_DATA_SIGNATURE", "");
        Intent purchaseScreen = new Intent("com.android.vending.billing.PURCHASE")
            .setPackage("com.android.vending")
            .putExtras(lastPurchaseResult);
        response.putInt("RESPONSE_CODE", RESULT_OK);
        response.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchaseScreen,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return response;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        if (ownedPurchases.remove(purchaseToken) == null) {
            return RESULT_ITEM_NOT_OWNED;
        }
        consumedTokens.add(purchaseToken);
        return RESULT_OK;
    }
}
