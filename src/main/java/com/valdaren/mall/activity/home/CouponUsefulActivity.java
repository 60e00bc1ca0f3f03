/*
 * Shows a vertical list of coupons fetched from the server for the ids handed in by the calling
 * screen, and hands the tapped coupon back to that screen as the activity result. onCreate builds
 * the adapter over the shared coupons list before posting the request. The success callback later
 * appends parsed items to that same list instance and notifies the adapter, so the list must never
 * be replaced. rv_coupon must already be bound when the layout manager is set on it.
 */
package com.valdaren.mall.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdaren.mall.R;
import com.valdaren.mall.adapter.CouponUsefulAdapter;
import com.valdaren.mall.base.BaseActivity;
import com.valdaren.mall.bean.response.BaseListDataResponse;
import com.valdaren.mall.bean.response.CouponUsefulBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

/**
 * 选择可用优惠券，点击后将所选优惠券返回上一页
 *
 */

public class CouponUsefulActivity extends BaseActivity {

    /**
     * Kept so the anonymous click listener can pass this screen as context and finish it.
     */
    private Activity activity;
    @BindView(R.id.rv_coupon) RecyclerView rv_coupon;

    /**
     * Starts empty, so the list shows nothing until a response arrives. The adapter reads it, the
     * success callback appends to it, and the click listener indexes into it by adapter position.
     */
    private List<CouponUsefulBean> coupons = new ArrayList<>();
    private CouponUsefulAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_useful);
        activity=this;
        setOnTitle("优惠券");
        setIBtnLeft(R.drawable.icon_back_white);

        rv_coupon.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new CouponUsefulAdapter(activity,coupons, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                Intent intent = new Intent();
                // putExtra only accepts this bean because it is Parcelable or Serializable, and
                // the caller reads it back under the key "coupon".
                intent.putExtra("coupon", coupons.get(position));
                // The result code is 2, not RESULT_OK, so the caller's onActivityResult must test
                // for 2.
                setResult(2,intent);
                AppUtils.finishActivity(activity);
            }
        });
        rv_coupon.setAdapter(adapter);

        HashMap<String,Object> params = new HashMap<>();
        // If the caller passed no "ids" extra, getStringExtra returns null and null is sent as the
        // value.
        params.put("ids",getIntent().getStringExtra("ids"));
        RestClient.builder()
                .url("index?method=useful_coupon")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The TypeReference keeps the generic argument, so the list elements parse
                        // as CouponUsefulBean rather than raw JSON objects.
                        BaseListDataResponse<CouponUsefulBean> baseBean = JSON.parseObject(response,new TypeReference<BaseListDataResponse<CouponUsefulBean>>(){});
                        // Null data leaves the list unchanged. addAll appends, so a second
                        // response would duplicate entries.
                        if (baseBean.getData() != null){
                            coupons.addAll(baseBean.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new IError() {
                    // RequestCallbacks has already shown the message of an error or failure;
                    // the list stays empty.
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {

                    }
                })
                .build().post();
    }
}
