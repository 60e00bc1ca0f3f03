/*
 * The user's coupons in three states: 0 未使用, 1 已使用, 2 已过期. Each tab sends my_coupon with
 * "type" set to its state and shows the answer through a CouponAdapter built for that state. Only
 * unused coupons carry the use button; it closes the screen with result 2, which MineFragment
 * turns into a switch to the category tab so the user can shop with it.
 */
package com.valdaren.mall.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdaren.mall.R;
import com.valdaren.mall.adapter.CouponAdapter;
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
 * 我的优惠券
 */
public class CouponActivity extends BaseActivity {

    private Activity activity;

    @BindView(R.id.tv_unused)
    TextView tv_unused;
    @BindView(R.id.tv_used)
    TextView tv_used;
    @BindView(R.id.tv_expired)
    TextView tv_expired;
    @BindView(R.id.rv_coupon)
    RecyclerView rv_coupon;

    /** 0 未使用, 1 已使用, 2 已过期 */
    private int type = 0;

    private List<CouponUsefulBean> coupons = new ArrayList<>();
    private CouponAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        activity = this;
        setOnTitle("我的优惠券");
        setIBtnLeft(R.drawable.icon_back_white);

        rv_coupon.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        tv_unused.setOnClickListener(this);
        tv_used.setOnClickListener(this);
        tv_expired.setOnClickListener(this);

        setType(0);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tv_unused) {
            setType(0);
        } else if (v == tv_used) {
            setType(1);
        } else if (v == tv_expired) {
            setType(2);
        }
    }

    /**
     * Marks the tab, empties the list under a new adapter for that state and loads it.
     */
    private void setType(int type) {
        this.type = type;
        tv_unused.setTextColor(ContextCompat.getColor(activity, type == 0 ? R.color.bar : R.color.c6));
        tv_used.setTextColor(ContextCompat.getColor(activity, type == 1 ? R.color.bar : R.color.c6));
        tv_expired.setTextColor(ContextCompat.getColor(activity, type == 2 ? R.color.bar : R.color.c6));

        coupons.clear();
        adapter = new CouponAdapter(activity, coupons, type, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // 立即使用: MineFragment switches to the category tab on result 2.
                setResult(2);
                AppUtils.finishActivity(activity);
            }
        });
        rv_coupon.setAdapter(adapter);

        getCoupons(type);
    }

    private void getCoupons(final int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        RestClient.builder()
                .url("index?method=my_coupon")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // An answer for a tab the user has already left is dropped.
                        if (type != CouponActivity.this.type)
                            return;
                        BaseListDataResponse<CouponUsefulBean> baseListDataResponse = JSON.parseObject(response, new TypeReference<BaseListDataResponse<CouponUsefulBean>>() {
                        });
                        coupons.clear();
                        if (baseListDataResponse.getData() != null) {
                            coupons.addAll(baseListDataResponse.getData());
                        }
                        adapter.notifyDataSetChanged();
                    }
                })
                .error(new IError() {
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
