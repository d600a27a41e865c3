/*
 * Shows a grid of cities for a home-purchase eligibility check and opens the question screen for
 * the selected city's stored path. On create it starts a network request for newer city data, and
 * it also loads rows from the city cache at once, falling back to a bundled asset file when the
 * cache holds ten rows or fewer. Both sources parse the same JSON shape, cities with nested path
 * entries, and pass the rows to saveQualifications. That method clears and refills the city and
 * path caches on one shared background thread while a progress dialog is shown. The grid shows
 * only the in-memory list from loadQualifications, while the Next button reads the path from the
 * path cache.
 */
package com.ralbemex.credit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbemex.adapter.ViewHolderUtil;
import com.ralbemex.db.CityCache;
import com.ralbemex.db.PathCache;
import com.ralbemex.net.RequestParams;
import com.ralbemex.net.callback.ResponseCallback;
import com.ralbemex.net.request.RequestBuilder;
import com.ralbemex.util.ConfigPrefs;
import com.ralbemex.util.LogUtil;
import com.ralbemex.ui.InnerGridView;
import com.ralbemex.zxbg1.R;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class FragmentHouseQualification extends Fragment implements View.OnClickListener {
    private QualificationAdapter adapter;
    private CityCache cityCache;
    private PathCache pathCache;

    /**
     * The list that the grid, the item click handler and the Next button index by position.
     * loadQualifications replaces it.
     */
    List<HouseQualifData> qualifications = new ArrayList<HouseQualifData>();

    /**
     * One dialog is shared by every save this fragment starts.
     */
    private ProgressDialog progressDialog;
    /** Runs the saves one at a time, in the order they are asked for. */
    private static final ExecutorService saveExecutor = Executors.newSingleThreadExecutor();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityCache = CityCache.getInstance(getActivity());
        pathCache = PathCache.getInstance(getActivity());
        // The request is asynchronous, so its result arrives later, while loadQualifications fills
        // the list now. Both may queue saves on saveExecutor, and the saves run in the order they
        // are queued.
        requestQualifications();
        loadQualifications();
    }
    /**
     * Sends the stored data version with the base parameters. The city list is read from the reply
     * only when the server's version is newer.
     */
    private void requestQualifications(){

        String url = ConfigPrefs.getInstance(getActivity()).getHouseQualificationUrl();

        HashMap<String, String> params = RequestParams.getBaseParams(getActivity());

        //是否需要更新数据的判断
        //获取本地的版本号
        int localVersion = ConfigPrefs.getInstance(getActivity()).getHouseDataVersion();
        // The version is sent as a decimal string; for example, 3 becomes "3".
        params.put("dataversion", localVersion + "");
        new RequestBuilder.Builder().url(url).params(params).execute(new ResponseCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws XmlPullParserException, IOException {
                JSONArray detail = new JSONArray();
                // Starts at the local version, so a reply whose "data" object cannot be read
                // leaves the stored version as it was.
                int savedVersion = localVersion;

                try {
                    JSONObject data = jsonObject.getJSONObject("data");
                    int dataversion = LogUtil.getJsonInt(data,"dataversion");

                    // Example: local 3 and server 5 means "detail" is read. With server 3, detail
                    // stays empty, nothing is saved and 3 is stored again.
                    if (localVersion < dataversion) {
                        detail = data.getJSONArray("detail");
                    }
                    // The server version is stored after the rows, below. A missing "detail" or a
                    // failed row keeps the old version, so the update is asked for again.
                    savedVersion = dataversion;
                } catch (Exception e) {
                    e.printStackTrace();
                }


                List<HouseQualifData> details = new ArrayList<>();
                try {

                    // Each detail entry becomes one HouseQualifData with its own path list. A
                    // non-object entry makes the cast throw ClassCastException, which is caught
                    // below.
                    for (int i=0;i<detail.length();i++){
                        JSONObject cityJson = (JSONObject) detail.get(i);
                        HouseQualifData data = new HouseQualifData();
                        data.setCity(LogUtil.getJsonString(cityJson,"city"));
                        data.setNativePolicy(LogUtil.getJsonString(cityJson,"nativepolicy"));
                        data.setNotNativePolicy(LogUtil.getJsonString(cityJson,"notnativepolicy"));
                        data.setNewPolicyUrl(LogUtil.getJsonString(cityJson,"newpolicyurl"));

                        JSONArray choosePathData = LogUtil.getJsonArray(cityJson, "choosePathData");

                        ArrayList<HouseQualifData.ChoosePathDataBean> choosePathDatas = new ArrayList<>();
                        for (int j=0;j<choosePathData.length();j++){
                            HouseQualifData.ChoosePathDataBean pathDataBean = new HouseQualifData.ChoosePathDataBean();

                            JSONObject pathJson = (JSONObject) choosePathData.get(j);

                            pathDataBean.setChoosePath(LogUtil.getJsonString(pathJson,"choosepath"));
                            pathDataBean.setConclusion(LogUtil.getJsonString(pathJson,"conclusion"));
                            pathDataBean.setHousesNumber(LogUtil.getJsonInt(pathJson,"housesNumber"));
                            // getBoolean throws JSONException when "isOver" is missing or not a
                            // boolean, which ends the whole parse in the catch below.
                            pathDataBean.setOver(pathJson.getBoolean("isOver"));
                            pathDataBean.setNextTitle(LogUtil.getJsonString(pathJson,"nextIitle"));
                            pathDataBean.setNote(LogUtil.getJsonString(pathJson,"note"));

                            choosePathDatas.add(pathDataBean);
                        }
                        data.setChoosePathData(choosePathDatas);

                        details.add(data);
                    }
                    // Saved once, after the loop, so the caches hold each row once.
                    if (!details.isEmpty()) {
                        saveQualifications(details);
                    }
                    // saveQualifications only queues the cache write, so the version is stored
                    // before the write has finished.
                    ConfigPrefs.getInstance(getActivity()).setHouseDataVersion(savedVersion);
                    LogUtil.log("FragmentHouseQualification", "dataversion=nativDatas" + details.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.log("FragmentHouseQualification", "dataversion=Exception"+ e.toString());
                }

            }

            @Override
            public void onFailure(Request request, Exception e) {
                LogUtil.log("FragmentHouseQualification", "购房资格获取失败");

            }

            @Override
            public void onError(String rawJsonString) {
                LogUtil.log("FragmentHouseQualification", "购房资格获取失败");

            }
        });
    }

    /**
     * Clears both caches and inserts the given list on the save thread while a progress dialog is
     * shown, after any earlier save. The dialog is created once and reused on later calls.
     */
    private void saveQualifications(final List<HouseQualifData> details){
        LogUtil.log("FragmentHouseQualification", "detailDates=mCityDate=" + details.toString());
        if(progressDialog == null){
            progressDialog = LogUtil.showProgressDialog(getActivity());
        }else{
            progressDialog.show();
        }

        saveExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Both caches are emptied before inserting, so each save replaces every cached
                // row. If two saves are queued, only the rows of the later one remain.
                cityCache.clear();
                pathCache.clear();
                for (int i=0;i<details.size();i++){
                    // The returned row id is only logged.
                    long cityId = cityCache.insert(details.get(i));
                    LogUtil.log("FragmentHouseQualification", "城市添加" + cityId);

                    for (int j=0;j<details.get(i).getChoosePathData().size();j++){
                        long choosePathId = pathCache.insert(details.get(i).getChoosePathData().get(j));
                        LogUtil.log("FragmentHouseQualification", "路径添加" + choosePathId);
                    }
                }
                // The dialog may only be dismissed on the UI thread. The main looper is used, as the
                // fragment may have left its activity by now.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed once, after every row of this save has been
                        // inserted.
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Takes cached rows and falls back to the asset when the result is null or small. Example: a
     * cache holding 10 rows uses the asset and rewrites the cache, while 11 rows are kept as they
     * are.
     */
    private void loadQualifications(){
        qualifications = getCachedQualifications();
        LogUtil.log("FragmentHouseQualification", "house_qualifaication_init1");
        if (qualifications == null || qualifications.size() <= 10) {
            LogUtil.log("FragmentHouseQualification", "house_qualifaication_init2");
            qualifications = loadAssetQualifications();
            // Writing the asset rows back makes the caches hold the same rows as the grid, which
            // the Next button's lookup depends on.
            saveQualifications(qualifications);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated with no parent, as on the other screens.
        View rootView = inflater.inflate(R.layout.fragment_house_qualification, null);
        InnerGridView gridView = rootView.findViewById(R.id.fragment_qualification_gridView);
        adapter = new QualificationAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps a single selection: every row is unchecked, then only the tapped one is
                // checked.
                for (HouseQualifData data : qualifications) {
                    data.setChecked(false);
                }
                // The position indexes qualifications directly, because the adapter's getCount
                // reads the same list.
                qualifications.get(position).setChecked(true);
                selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });
        View nextView = rootView.findViewById(R.id.btn_next);
        nextView.setOnClickListener(this);
        View backView = rootView.findViewById(R.id.header_back);
        backView.setOnClickListener(this);
        backView.setVisibility(View.GONE);
        TextView titleView = rootView.findViewById(R.id.header_title);
        titleView.setText(R.string.house_qualification);
        titleView.setTextColor(getResources().getColor(R.color.white));
        return rootView;
    }

    /**
     * 当前选中的项
     */
    private int selectedIndex = -1;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                getActivity().finish();
                break;
            case R.id.btn_next:
                // -1 means no city has been tapped yet, because selectedIndex changes only in the
                // grid's click handler.
                if (selectedIndex == -1) {
                    Toast.makeText(getActivity(), "请选择城市！", Toast.LENGTH_SHORT).show();
                } else {
                    // The path is looked up in the path cache by city name, not from the in-memory
                    // row. A null result does nothing, as happens when no save has written that
                    // city yet.
                    HouseQualifData.ChoosePathDataBean path = pathCache.queryByCity(qualifications.get(selectedIndex).getCity());
                    if (path!=null){
                        LogUtil.log("FragmentHouseQualification", path.toString());
                        Intent intent = new Intent(getContext(), HosueQualifQuestionActivity.class);
                        // Passing the object as an extra requires it to be Serializable or
                        // Parcelable.
                        intent.putExtra("nextInfo", path);
                        getContext().startActivity(intent);
                    }

                }
                break;
        }
    }

    /**
     * Every cached row's checked flag is cleared, so no earlier selection shows in the grid.
     */
    public List<HouseQualifData> getCachedQualifications() {
        List<HouseQualifData> list = cityCache.queryAll();
        for (HouseQualifData data : list) {
            data.setChecked(false);
        }
        return list;
    }

    /**
     * Parses the bundled asset, which has the same shape as the server reply. Rows are added as
     * they are parsed, so a failure part way returns the rows read before it, or an empty list.
     */
    public List<HouseQualifData> loadAssetQualifications() {
        List<HouseQualifData> list = new ArrayList<>();
        try {

            InputStream inputStream = getActivity().getAssets().open("houseabilitydata.json", AssetManager.ACCESS_STREAMING);
            String rawDataFromFile =LogUtil.readStream(inputStream);
            LogUtil.log("FragmentHouseQualification", "house_qualifaication_init4" + rawDataFromFile);

            JSONObject jsonObject = new JSONObject(rawDataFromFile);

            JSONObject data = jsonObject.getJSONObject("data");
            // The asset's version is only logged and is never stored in preferences.
            LogUtil.log("FragmentHouseQualification", "dataversion=" + LogUtil.getJsonInt(data, "dataversion"));

            // getString throws JSONException when "detail" is missing, so such a file yields an
            // empty list.
            data.getString("detail");

            JSONArray detail = LogUtil.getJsonArray(data, "detail");
            for (int i=0;i<detail.length();i++){
                JSONObject cityJson = (JSONObject) detail.get(i);
                HouseQualifData qualification = new HouseQualifData();
                qualification.setCity(LogUtil.getJsonString(cityJson, "city"));
                qualification.setNativePolicy(LogUtil.getJsonString(cityJson, "nativepolicy"));
                qualification.setNotNativePolicy(LogUtil.getJsonString(cityJson, "notnativepolicy"));
                qualification.setNewPolicyUrl(LogUtil.getJsonString(cityJson, "newpolicyurl"));

                JSONArray choosePathData = LogUtil.getJsonArray(cityJson, "choosePathData");
                ArrayList<HouseQualifData.ChoosePathDataBean> choosePathDatas = new ArrayList<>();
                for (int j=0;j<choosePathData.length();j++){
                    HouseQualifData.ChoosePathDataBean pathDataBean = new HouseQualifData.ChoosePathDataBean();

                    JSONObject pathJson = (JSONObject) choosePathData.get(j);

                                pathDataBean.setChoosePath(LogUtil.getJsonString(pathJson,"choosepath"));
                                pathDataBean.setConclusion(LogUtil.getJsonString(pathJson,"conclusion"));
                                pathDataBean.setHousesNumber(LogUtil.getJsonInt(pathJson,"housesNumber"));
                                pathDataBean.setOver(pathJson.getBoolean("isOver"));
                                pathDataBean.setNextTitle(LogUtil.getJsonString(pathJson,"nextIitle"));
                                pathDataBean.setNote(LogUtil.getJsonString(pathJson,"note"));

                    choosePathDatas.add(pathDataBean);
                }
                qualification.setChoosePathData(choosePathDatas);

                list.add(qualification);
            }

            LogUtil.log("FragmentHouseQualification", "dataversion=nativDatas" + list.toString());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("FragmentHouseQualification", "dataversion=Exception"+ e.toString());
        }
        return list;
    }

    /**
     * Reads the outer qualifications field on every call, so it shows whatever list the field
     * holds at that moment.
     */
    class QualificationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return qualifications.size();
        }

        @Override
        public Object getItem(int position) {
            // The click handler reads rows from qualifications, not from getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused, and only a new one is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_house_qualification, null);
            }
            CheckBox checkBox = ViewHolderUtil.get(convertView, R.id.check_title);
            checkBox.setText(qualifications.get(position).getCity());
            // The checked state is set from the row each time, so a recycled view does not keep an
            // old check mark.
            checkBox.setChecked(qualifications.get(position).isChecked());
            return convertView;
        }
    }
}
