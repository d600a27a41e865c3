/*
 * Shows FragmentHouseLoanTotal over the whole content area as the launcher's screen.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The launcher: shows the home page, FragmentHouseLoanTotal.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity already gets the fragment back from the fragment manager, so it is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FragmentHouseLoanTotal()).commit();
        }
    }
}
