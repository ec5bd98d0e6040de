/*
 * Wraps the plain SharedPreferences file named "preference" with typed getters and setters for
 * profile, coin, login-day and settings values. Every setter commits synchronously, and every
 * getter supplies a default for an absent key.
 */
package com.fenvania.braingames.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserPrefs {
    private SharedPreferences prefs;
    private Context context;

    public UserPrefs(Context _context) {
        context = _context;
        // Every UserPrefs instance reads and writes the same named file, so a value committed
        // through one is seen through the others.
        prefs = context.getSharedPreferences("preference", Context.MODE_MULTI_PROCESS);
    }

    public void setUserName(String name) {
        prefs.edit().putString("userName", name).commit();
    }

    public Integer getCoins() {
        return prefs.getInt("coins", 0);
    }

    public void setCoins(Integer coins) {
        prefs.edit().putInt("coins", coins).commit();
    }

    public String getLastLoginDay() {
        return prefs.getString("lastLoginDay", "");
    }

    public void recordLoginDay() {
        // Formats with the default locale and time zone, so the stored value is the device's local
        // calendar day.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = dateFormat.format(new Date());
        prefs.edit().putString("lastLoginDay", today).commit();
    }

    public boolean hasLoggedInToday() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = dateFormat.format(new Date());
        String lastLoginDay = getLastLoginDay();

        // True only when the stored text equals today's yyyy-MM-dd text; a login never recorded
        // reads as "" and gives false, and a time zone change can shift which day counts as today.
        if (!lastLoginDay.equals("") && lastLoginDay.equals(today)) {
            return true;
        }

        return false;
    }

    public Boolean getShowedGiveUsStar() {
        return prefs.getBoolean("isShowedGiveUsStar", false);
    }

    public void setShowedGiveUsStar(Boolean isShowedGiveUsStar) {
        prefs.edit().putBoolean("isShowedGiveUsStar", isShowedGiveUsStar).commit();
    }

    /**
     * getValue and setPreferenceString share the file with the typed keys; storing a String under
     * a key such as "coins" would make getCoins throw ClassCastException, since getInt rejects a
     * non-int value.
     */
    public String getValue(String key) {
        return prefs.getString(key, "");
    }

    public void setPreferenceString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String getAvatarUrl() {
        return prefs.getString("userAvatarUrl", "");
    }

    public void setAvatarUrl(String url) {
        prefs.edit().putString("userAvatarUrl", url).commit();
    }

    public String getCountryCode() {
        return prefs.getString("countryCode", "us");
    }

    public void setCountryCode(String countryCode) {
        prefs.edit().putString("countryCode", countryCode).commit();
    }

    public void setDoesChangeToUnlockGems(Boolean doesChange) {
        prefs.edit().putBoolean("doesChangeToUnlockGems", doesChange).commit();
    }

    public Boolean getDoesChangeToUnlockGems() {
        return prefs.getBoolean("doesChangeToUnlockGems", false);
    }

    public void setDoesPlaySoundEffect(Boolean doesPlay) {
        prefs.edit().putBoolean("doesPlaySoundEffect", doesPlay).commit();
    }

    public Boolean getDoesPlaySoundEffect() {
        // Defaults to true, so sound effects count as on until they are set to false.
        return prefs.getBoolean("doesPlaySoundEffect", true);
    }
}
