/*
 * Forwards every broadcast it receives to its ReceiveListener's onReceived callback, ignoring the
 * intent's contents, and does nothing while listener is null.
 */
package com.fenvania.braingames.IabUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class IabBroadcastReceiver extends BroadcastReceiver {
    public interface ReceiveListener{
        void onReceived();
    }

    private ReceiveListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(listener!=null)listener.onReceived();
    }
}
