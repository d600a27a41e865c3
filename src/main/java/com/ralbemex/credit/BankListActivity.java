package com.ralbemex.credit;

import android.app.Activity;

/**
 * The list of banks to import a credit card from. Its content is not part of this code: the screen is empty.
 */
public class BankListActivity extends Activity {
}
