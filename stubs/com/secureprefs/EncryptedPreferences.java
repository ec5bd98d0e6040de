// Stand-in for com.secureprefs.EncryptedPreferences, which no registry serves: it hands on to the
// served com.securepreferences.SecurePreferences with the same arguments, so the values are
// kept encrypted in the named preference file.
package com.secureprefs;

import android.content.Context;

import com.securepreferences.SecurePreferences;

public class EncryptedPreferences extends SecurePreferences {
    public EncryptedPreferences(Context context, String password, String fileName) {
        super(context, password, fileName);
    }
}
