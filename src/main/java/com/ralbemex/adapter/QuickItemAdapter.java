/*
 * Binds a list of CommonQuickData to item_quick rows and turns each tap into a launch of
 * ToolSingleActivity. The list comes in through setItems. getView fills a reused row whose child
 * views are looked up once through ViewHolderUtil. The click handler passes the entry's value on
 * as the TOOLID_KEY extra.
 */
package com.ralbemex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbemex.credit.ToolSingleActivity;
import com.ralbemex.data.CommonQuickData;
import com.ralbemex.zxbg1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick tool grid: icon, title and subtitle per tool. Tapping a tool opens it in
 * ToolSingleActivity in a new task, as the fixed entries do.
 */
public class QuickItemAdapter extends BaseAdapter {
    private final Context context;
    private List<CommonQuickData> items = new ArrayList<>();

    public QuickItemAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<CommonQuickData> items) {
        // Keeps the caller's list itself rather than a copy, so later changes to it show only
        // after another notifyDataSetChanged.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when the grid offers no recycled row; otherwise the old row is rebound
            // below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_quick, parent, false);
        }
        final CommonQuickData item = items.get(position);
        ImageView iconView = ViewHolderUtil.get(convertView, R.id.quick_icon);
        // pic must be a drawable id written in decimal; any other text throws
        // NumberFormatException here.
        iconView.setImageResource(Integer.parseInt(item.getPic()));
        TextView titleView = ViewHolderUtil.get(convertView, R.id.quick_title);
        titleView.setText(item.getTitle());
        TextView subtitleView = ViewHolderUtil.get(convertView, R.id.quick_subtitle);
        subtitleView.setText(item.getSubTitle());
        // A new listener is set on every bind, because a recycled row would otherwise still open
        // the tool it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ToolSingleActivity.class);
                // Starting an activity from a Context that is not an Activity needs a new task,
                // and the adapter does not know which kind it was given.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("TOOLID_KEY", item.getValue());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
