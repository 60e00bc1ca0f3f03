/*
 * Bottom-sheet dialog with three linked wheels for picking a category, a subcategory and a third
 * level from a tree of TypeBean nodes. The constructor fills the first wheel from the given list
 * and calls updateCate2. That method rebuilds the second wheel from the selected node's children
 * and then calls updateCate3 for the third. onChanged re-runs this cascade from whichever wheel
 * moved, so the index and name fields keep matching the visible selection. Confirm hands all three
 * names and indices to the SelectInterface2 callback and closes, and showDialog restores the
 * stored indices before showing.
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
import com.valdaren.mall.bean.response.TypeBean;

import java.util.ArrayList;
import java.util.List;

public class SelectCateDialog implements View.OnClickListener, OnWheelChangedListener {

    private WheelView wvCate1;
    private WheelView wvCate2;
    private WheelView wvCate3;

    /**
     * Labels shown on each wheel. cates2 and cates3 are replaced on every cascade and are not left
     * null once the constructor returns, because they fall back to a single empty label.
     */
    protected String[] cates1;
    protected String[] cates2;
    private String[] cates3;

    /**
     * Nodes behind each wheel. typeBeans2 and typeBeans3 hold the children of the selected node
     * one level up, and they are empty when that node has no children.
     */
    private List<TypeBean> typeBeans1 = new ArrayList<>();
    protected List<TypeBean> typeBeans2 = new ArrayList<>();
    protected List<TypeBean> typeBeans3 = new ArrayList<>();

    /**
     * Selected index on each wheel, which showDialog reads back. The lower levels are reset to 0
     * whenever a higher level is rebuilt.
     */
    protected int current1;
    protected int current2;
    protected int current3;

    /**
     * Names of the current selection, passed to the callback on confirm. An empty string means
     * that level had nothing to choose.
     */
    private String currentName1;
    private String currentName3;
    private String currentName2;

    private TextView tv_cancel;
    private TextView tv_confirm;
    private Dialog overdialog;
    private Activity context;
    private SelectInterface2 selectAdd;

    public SelectCateDialog(Activity context, SelectInterface2 selectAdd, List<TypeBean> typeBeans) {
        this.selectAdd = selectAdd;
        this.typeBeans1.clear();
        // The caller's list is copied into a new ArrayList, so adding or removing items in it
        // later does not change the first wheel.
        this.typeBeans1.addAll(typeBeans);
        this.context = context;
        View view = View.inflate(context, R.layout.dialog_select_cate, null);

        wvCate1 = (WheelView) view.findViewById(R.id.wv1);
        wvCate2 = (WheelView) view.findViewById(R.id.wv2);
        wvCate3 = (WheelView) view.findViewById(R.id.wv3);

        tv_cancel = (TextView) view.findViewById(R.id.tv_dialog_address_cancel);
        tv_confirm = (TextView) view.findViewById(R.id.tv_dialog_address_confirm);

        overdialog = new Dialog(context, R.style.BottomDialog);
        overdialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        overdialog.setContentView(view);
        overdialog.setCanceledOnTouchOutside(true);

        setUpListener();

        // First-level labels come from the given list, one per node in the same order, so a wheel
        // index is also an index into typeBeans1.
        this.cates1 = new String[typeBeans.size()];
        for (int i = 0; i < typeBeans.size(); i++) {
            cates1[i] = typeBeans.get(i).getName();
        }
        wvCate1.setViewAdapter(new ArrayWheelAdapter<String>(context, cates1));
        wvCate1.setVisibleItems(7);
        wvCate2.setVisibleItems(7);
        wvCate3.setVisibleItems(7);
        // The selection is seeded from the first wheel's position, and the two lower wheels are
        // built from it.
        current1 = wvCate1.getCurrentItem();
        currentName1 = cates1[current1];
        updateCate2();
    }

    /**
     * Re-applies the stored indices to the wheels so that reopening shows the last selection.
     * After show, the window is widened to full width, sized to its content height and pinned to
     * the bottom edge with no decor padding.
     */
    public void showDialog() {
        if (overdialog != null) {
            if (wvCate1 != null) {
                wvCate1.setCurrentItem(current1);
            }
            if (wvCate2 != null) {
                wvCate2.setCurrentItem(current2);
            }
            if (wvCate3 != null) {
                wvCate3.setCurrentItem(current3);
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
        wvCate1.addChangingListener(this);
        wvCate2.addChangingListener(this);
        wvCate3.addChangingListener(this);
        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Confirm reports names and indices together, then closes. Cancel closes without calling
        // back, but the fields keep whatever the wheels last held.
        if (v == tv_confirm) {
            selectAdd.selectedResult(currentName1, currentName2, currentName3, current1, current2, current3);
            overdialog.cancel();
        }
        if (v == tv_cancel) {
            overdialog.cancel();
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Each wheel updates only its own index and name, then rebuilds the levels below it.
        // Moving the first wheel resets wheels two and three, while moving the second resets only
        // the third.
        if (wheel == wvCate1) {
            current1 = wvCate1.getCurrentItem();
            currentName1 = cates1[current1];
            updateCate2();
        }
        if (wheel == wvCate2) {
            current2 = wvCate2.getCurrentItem();
            currentName2 = cates2[current2];
            updateCate3();
        }
        if (wheel == wvCate3) {
            current3 = wvCate3.getCurrentItem();
            currentName3 = cates3[current3];
        }
    }

    /**
     * Rebuilds level two from the children of typeBeans1[current1]. For example, a node with
     * children A, B and C gives cates2 of A, B and C. A node with null or empty children leaves
     * typeBeans2 empty and gives cates2 a single empty label. In both cases the selection restarts
     * at index 0.
     */
    private void updateCate2() {
        typeBeans2.clear();
        cates2 = null;
        if (typeBeans1.get(current1) != null && typeBeans1.get(current1).getChildren() != null && typeBeans1.get(current1).getChildren().size() > 0) {
            typeBeans2.addAll(typeBeans1.get(current1).getChildren());

            cates2 = new String[typeBeans2.size()];
            for (int i = 0; i < typeBeans2.size(); i++) {
                // Null children become empty labels instead of being skipped, which keeps cates2
                // index-aligned with typeBeans2.
                if (typeBeans2.get(i) != null) {
                    cates2[i] = typeBeans2.get(i).getName();

                } else {
                    cates2[i] = "";
                }
            }
        }
        if (cates2 == null) {
            cates2 = new String[]{""};
        }

        current2 = 0;
        currentName2 = cates2[0];

        wvCate2.setViewAdapter(new ArrayWheelAdapter<String>(context, cates2));

        wvCate2.setCurrentItem(0);
        // Level three depends on the new level-two selection, so it must be rebuilt after current2
        // is reset.
        updateCate3();
    }

    private void updateCate3() {
        typeBeans3.clear();
        cates3 = null;
        // When level two holds only the placeholder label, typeBeans2 is empty and get(current2)
        // would fail. This guard sends that case straight to the placeholder for level three.
        if (typeBeans2.size() > 0) {
            if (typeBeans2.get(current2) != null && typeBeans2.get(current2).getChildren() != null && typeBeans2.get(current2).getChildren().size() > 0) {
                typeBeans3.addAll(typeBeans2.get(current2).getChildren());

                cates3 = new String[typeBeans3.size()];
                for (int i = 0; i < typeBeans3.size(); i++) {
                    if (typeBeans3.get(i) != null) {
                        cates3[i] = typeBeans3.get(i).getName();
                    } else {
                        cates3[i] = "";
                    }
                }
            }
        }
        if (cates3 == null) {
            cates3 = new String[]{""};
        }

        current3 = 0;
        currentName3 = cates3[0];

        wvCate3.setViewAdapter(new ArrayWheelAdapter<String>(context, cates3));
        wvCate3.setCurrentItem(0);
    }
}
