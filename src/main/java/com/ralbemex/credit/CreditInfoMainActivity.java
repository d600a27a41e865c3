/*
 * Puts a single FragmentCIXyb over the whole content area when the activity first starts; the
 * nested ZxStatus enum holds no logic.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The credit score screen: hosts FragmentCIXyb.
 */
public class CreditInfoMainActivity extends FragmentActivity {

    /** The credit report states in which a report is there to view. */
    public enum ZxStatus {
        ACHIEVE_REPORT, UPDATE_TODAY, UPDATE_2_7_DAY, UPDATE_OVERDUE, LONG_BEFOR_REPORT
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment it already holds, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FragmentCIXyb()).commit();
        }
    }
}
