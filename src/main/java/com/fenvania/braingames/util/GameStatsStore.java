/*
 * Keeps lifetime game counters and a bit mask in a preference file stored through
 * SecurePreferences, one key per value, each read defaulting to 0. recordWin and recordLose each
 * bump the total and then their own counter through separate read-then-commit steps.
 */
package com.fenvania.braingames.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.securepreferences.SecurePreferences;

public class GameStatsStore {
    private SharedPreferences prefs;
    private Context context;

    public GameStatsStore(Context _context) {
        context = _context;
        String name = "YOUR_PREFS_" + "PASSWORD";
        // Stats live in brain_game_prefs.xml through SecurePreferences, separate from the
        // "preference" file used by UserPrefs.
        prefs = new SecurePreferences(context, name, "brain_game_prefs.xml");
    }

    public Integer getTotalGameTimes() {
        return prefs.getInt("totalGameTimes", 0);
    }

    public void setTotalGameTimes(Integer totalGameTimes) {
        // commit() writes synchronously and its success result is dropped; a null argument throws
        // NullPointerException when unboxed for putInt.
        prefs.edit().putInt("totalGameTimes", totalGameTimes).commit();
    }

    public Integer getWinGameTimes() {
        return prefs.getInt("winGameTimes", 0);
    }

    public void setWinGameTimes(Integer winGameTimes) {
        prefs.edit().putInt("winGameTimes", winGameTimes).commit();
    }

    public Integer getLoseGameTimes() {
        return prefs.getInt("loseGameTimes", 0);
    }

    public void setLoseGameTimes(Integer loseGameTimes) {
        prefs.edit().putInt("loseGameTimes", loseGameTimes).commit();
    }

    public void recordWin() {
        // Two independent commits, so a failure after the first leaves the total one ahead of wins
        // plus losses, and concurrent callers can lose an increment. At Integer.MAX_VALUE the
        // increment wraps to a negative count.
        Integer total = getTotalGameTimes();
        total++;
        setTotalGameTimes(total);

        Integer wins = getWinGameTimes();
        wins++;
        setWinGameTimes(wins);
    }

    public void recordLose() {
        Integer total = getTotalGameTimes();
        total++;
        setTotalGameTimes(total);

        Integer loses = getLoseGameTimes();
        loses++;
        setLoseGameTimes(loses);
    }

    public Integer getBitMask() {
        return prefs.getInt("bitMask", 0);
    }

    public void setBitMask(Integer bitMask) {
        prefs.edit().putInt("bitMask", bitMask).commit();
    }
}
