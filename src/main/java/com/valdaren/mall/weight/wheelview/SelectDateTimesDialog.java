/*
 * Bottom-sheet dialog with two linked wheels for choosing a day and one of that day's time slots
 * from a list of DateTimesBean. It reuses the address-picker layout and takes its first two
 * wheels. updateCities rebuilds the time wheel once from the constructor and again whenever the
 * day wheel moves, while onChanged tracks the time wheel itself. tmp1 and tmp2 follow the live
 * wheel positions, but mCurrentDayPosition and mCurrentTimePosition change only on confirm, so
 * showDialog reopens at the last confirmed choice.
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
import com.valdaren.mall.bean.DateTimesBean;
import com.valdaren.mall.bean.response.TimeSlotBean;

import java.util.ArrayList;
import java.util.List;

public class SelectDateTimesDialog implements View.OnClickListener, OnWheelChangedListener {

    private WheelView wvDay;
    private WheelView wvTime;

    /**
     * Live day and time indices, updated as the wheels move and passed to the callback on confirm.
     */
    private int tmp1;
    private int tmp2;
    protected String[] days;
    private List<DateTimesBean> dateTimesBeans = new ArrayList<>();
    protected List<TimeSlotBean> slotBeans = new ArrayList<>();

    /**
     * The day and time names follow the wheels live. The two position fields hold the last
     * confirmed indices, and showDialog restores those.
     */
    protected String mCurrentDayName;
    protected int mCurrentDayPosition;
    protected String mCurrentTimeName;
    protected int mCurrentTimePosition;

    private TextView tv_cancel;
    private TextView tv_confirm;
    private Dialog overdialog;
    private Activity context;
    private SelectAddress1Interface selectAdd;

    public SelectDateTimesDialog(Activity context, SelectAddress1Interface selectAdd, List<DateTimesBean> dateTimesBeans) {
        this.selectAdd = selectAdd;
        this.dateTimesBeans.clear();
        // The caller's list is copied, so adding or removing items in it later does not change the
        // day wheel.
        this.dateTimesBeans.addAll(dateTimesBeans);
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_select_address_area, null);

        wvDay = (WheelView) view.findViewById(R.id.id_province);
        wvTime = (WheelView) view.findViewById(R.id.id_city);

        tv_cancel = (TextView) view.findViewById(R.id.tv_dialog_address_cancel);
        tv_confirm = (TextView) view.findViewById(R.id.tv_dialog_address_confirm);

        overdialog = new Dialog(context, R.style.BottomDialog);

        overdialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        overdialog.setContentView(view);
        overdialog.setCanceledOnTouchOutside(true);

        setUpListener();

        // One label per day in list order, so a day-wheel index is also an index into
        // dateTimesBeans.
        days = new String[dateTimesBeans.size()];
        for (int i = 0; i < dateTimesBeans.size(); i++) {
            days[i] = dateTimesBeans.get(i).getDay();
        }

        wvDay.setViewAdapter(new ArrayWheelAdapter<String>(context, days));
        wvDay.setVisibleItems(7);
        wvTime.setVisibleItems(7);
        // Builds the time wheel for whichever day the day wheel starts on.
        updateCities();
    }

    /**
     * Puts the wheels back at the committed positions, then shows the window full width and pinned
     * to the bottom.
     */
    public void showDialog() {
        if (overdialog != null) {
            if (wvDay != null) {
                wvDay.setCurrentItem(mCurrentDayPosition);
            }
            if (wvTime != null) {
                wvTime.setCurrentItem(mCurrentTimePosition);
            }
            overdialog.show();
            Window dialogWindow = overdialog.getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(lp);
        }
    }

    private void setUpListener() {
        wvDay.addChangingListener(this);
        wvTime.addChangingListener(this);
        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_confirm) {
            // Only confirm commits the indices. Cancel closes without calling back and leaves the
            // committed positions unchanged.
            selectAdd.setAreaString(mCurrentDayName, mCurrentTimeName, tmp1, tmp2);
            mCurrentDayPosition = tmp1;
            mCurrentTimePosition = tmp2;
            overdialog.cancel();
        }
        if (v == tv_cancel) {
            overdialog.cancel();
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A day change rebuilds the time list, while a time change only records the new index and
        // looks up its label in times.
        if (wheel == wvDay) {
            updateCities();
        }
        if (wheel == wvTime) {
            tmp2 = wvTime.getCurrentItem();
            mCurrentTimeName = times[tmp2];
        }

    }

    /**
     * Labels of the current day's time slots, replaced by updateCities. It is not null after
     * construction, because a day without slots falls back to a single empty label.
     */
    private String[] times;

    /**
     * 刷新所选日期的时间段
     */
    private void updateCities() {
        // For example, a day whose getTime() holds slots X and Y yields times of X and Y. A day
        // with null or empty slots yields one empty label. Null slots become empty labels so that
        // times stays index-aligned with the slot list.
        int day = wvDay.getCurrentItem();
        tmp1 = day;
        mCurrentDayName = days[tmp1];
        times = null;
        if (dateTimesBeans.get(day).getTime() != null && dateTimesBeans.get(day).getTime().size() > 0) {
            times = new String[dateTimesBeans.get(day).getTime().size()];
            for (int i = 0; i < dateTimesBeans.get(day).getTime().size(); i++) {
                if (dateTimesBeans.get(day).getTime().get(i) != null) {
                    times[i] = dateTimesBeans.get(day).getTime().get(i).getName();
                } else {
                    times[i] = "";
                }
            }
        }
        if (times == null) {
            times = new String[]{""};
        }


        // After a day change, the time name and the time wheel both restart at the first slot.
        mCurrentTimeName = times[0];
        wvTime.setViewAdapter(new ArrayWheelAdapter<String>(context, times));
        wvTime.setCurrentItem(0);
    }
}
