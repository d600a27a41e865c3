/*
 * Hosts one page of a step-by-step filter form built from an IntelligentFilterData passed in the
 * arguments, and relays the view's submit and star taps to listeners set by the host. onCreate
 * records the highest page id reached in preferences and logs an analytics event for some pages,
 * both skipped when the "modify" argument is true. onResume reports the page id to the page
 * listener. On submit, the value is saved under the data's property name unless the page id is
 * 1000, then passed on with the page id.
 */
package com.ralbemex.credit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVAnalytics;
import com.ralbemex.data.IntelligentFilterData;
import com.ralbemex.data.IntelligentFilterItemData;
import com.ralbemex.util.ConfigPrefs;
import com.ralbemex.ui.IntelligentFilterView;
import com.ralbemex.zxbg1.R;

public class FragmentIntelligentFilter extends Fragment {
    private IntelligentFilterData filterData;
    private IntelligentFilterView filterView;

    private OnFilterSubmitListener submitListener;

    private OnPageIdListener pageListener;

    private IntelligentFilterView.OnStarClickListener starListener;

    /**
     * Read from the arguments in onCreate; getBoolean gives false when the key is absent.
     */
    private boolean modify = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before creation. Missing filter data falls back to an empty
        // IntelligentFilterData.
        filterData = (IntelligentFilterData) getArguments().getSerializable("filterData");
        modify = getArguments().getBoolean("modify");
        if (filterData == null) {
            filterData = new IntelligentFilterData();
        }
        int lastPageId = ConfigPrefs.getInstance(getActivity()).getFilterPageId();
        // Only a higher page id is stored. Example: stored 1060 and page 1070 saves 1070, while a
        // later page 1050 leaves 1070 in place.
        if (filterData.getPageId() > lastPageId && !modify) {
            ConfigPrefs.getInstance(getActivity()).setFilterPageId(filterData.getPageId());
        }
        if(!modify){
            trackPageEvent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // filterData is never null after onCreate, so in practice this checks only the listener.
        if (pageListener != null && filterData != null) {
            pageListener.onPageIdChanged(filterData.getPageId());
        }
    }

    public void setSubmitListener(OnFilterSubmitListener listener) {
        this.submitListener = listener;
    }

    public interface OnFilterSubmitListener {
        void onFilterSubmit(int pageId, String value);
    }

    public void setPageListener(OnPageIdListener listener) {
        this.pageListener = listener;
    }

    public interface OnPageIdListener {
        void onPageIdChanged(int pageId);
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing the container with attachToRoot false applies its layout parameters without
        // adding the view twice.
        View rootView = inflater.inflate(R.layout.fragment_intelligent_filter, container, false);
        filterView = rootView.findViewById(R.id.filter_view);
        filterView.bindData(filterData);
        filterView.setOnSubmitListener(new IntelligentFilterView.OnSubmitListener() {
            @Override
            public void onSubmit(String value) {
                // Page 1000's value is not saved to preferences but is still reported to the
                // submit listener.
                if(filterData.getPageId()!=1000){
                    ConfigPrefs.getInstance(getActivity()).saveFilterValue(filterData.getPropertyName(),value);
                }
                if (submitListener != null) {
                    submitListener.onFilterSubmit(filterData.getPageId(), value);
                }
            }
        });
        filterView.setOnStarClickListener(new IntelligentFilterView.OnStarClickListener() {
            @Override
            public void onStarClick(IntelligentFilterItemData data) {
                // The listener is read at tap time, so it may be set after the view is built. Taps
                // are dropped while it is null.
                if (starListener != null) {
                    starListener.onStarClick(data);
                }
            }
        });
        return rootView;
    }

    public void setStarClickListener(IntelligentFilterView.OnStarClickListener listener) {
        this.starListener = listener;
    }


    private void trackPageEvent(){
        // Only these five page ids log an event; any other page logs nothing.
        switch (filterData.getPageId()){
            case 1050:
                AVAnalytics.onEvent(getActivity(),"填写办卡资料","行业性质");
                break;
            case 1060:
                AVAnalytics.onEvent(getActivity(),"填写办卡资料","职务");
                break;
            case 1070:
                AVAnalytics.onEvent(getActivity(),"填写办卡资料","任职时间");
                break;
            case 1080:
                AVAnalytics.onEvent(getActivity(),"填写办卡资料","现住宅");
                break;
            case 1090:
                AVAnalytics.onEvent(getActivity(),"填写办卡资料","邮寄地址");
                break;
        }
    }

}
