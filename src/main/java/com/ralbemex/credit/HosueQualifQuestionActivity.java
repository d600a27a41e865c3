/*
 * Reads one serialized ChoosePathDataBean from the intent and shows it as text; this screen takes
 * no answers.
 */
package com.ralbemex.credit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * One step of the purchase qualification: the next question and its note, or the conclusion once
 * the path is over. The step comes as the extra nextInfo.
 */
public class HosueQualifQuestionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HouseQualifData.ChoosePathDataBean path =
                (HouseQualifData.ChoosePathDataBean) getIntent().getSerializableExtra("nextInfo");
        TextView textView = new TextView(this);
        textView.setPadding(32, 32, 32, 32);
        textView.setTextSize(18);
        // over picks the text: a finished path shows only its conclusion, and an open one shows
        // the next question title, a blank line, then the note.
        if (path.isOver()) {
            textView.setText(path.getConclusion());
        } else {
            textView.setText(path.getNextTitle() + "\n\n" + path.getNote());
        }
        setContentView(textView);
    }
}
