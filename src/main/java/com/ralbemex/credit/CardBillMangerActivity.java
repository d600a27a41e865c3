package com.ralbemex.credit;

import android.app.Activity;

/**
 * The credit card bills screen. Its content is not part of this code: the screen is empty.
 */
public class CardBillMangerActivity extends Activity {
}
