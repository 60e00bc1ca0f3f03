/*
 * Shows a bottom-sheet province and city picker whose lists come from a caller-given list of
 * ProvinceBean and each bean's children. The constructor copies that list, fills the province
 * wheel with the names and calls updateCities to load the cities of the current province. Wheel
 * changes update the working indices tmp1 and tmp2 and the current names. Confirm passes both
 * names and indices to SelectAddress1Interface and stores the indices for the next showDialog.
 */
package com.valdaren.mall.weight.wheelview;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valdaren.mall.R;
import com.valdaren.mall.bean.response.CityBean;
import com.valdaren.mall.bean.response.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义地址选择
 */
public class SelectAddressCityDialog implements View.OnClickListener, OnWheelChangedListener {


    /**
     * 所有省
     */

    protected String[] provinces;
    /**
     * Own copy of the caller's list, so later adds or removes on the caller's list do not shift
     * the indices the wheels use.
     */
    private List<ProvinceBean> provinceBeans=new ArrayList<>();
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
    private SelectAddress1Interface selectAdd;
    private Activity context;
    private WheelView wvProvice;
    private WheelView wvCity;
    private TextView tv_cancel, tv_confirm;
    private Dialog overdialog;
    /**
     * City names of the current province, rebuilt by updateCities; its indices match the city
     * wheel's items.
     */
    private String[] cities;

    protected List<CityBean> cityBeans=new ArrayList<>();

    /**
     * provinceBeans must hold at least one entry, because updateCities reads provinces[tmp1] and
     * provinceBeans.get(tmp1) right away.
     */
    public SelectAddressCityDialog(Activity context, SelectAddress1Interface selectAdd, List<ProvinceBean> provinceBeans) {
        this.selectAdd = selectAdd;
        this.provinceBeans.clear();
        this.provinceBeans.addAll(provinceBeans);
        this.context = context;

        View view = View.inflate(context, R.layout.dialog_select_address_area, null);
        wvProvice = (WheelView) view.findViewById(R.id.id_province);
        wvCity = (WheelView) view.findViewById(R.id.id_city);
        tv_cancel = (TextView) view.findViewById(R.id.tv_dialog_address_cancel);
        tv_confirm = (TextView) view.findViewById(R.id.tv_dialog_address_confirm);

        overdialog = new Dialog(context, R.style.BottomDialog);
        overdialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        overdialog.setContentView(view);
        overdialog.setCanceledOnTouchOutside(true);
        setUpListener();

        provinces = new String[provinceBeans.size()];
        for (int i = 0; i < provinceBeans.size(); i++) {
            provinces[i] = provinceBeans.get(i).getName();
        }

        wvProvice.setViewAdapter(new ArrayWheelAdapter(context, provinces));
        wvProvice.setVisibleItems(7);
        wvCity.setVisibleItems(7);
        updateCities();
    }

    /**
     * Reopens the wheels at the positions saved on the last confirm. The province is set first
     * because a province change rebuilds the city list, and the dialog is then pinned full-width
     * to the bottom after show().
     */
    public void showDialog() {
        if (overdialog != null) {
            if (wvProvice != null) {
                wvProvice.setCurrentItem(mCurrentProviceNamePosition);
            }
            if (wvCity != null) {
                wvCity.setCurrentItem(mCurrentCityNamePosition);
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
     * 添加监听
     */
    private void setUpListener() {
        wvProvice.addChangingListener(this);
        wvCity.addChangingListener(this);
        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Sends both names with their indices tmp1 and tmp2, then saves the indices as the
        // positions to restore. Cancel leaves the saved ones as they were.
        if (v == tv_confirm) {
            selectAdd.setAreaString(mCurrentProviceName, mCurrentCityName, tmp1, tmp2);
            mCurrentProviceNamePosition = tmp1;
            mCurrentCityNamePosition = tmp2;
            overdialog.cancel();
        }
        if (v == tv_cancel) {
            overdialog.cancel();
        }
    }

    /**
     * Working indices: tmp1 for the province, set in updateCities; tmp2 for the city, set when the
     * city wheel changes.
     */
    private int tmp1, tmp2, tmp3;

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wvProvice) {
            updateCities();
        }

        if (wheel == wvCity) {
            tmp2 = wvCity.getCurrentItem();
            // Indexes the current province's city array by wheel position; for example, {a, b, c}
            // with the wheel at 2 gives c.
            mCurrentCityName = cities[tmp2];
        }

    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // Rebuilds the city names from the selected province's children and puts "" for a null
        // child so positions stay aligned; for example, children a, null, c give {a, "", c}. No
        // children gives the single entry "", so cities[0] is always valid and the city wheel
        // restarts at item 0.
        tmp1 = wvProvice.getCurrentItem();
        mCurrentProviceName = provinces[tmp1];
        // Cleared first so a province without children falls through to the empty placeholder
        // instead of keeping the previous province's cities.
        cities=null;
        if (provinceBeans.get(tmp1).getChildren() != null && provinceBeans.get(tmp1).getChildren().size() > 0) {
            cities = new String[provinceBeans.get(tmp1).getChildren().size()];
            for (int i = 0; i < provinceBeans.get(tmp1).getChildren().size(); i++) {
                if (provinceBeans.get(tmp1).getChildren().get(i) != null) {
                    cities[i] = provinceBeans.get(tmp1).getChildren().get(i).getName();
                } else {
                    cities[i]  = "";
                }

            }
        }
        if (cities == null) {
            cities = new String[]{""};
        }
        mCurrentCityName = cities[0];
        wvCity.setViewAdapter(new ArrayWheelAdapter(context, cities));
        wvCity.setCurrentItem(0);
    }
}
