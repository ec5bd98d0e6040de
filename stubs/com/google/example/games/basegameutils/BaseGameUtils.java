// Stand-in for the Play Games samples' BaseGameUtils helper, which no registry serves: sign-in
// is not rebuilt here, so each call shows a plain dialog.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {
    public static void showAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message)
            .setNeutralButton(android.R.string.ok, null).show();
    }

    public static void showActivityResultError(Activity activity, int requestCode, int actResp,
        int errorDescriptionResId) {
        // Always shows the given message and ignores actResp, while the sample helper picks its
        // dialog from actResp.
        showAlert(activity, activity.getString(errorDescriptionResId));
    }

    /** The stand-in has no resolution to offer: it shows the fallback message and returns false. */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
        ConnectionResult result, int requestCode, int fallbackErrorMessageResId) {
        showAlert(activity, activity.getString(fallbackErrorMessageResId));
        return false;
    }
}
