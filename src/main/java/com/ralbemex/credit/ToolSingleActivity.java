/*
 * Picks a fragment by the tool id the caller passed and adds it over the whole content area.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Opens one tool by the TOOLID_KEY extra. Only the purchase qualification (1013) has a screen in
 * this code; other tools show an empty page.
 */
public class ToolSingleActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both conditions are needed: a restored activity already holds its fragment, and any
        // other id, or none, adds nothing and leaves the page empty.
        if (savedInstanceState == null && "1013".equals(getIntent().getStringExtra("TOOLID_KEY"))) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FragmentHouseQualification()).commit();
        }
    }
}
