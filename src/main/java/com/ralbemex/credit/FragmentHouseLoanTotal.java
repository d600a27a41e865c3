/*
 * Builds a home screen with a grid of four fixed quick entries and four tappable tiles, each tile
 * opening another screen. onCreate fills the quick item list before onCreateView runs, so the
 * adapter receives the complete list when the view is built. onClick routes each tile tap by view
 * id: two tiles open the single-tool screen with a tool id extra, one opens the credit info
 * screen, and one opens a web screen with a title and page address. The first three tiles also log
 * an AVAnalytics event carrying the same id.
 */
package com.ralbemex.credit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.adapter.QuickItemAdapter;
import com.ralbemex.data.CommonQuickData;
import com.ralbemex.ui.InnerGridView;
import com.ralbemex.zxbg1.R;

import java.util.ArrayList;

public class FragmentHouseLoanTotal extends Fragment implements View.OnClickListener{
    /**
     * Built once in onCreate and handed to the grid's adapter in onCreateView.
     */
    private ArrayList<CommonQuickData> quickItems;

    private InnerGridView quickGrid;
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        initQuickItems();
    }
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        // Inflating with no parent means layout attributes on the root that need a parent are not
        // applied.
        View rootview = inflater.inflate(R.layout.fragment_houseloantotal, null);
        View backView = rootview.findViewById(R.id.header_back);
        backView.setVisibility(View.GONE);
        TextView titleView = rootview.findViewById(R.id.header_title);
        titleView.setText("首页");
        quickGrid = rootview.findViewById(R.id.houseloantotal_quick);
        ImageView zhuangxiuView = rootview.findViewById(R.id.houseloantotal_zhuangxiu);
        zhuangxiuView.setOnClickListener(this);
        View zigeView = rootview.findViewById(R.id.house_zige);
        zigeView.setOnClickListener(this);
        View creditView = rootview.findViewById(R.id.house_credit);
        creditView.setOnClickListener(this);
        View gjjView = rootview.findViewById(R.id.house_gjj);
        gjjView.setOnClickListener(this);

        QuickItemAdapter adapter = new QuickItemAdapter(getActivity());
        quickGrid.setAdapter(adapter);
        // The items are set after the adapter is attached to the grid.
        adapter.setItems(this.quickItems);

        return  rootview;
    }
    public void onClick(View v){
        Intent intent = new Intent();
        // The one intent is shared by all four branches, so each launch carries this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch(v.getId()){
            case R.id.houseloantotal_zhuangxiu:
                AVAnalytics.onEvent(getActivity(), "房贷首页入口统计", "1012");
                intent.setClass(getActivity(), ToolSingleActivity.class);
                // The tool id chooses what the single-tool screen shows; it matches the id logged
                // above.
                intent.putExtra("TOOLID_KEY", "1012");
                getActivity().startActivity(intent);
                break;
            case R.id.house_zige:
                AVAnalytics.onEvent(getActivity(), "房贷首页入口统计", "1013");
                intent.setClass(getActivity(), ToolSingleActivity.class);
                intent.putExtra("TOOLID_KEY", "1013");
                getActivity().startActivity(intent);
                break;
            case R.id.house_credit:
                AVAnalytics.onEvent(getActivity(), "房贷首页入口统计", "1004");
                intent.setClass(getActivity(), CreditInfoMainActivity.class);
                startActivity(intent);
                break;
            case R.id.house_gjj://公积金查询
                // Unlike the other branches, this one logs no analytics event.
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtra("WEBPAGE_TITLE","公积金查询");
                intent.putExtra("WEBPAGE_URL", "http://gjj.9188.com/query/?source=13001&from=hsk");
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * Fills quickItems from four parallel arrays, pairing the entries at the same index. The loop
     * is bounded by titles.length, so all four arrays must stay the same length; a shorter one
     * throws ArrayIndexOutOfBoundsException.
     */
    private void initQuickItems(){
        quickItems = new ArrayList<CommonQuickData>();

        String[] titles = new String[]{"购房力","算房贷","房产税","早还贷"};
        String[] subtitles = new String[]{"能买多大house","合理方案减轻压力","购房成本之一","早日告别房奴"};
        // drawable resource ids written as strings
        String[] pics = new String[]{"2130838079","2130838082","2130838084","2130838083"};
        String[] values = new String[]{"1011", "1001", "1008", "1007"};

        for(int i=0;i<titles.length;i++){
            CommonQuickData data = new CommonQuickData();
            data.setTitle(titles[i]);
            data.setSubTitle(subtitles[i]);
            data.setPic(pics[i]);
            data.setValue(values[i]);

            quickItems.add(data);
        }
    }
}
