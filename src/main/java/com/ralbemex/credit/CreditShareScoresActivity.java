/*
 * Builds the whole screen as one padded TextView from three intent extras: the int scores, the
 * comment text and the slogan.
 */
package com.ralbemex.credit;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * The score to share: the extras scores and comment, then the two parts of the slogan levelstr.
 */
public class CreditShareScoresActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String slogan = getIntent().getStringExtra("levelstr");
        TextView textView = new TextView(this);
        textView.setPadding(32, 32, 32, 32);
        textView.setTextSize(20);
        // scores falls back to 0 when the extra is missing; split takes a regex, so the bar is
        // escaped, and a slogan "A|B" shows as A and B on separate lines.
        textView.setText(getIntent().getIntExtra("scores", 0) + "\n"
                + getIntent().getStringExtra("comment") + "\n\n"
                + TextUtils.join("\n", slogan.split("\\|")));
        setContentView(textView);
    }
}
