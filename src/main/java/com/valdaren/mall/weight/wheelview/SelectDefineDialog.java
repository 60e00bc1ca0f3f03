/*
 * Wraps a bottom-sheet Dialog holding one WheelView fed by an ArrayWheelAdapter over items. The
 * wheel's change callbacks keep the pending index in tmp. Only the confirm button copies tmp into
 * mCurrentPosition and passes the item and its index to the caller's SelectInterface. Cancel, or a
 * tap outside, closes the dialog and drops the pending choice, so the next showDialog starts again
 * from the last confirmed index.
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

/**
 * 自定义单项选择: a bottom dialog with one wheel over the given texts. Confirm returns the chosen
 * text and its index; the wheel reopens at the last confirmed index.
 */
public class SelectDefineDialog implements View.OnClickListener, OnWheelChangedListener {
    private SelectInterface selectInterface;
    private String[] items;
    private WheelView wvDefine;
    private TextView tv_cancel, tv_confirm;
    private Dialog overdialog;

    /**
     * 当前选中的位置
     */
    private int mCurrentPosition;
    /**
     * Index the wheel currently shows; onChanged updates it and confirm reads it.
     */
    private int tmp;

    public SelectDefineDialog(Activity context, SelectInterface selectInterface, String[] items) {
        this.selectInterface = selectInterface;
        this.items = items;

        View view = View.inflate(context, R.layout.dialog_select_define, null);
        wvDefine = (WheelView) view.findViewById(R.id.wv_define);
        tv_cancel = (TextView) view.findViewById(R.id.tv_dialog_define_cancel);
        tv_confirm = (TextView) view.findViewById(R.id.tv_dialog_define_confirm);

        overdialog = new Dialog(context, R.style.BottomDialog);
        overdialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        overdialog.setContentView(view);
        overdialog.setCanceledOnTouchOutside(true);

        wvDefine.setViewAdapter(new ArrayWheelAdapter<String>(context, items));
        wvDefine.setVisibleItems(7);
        wvDefine.addChangingListener(this);
        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    public void showDialog() {
        if (overdialog != null) {
            // Restores the last confirmed index. tmp is then read back from the wheel so it
            // matches the shown item even when setCurrentItem reports no change.
            wvDefine.setCurrentItem(mCurrentPosition);
            tmp = wvDefine.getCurrentItem();
            overdialog.show();
            Window window = overdialog.getWindow();
            // Clears the window's default padding so the sheet can span the full screen width.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tv_confirm) {
            mCurrentPosition = tmp;
            // tmp indexes the same array the wheel's adapter was built on, so it names the item
            // the wheel displays.
            selectInterface.selectedResult(items[tmp], tmp);
            overdialog.cancel();
        }
        if (v == tv_cancel) {
            overdialog.cancel();
        }
    }

    /**
     * Fires for user scrolling and for setCurrentItem alike, so tmp follows every move of the
     * wheel, including positions passed mid-scroll.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        tmp = newValue;
    }
}
