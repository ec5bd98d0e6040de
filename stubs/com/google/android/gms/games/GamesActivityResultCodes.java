// Stand-in for Google Play Games' GamesActivityResultCodes: the games service is not rebuilt
// here. The value is clear of Activity.RESULT_OK and RESULT_CANCELED.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    public static final int RESULT_LEFT_ROOM = 10005;
}
