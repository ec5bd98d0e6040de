// Stand-in for Google Play Games' OnInvitationReceivedListener: the games service is not
// rebuilt here.
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {
    void onInvitationReceived(Invitation invitation);

    void onInvitationRemoved(String invitationId);
}
