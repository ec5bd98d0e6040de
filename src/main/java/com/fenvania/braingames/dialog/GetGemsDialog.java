/*
 * Untitled dialog that, when its yes button is tapped, credits the player 50 coins, records the
 * login day in UserPrefs, notifies the caller's listener and closes itself.
 */
package com.fenvania.braingames.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.fenvania.braingames.R;
import com.fenvania.braingames.util.GameHelper;
import com.fenvania.braingames.util.UserPrefs;

public class GetGemsDialog extends Dialog {
    UserPrefs userPrefs;
    public GetGemsDialog(@NonNull final Context context, final GameHelper.OnFinishListener listener) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_congratulation_get_gems);
        // Times only the UserPrefs construction and logs the elapsed milliseconds.
        long startTime = System.currentTimeMillis();
        userPrefs = new UserPrefs(context);
        Log.d("spendTimes ", "GetGemsDialog "+ (System.currentTimeMillis()-startTime));

        // Clears the window background so only the layout's own drawing shows.
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        findViewById(R.id.yesRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userPrefs.setCoins(userPrefs.getCoins()+50);
                userPrefs.recordLoginDay();
                // listener is called without a null check, so callers must pass one.
                listener.onFinished();
                GetGemsDialog.this.dismiss();
            }
        });
    }

}
