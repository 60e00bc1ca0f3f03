/*
 * Shows a bottom-docked dialog with two wheels, filled from two string arrays, and reports the
 * chosen pair when the user confirms. The constructor builds the views, adapters and listeners
 * once. showDialog resets both wheels to their first items and shows the dialog.
 * onScrollingFinished keeps pos1/pos2 and mCurrent1/mCurrent2 matched to whichever wheel settled,
 * and onClick hands those four values to the SelectInterface1 callback on confirm. Cancel and
 * touches outside the dialog close it without calling back.
 */
package com.valdaren.mall.weight.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valdaren.mall.R;

public class SelectDeliveryTimeDialog implements View.OnClickListener, OnWheelScrollListener {
    /**
     * 完成和取消
     */
    private TextView mBtnConfirm, mBtnCancel;
    private WheelView wv1;
    private WheelView wv2;

    private Context context;
    private Dialog overdialog;
    protected String[] mDatas1;
    protected String[] mDatas2;
    protected String mCurrent1;
    protected String mCurrent2;
    /**
     * Indices into mDatas1 and mDatas2 of the items the wheels last settled on; mCurrent1 and
     * mCurrent2 are updated alongside them.
     */
    private int pos1, pos2;
    private SelectInterface1 selectAdd;

    /**
     * Both arrays must be non-empty, because item 0 of each is read as the starting selection: an
     * empty array throws ArrayIndexOutOfBoundsException and a null one a NullPointerException.
     */
    public SelectDeliveryTimeDialog(Context context, SelectInterface1 selectInterface, String[] datas1, String[] datas2) {
        selectAdd = selectInterface;
        mDatas1 = datas1;
        mDatas2 = datas2;
        this.context = context;
        View window = View.inflate(context, R.layout.dialog_define_delivery_time, null);
        wv1 = (WheelView) window.findViewById(R.id.wv1);
        wv2 = (WheelView) window.findViewById(R.id.wv2);
        mBtnConfirm = (TextView) window.findViewById(R.id.btn_confirm);
        mBtnCancel = (TextView) window.findViewById(R.id.btn_cancel);
        overdialog = new Dialog(context, R.style.dialog_lhp);
        overdialog.getWindow().setWindowAnimations(R.style.mystyle); // 添加动画
        overdialog.setContentView(window);
        overdialog.setCanceledOnTouchOutside(true);
        setUpListener();

        this.mDatas1 = datas1;
        this.mDatas2 = datas2;
        pos1 = 0;
        pos2 = 0;
        mCurrent1 = mDatas1[pos1];
        mCurrent2 = mDatas2[pos2];
        ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(context, mDatas1);
        ArrayWheelAdapter<String> adapter2 = new ArrayWheelAdapter<String>(context, mDatas2);

        wv1.setViewAdapter(adapter1);
        // With cycling off, scrolling stops at each end of the list instead of wrapping from the
        // last item back to the first.
        wv1.setCyclic(false);
        wv1.setVisibleItems(7);
        wv1.setDrawShadows(false);
        wv2.setViewAdapter(adapter2);
        wv2.setCyclic(false);
        wv2.setVisibleItems(7);
        wv2.setDrawShadows(false);
    }

    public void showDialog() {
        if (overdialog != null) {
            // The wheels reopen at their first items, so the selection they report starts there too.
            pos1 = 0;
            pos2 = 0;
            mCurrent1 = mDatas1[pos1];
            mCurrent2 = mDatas2[pos2];
            if (wv1 != null) {
                wv1.setCurrentItem(0);
            }
            if (wv2 != null) {
                wv2.setCurrentItem(0);
            }
            overdialog.show();
            Window dialogWindow = overdialog.getWindow();
            // Clearing the decor padding along with a MATCH_PARENT width lets the dialog span the
            // full screen width, and BOTTOM gravity docks it to the lower edge.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setAttributes(lp);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Positions change only when scrolling finishes, so a confirm tapped while a wheel
                // is still moving reports the item it last settled on; with no scrolling at all it
                // reports index 0 of each array.
                selectAdd.selectedResult(mCurrent1, mCurrent2, pos1, pos2);
                overdialog.cancel();
                break;
            case R.id.btn_cancel:
                overdialog.cancel();
                break;

            default:
                break;
        }
    }

    /**
     * 设置监听方法
     */
    private void setUpListener() {
        // 添加change事件
        wv1.addScrollingListener(this);
        // 添加change事件
        wv2.addScrollingListener(this);
        // 添加onclick事件
        mBtnConfirm.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }


    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // One listener serves both wheels, so the wheel that settled is told apart by reference;
        // for example, if wv2 stops on item 3, pos2 becomes 3 and mCurrent2 becomes mDatas2[3],
        // and the first pair is left unchanged.
        if (wheel == wv1) {
            pos1 = wheel.getCurrentItem();
            if (null != mDatas1) {
                mCurrent1 = mDatas1[pos1];
            }
        } else if (wheel == wv2) {
            pos2 = wheel.getCurrentItem();
            if (null != mDatas2) {
                mCurrent2 = mDatas2[pos2];
            }
        }
    }
}
