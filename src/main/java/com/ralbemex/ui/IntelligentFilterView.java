/*
 * Builds a vertical list from one filter page's data: a title, then one horizontal row per item
 * holding a name cell and a star cell. The two listeners are stored separately and read only when
 * a cell is tapped, so they may be set before or after bindData, and while a listener is null its
 * taps do nothing. Padding and text size are fixed values.
 */
package com.ralbemex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbemex.data.IntelligentFilterData;
import com.ralbemex.data.IntelligentFilterItemData;

/**
 * One filter page: its title, then a row per item. Tapping a row submits the item's value; the
 * star at the row's end reports the item itself.
 */
public class IntelligentFilterView extends LinearLayout {
    /**
     * Read when a name cell is tapped; null means taps on names are ignored.
     */
    private OnSubmitListener submitListener;
    /**
     * Read when a star cell is tapped; null means taps on stars are ignored.
     */
    private OnStarClickListener starListener;

    public interface OnSubmitListener {
        void onSubmit(String value);
    }

    public interface OnStarClickListener {
        void onStarClick(IntelligentFilterItemData data);
    }

    public IntelligentFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        submitListener = listener;
    }

    public void setOnStarClickListener(OnStarClickListener listener) {
        starListener = listener;
    }

    /**
     * Rebuilds every child from the data, so it can be called again whenever the page changes.
     */
    public void bindData(IntelligentFilterData data) {
        // Drops the rows of an earlier bind, so binding again replaces the page instead of
        // appending to it.
        removeAllViews();
        TextView titleView = new TextView(getContext());
        titleView.setText(data.getTitle());
        titleView.setTextSize(18);
        titleView.setPadding(24, 24, 24, 24);
        addView(titleView);
        // Each row's handlers capture their own item, so a tap always reports the item of that row
        // and not the last one bound.
        for (final IntelligentFilterItemData item : data.getItems()) {
            LinearLayout row = new LinearLayout(getContext());
            TextView nameView = new TextView(getContext());
            nameView.setText(item.getName());
            nameView.setPadding(24, 24, 24, 24);
            nameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (submitListener != null) {
                        submitListener.onSubmit(item.getValue());
                    }
                }
            });
            // Zero width with weight 1 gives the name all the space the star leaves, which keeps
            // the star at the row's end.
            row.addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            TextView starView = new TextView(getContext());
            starView.setText("☆");
            starView.setPadding(24, 24, 24, 24);
            starView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (starListener != null) {
                        starListener.onStarClick(item);
                    }
                }
            });
            row.addView(starView);
            addView(row);
        }
    }
}
