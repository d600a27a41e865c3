package com.ralbemex.credit;

import android.app.Activity;

/**
 * The score history screen. Its content is not part of this code: the screen is empty.
 */
public class CreditScoresHistoryActivity extends Activity {
}
