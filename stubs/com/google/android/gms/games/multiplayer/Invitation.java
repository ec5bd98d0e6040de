// Stand-in for Google Play Games' Invitation: the games service is not rebuilt here, and no
// invitation ever arrives.
package com.google.android.gms.games.multiplayer;

public interface Invitation {
}
