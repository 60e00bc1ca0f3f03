/*
 * Points management in two tabs. 积分兑换 lists the platform coupons that points buy (coupon,
 * ScoreCouponAdapter); 去兑换 sends exchange_coupon with the coupon's "id" and, once done, reloads
 * the points log. 积分明细 lists the points log (integral_log, ScoreDetailsAdapter). Both lists are
 * loaded in onCreate and the tabs only switch which one is visible.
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
import com.valdaren.mall.adapter.ScoreCouponAdapter;
import com.valdaren.mall.adapter.ScoreDetailsAdapter;
import com.valdaren.mall.base.BaseActivity;
import com.valdaren.mall.bean.response.BaseListDataResponse;
import com.valdaren.mall.bean.response.CouponBean;
import com.valdaren.mall.bean.response.ScoreDetailsBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.weight.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

/**
 * 积分管理
 */
public class ScoreManageActivity extends BaseActivity {

    /**
     * Same object as this; the anonymous listeners and callbacks below use it because inside them
     * this names the inner class.
     */
    private Activity activity;

    /**
     * Header of the coupon tab; onClick gives the chosen header the bar colour and the other
     * header c6.
     */
    @BindView(R.id.tv_exchange)
    TextView tv_exchange;
    @BindView(R.id.tv_details)
    TextView tv_details;
    /**
     * Coupon list; onClick sets it VISIBLE for the coupon tab and GONE for the log tab.
     */
    @BindView(R.id.rv_coupon)
    RecyclerView rv_coupon;
    @BindView(R.id.rv_score)
    RecyclerView rv_score;

    /**
     * Given to couponAdapter once and then refilled in place, never reassigned, so the reference
     * the adapter received stays the one being updated.
     */
    private List<CouponBean> couponBeans = new ArrayList<>();
    private ScoreCouponAdapter couponAdapter;

    /**
     * Points log rows, handled the same way as couponBeans: cleared and refilled by getScoreLog.
     */
    private List<ScoreDetailsBean> scoreDetailsBeans = new ArrayList<>();
    private ScoreDetailsAdapter scoreDetailsAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_manage);
        activity = this;
        setOnTitle("积分管理");
        setIBtnLeft(R.drawable.icon_back_white);

        rv_coupon.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter reports a row position, which is looked up in couponBeans to get the coupon
        // id sent to exchange.
        couponAdapter = new ScoreCouponAdapter(activity, couponBeans, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                exchange(couponBeans.get(position).getId());
            }
        });
        rv_coupon.setAdapter(couponAdapter);

        rv_score.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        scoreDetailsAdapter = new ScoreDetailsAdapter(activity, scoreDetailsBeans);
        rv_score.setAdapter(scoreDetailsAdapter);

        // Both headers share this activity's onClick, which tells them apart by identity.
        tv_exchange.setOnClickListener(this);
        tv_details.setOnClickListener(this);

        // The two requests start together and finish in any order; each touches only its own list,
        // so neither depends on the other.
        getCoupons();
        getScoreLog();
    }

    @Override
    public void onClick(View v) {
        // BaseActivity sees the click first; only the two tab headers are handled below, and other
        // views fall through.
        super.onClick(v);
        if (v == tv_exchange || v == tv_details) {
            // Example: a tap on tv_details gives exchange false, so tv_details turns bar,
            // tv_exchange turns c6, rv_score shows and rv_coupon is GONE.
            boolean exchange = v == tv_exchange;
            tv_exchange.setTextColor(ContextCompat.getColor(activity, exchange ? R.color.bar : R.color.c6));
            tv_details.setTextColor(ContextCompat.getColor(activity, exchange ? R.color.c6 : R.color.bar));
            rv_coupon.setVisibility(exchange ? View.VISIBLE : View.GONE);
            rv_score.setVisibility(exchange ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 平台优惠券: the coupons points can buy.
     */
    private void getCoupons() {
        RestClient.builder()
                .url("index?method=coupon")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The TypeReference keeps the generic element type, so fastjson builds
                        // CouponBean objects rather than plain JSON maps.
                        BaseListDataResponse<CouponBean> baseListDataResponse = JSON.parseObject(response, new TypeReference<BaseListDataResponse<CouponBean>>() {
                        });
                        // Cleared before the refill, so a response with null data empties the list
                        // instead of keeping stale coupons.
                        couponBeans.clear();
                        if (baseListDataResponse.getData() != null) {
                            couponBeans.addAll(baseListDataResponse.getData());
                        }
                        couponAdapter.notifyDataSetChanged();
                    }
                })
                .error(new IError() {
                    // Errors and failures are ignored here, leaving the list as it was, which is
                    // empty on the first load.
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

    /**
     * 积分明细
     */
    private void getScoreLog() {
        RestClient.builder()
                .url("index?method=integral_log")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseListDataResponse<ScoreDetailsBean> baseListDataResponse = JSON.parseObject(response, new TypeReference<BaseListDataResponse<ScoreDetailsBean>>() {
                        });
                        // Same clear-then-refill as the coupon list; this also runs after each
                        // successful exchange.
                        scoreDetailsBeans.clear();
                        if (baseListDataResponse.getData() != null) {
                            scoreDetailsBeans.addAll(baseListDataResponse.getData());
                        }
                        scoreDetailsAdapter.notifyDataSetChanged();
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

    /**
     * 兑换: the server refuses (and its message is toasted) when the points do not suffice.
     */
    private void exchange(String id) {
        // The coupon id is the only request parameter.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        RestClient.builder()
                .url("index?method=exchange_coupon")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity, "兑换成功");
                        // Only the points log is reloaded; the coupon list stays as loaded in
                        // onCreate.
                        getScoreLog();
                    }
                })
                .error(new IError() {
                    // On error or failure nothing is reloaded and no success toast appears.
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
