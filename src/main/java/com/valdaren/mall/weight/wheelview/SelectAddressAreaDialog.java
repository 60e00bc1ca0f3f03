/*
 * Shows a bottom-sheet dialog with two wheels for picking a province and then one of its cities,
 * and hands the chosen names to a SelectAddressInterface on confirm. Province and city names come
 * either from the area_data.xml asset, parsed into mProvinceDatas and the province-to-cities map,
 * or from an array the caller passes in. Scrolling the province wheel calls updateCities, which
 * reloads the city list and resets the current city name. Scrolling the city wheel records its
 * position and name. Confirm saves the working positions tmp1 and tmp2, and the next showDialog
 * reopens the wheels on them.
 */
package com.valdaren.mall.weight.wheelview;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valdaren.mall.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 自定义地址选择
 */
public class SelectAddressAreaDialog implements View.OnClickListener, OnWheelChangedListener {

    /**
     * 所有省
     */
    protected String[] mProvinceDatas;
    /**
     * Name of the province under the province wheel, refreshed by updateCities and passed to the
     * callback on confirm.
     */
    protected String mCurrentProviceName;
    /**
     * 当前省份位置
     */
    protected int mCurrentProviceNamePosition;
    /**
     * 当前市的名称
     */
    protected String mCurrentCityName;

    /**
     * 当前市的位置
     */
    protected int mCurrentCityNamePosition;

    /**
     * Maps each province name to its city names. It is filled only when data comes from the asset,
     * and a repeated province name overwrites the earlier entry.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();

    public static final int STYLE_TWO = 3;
    private int type = STYLE_TWO;// 二级
    private SelectAddressInterface selectAdd;
    private Activity context;
    /**
     * mViewProvince:省布局
     * mViewCity:市布局
     */
    private WheelView mViewProvince, mViewCity;
    private TextView tv_cancel, tv_confirm;
    private Dialog overdialog;

    /**
     * True when the caller supplied the province array; updateCities then leaves the city wheel's
     * adapter untouched.
     */
    private boolean isMyDatas;


    /**
     * A null provice loads everything from the asset and fills the city wheel. Otherwise only the
     * province wheel gets data, the map stays empty and updateCities is not called here. Listeners
     * are attached before any data is set.
     */
    public SelectAddressAreaDialog(Activity context, SelectAddressInterface selectAdd, String[] provice) {
        this.selectAdd = selectAdd;
        this.type = type;
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_select_address_area, null);
        mViewProvince = (WheelView) view.findViewById(R.id.id_province);
        mViewCity = (WheelView) view.findViewById(R.id.id_city);
        tv_cancel = (TextView) view.findViewById(R.id.tv_dialog_address_cancel);
        tv_confirm = (TextView) view.findViewById(R.id.tv_dialog_address_confirm);

        overdialog = new Dialog(context, R.style.BottomDialog);
        overdialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        overdialog.setContentView(view);
        overdialog.setCanceledOnTouchOutside(true);
        setUpListener();
        if (null == provice) {
            setUpData();
            isMyDatas = false;

        } else {
            isMyDatas = true;
            mProvinceDatas = provice;
            mCurrentProviceName = provice[0];
            mViewProvince.setViewAdapter(new ArrayWheelAdapter(context, mProvinceDatas));
            // 设置可见条目数量
            mViewProvince.setVisibleItems(7);
            mViewCity.setVisibleItems(7);
        }
    }

    /**
     * Restores the positions saved at the last confirm, then shows the dialog. Window attributes
     * are set after show() so that the shown window spans the full width, without decor padding,
     * at the bottom of the screen.
     */
    public void showDialog() {
        if (overdialog != null) {
            if (mViewProvince != null) {
                // Province goes first: if moving it fires onChanged, updateCities puts the city
                // wheel back at item 0, and the next line then restores the saved city.
                mViewProvince.setCurrentItem(mCurrentProviceNamePosition);
            }
            if (mViewCity != null) {
                mViewCity.setCurrentItem(mCurrentCityNamePosition);
            }
            overdialog.show();
            Window window = overdialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);
        }
    }

    /**
     * 初始化
     */
    private void setUpData() {
        initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceDatas));
        // 设置可见条目数量
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        updateCities();
    }

    /**
     * Parses area_data.xml with XmlParserHandler into provinces and their cities and sets the
     * first province and its first city as current. It then builds mProvinceDatas in list order,
     * plus mCitisDatasMap. Any exception, including a null list reaching size(), is caught and
     * printed, and the fields keep whatever was filled before it.
     */
    protected void initProvinceDatas() {
        AssetManager asset = context.getAssets();
        InputStream input = null;
        try {
            input = asset.open("area_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            List<ProvinceModel> provinceList = handler.getDataList();
            if (provinceList != null && !provinceList.isEmpty()) {
                mCurrentProviceName = provinceList.get(0).getName();
                List<CityModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    mCurrentCityName = cityList.get(0).getName();
                }
            }
            mProvinceDatas = new String[provinceList.size()];
            for (int i = 0; i < provinceList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas[i] = provinceList.get(i).getName();
                List<CityModel> cityList = provinceList.get(i).getCityList();
                // A province without cities gets the single empty entry updateCities shows for it.
                String[] cityNames = cityList.isEmpty() ? new String[]{""} : new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames[j] = cityList.get(j).getName();
                }
                // 省-市的数据，保存到mCitisDatasMap
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加监听
     */
    private void setUpListener() {
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);

        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Confirm reports the current names and makes the working positions the ones showDialog
        // restores next time. Cancel closes without saving them, so reopening returns to the last
        // confirmed choice.
        if (v == tv_confirm) {
            selectAdd.setAreaString(mCurrentProviceName, mCurrentCityName, "");
            mCurrentProviceNamePosition = tmp1;
            mCurrentCityNamePosition = tmp2;
            overdialog.cancel();
        }
        if (v == tv_cancel) {
            overdialog.cancel();
        }
    }

    /**
     * Working selections: tmp1 is the province index set by updateCities, and tmp2 is the city
     * index set when the city wheel changes.
     */
    private int tmp1, tmp2, tmp3;

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        }

        if (wheel == mViewCity) {
            tmp2 = mViewCity.getCurrentItem();
            // Looks up the city by wheel index in the current province's array; for example,
            // cities {x, y} with the wheel at 1 gives y.
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[tmp2];
        }

    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // Reads the province index and takes that province's name. The first city becomes current,
        // so a confirm without touching the city wheel still reports a city.
        tmp1 = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[tmp1];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            // A single empty entry keeps cities[0] valid and gives the wheel one row when the
            // province has no entry in the map.
            cities = new String[]{""};
        }
        mCurrentCityName = cities[0];
        // With caller-supplied provinces the adapter swap is skipped, so the city wheel keeps
        // whatever adapter it had.
        if (!isMyDatas) {
            mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
            mViewCity.setCurrentItem(0);
        }
    }
}
