/*
 * Wraps AlertDialog in a builder that creates the dialog at once and writes each setting straight
 * into it. create hands back that same instance without showing it, so the caller still calls
 * show. Builder calls made after create still change the dialog.
 */
package com.ralbemex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's message dialog: a title, a message and up to two buttons.
 */
public class CommonDialog extends AlertDialog {

    /**
     * Protected, so code outside the package that is not a subclass gets a dialog only through
     * Builder.
     */
    protected CommonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final CommonDialog dialog;

        public Builder(Context context) {
            dialog = new CommonDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            // Setting the same button again replaces its text and listener.
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public CommonDialog create() {
            return dialog;
        }
    }
}
