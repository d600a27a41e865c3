package com.ralbemex.credit;

import android.app.Activity;

/**
 * The credit privileges screen. Its content is not part of this code: the screen is empty.
 */
public class CreditPrivilegeActivity extends Activity {
}
