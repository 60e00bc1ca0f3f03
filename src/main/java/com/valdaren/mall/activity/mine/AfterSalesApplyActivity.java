/*
 * Applies for after-sales service on a finished order, whose id comes in the String extra "id".
 * btn_submit sends order_return with o_id and the typed reason; on success it toasts, sets result
 * 1 and closes, and OrderDetailsActivity reloads the order (now 售后中) on its return.
 */
package com.valdaren.mall.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.valdaren.mall.R;
import com.valdaren.mall.base.BaseActivity;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.weight.MyToast;

import java.util.HashMap;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

/**
 * 申请售后
 */
public class AfterSalesApplyActivity extends BaseActivity {

    /**
     * Collects one reason and posts it together with the order id. The screen closes itself only
     * on a successful answer; an error or failure leaves it open with the typed text kept, so the
     * user can submit again.
     */
    private Activity activity;

    @BindView(R.id.et_reason)
    EditText et_reason;
    @BindView(R.id.btn_submit)
    Button btn_submit;

    /**
     * Null if the caller sent no "id"; it is still sent as o_id without a check.
     */
    private String order_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sales_apply);
        activity = this;
        setOnTitle("申请售后");
        setIBtnLeft(R.drawable.icon_back_white);

        order_id = getIntent().getStringExtra("id");

        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btn_submit) {
            submit();
        }
    }

    private void submit() {
        // The trimmed text is what gets checked and sent, so surrounding spaces never reach the
        // server.
        String reason = et_reason.getText().toString().trim();
        if (AppUtils.checkBlankSpace(reason)) {
            MyToast.showCenterShort(activity, "请输入售后原因");
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("o_id", order_id);
        params.put("reason", reason);
        RestClient.builder()
                .url("index?method=order_return")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity, "提交成功");
                        // Result 1 with no data is the signal the caller uses to reload.
                        setResult(1);
                        AppUtils.finishActivity(activity);
                    }
                })
                .error(new IError() {
                    // Errors and failures do nothing, so btn_submit stays usable for another try.
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                    }
                })
                .build()
                .post();
    }
}
