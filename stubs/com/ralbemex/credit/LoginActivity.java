package com.ralbemex.credit;

import android.app.Activity;
import android.os.Bundle;

import com.ralbemex.util.ConfigPrefs;

/**
 * Stand-in for the sign-in service, which is not part of this code: opening this screen marks
 * the user logged in and closes it.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigPrefs.getInstance(this).putBoolean("logged_in", true);
        finish();
    }
}
