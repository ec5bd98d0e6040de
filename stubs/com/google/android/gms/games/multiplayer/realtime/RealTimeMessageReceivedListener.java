// Stand-in for Google Play Games' RealTimeMessageReceivedListener: the games service is not
// rebuilt here.
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener {
    void onRealTimeMessageReceived(RealTimeMessage message);
}
