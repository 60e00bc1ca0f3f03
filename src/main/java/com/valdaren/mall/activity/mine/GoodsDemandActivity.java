/*
 * Lists the user's goods requests (demand_list) through GoodsDemandAdapter. A row opens
 * GoodsDemandDetailsActivity with the request's gd_id as the String extra "id"; btn_add opens
 * GoodsDemandAddActivity for request 1, and its result 1 (submitted) reloads the list.
 */
package com.valdaren.mall.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdaren.mall.R;
import com.valdaren.mall.adapter.GoodsDemandAdapter;
import com.valdaren.mall.base.BaseActivity;
import com.valdaren.mall.bean.response.BaseListDataResponse;
import com.valdaren.mall.bean.response.DemandBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

/**
 * 商品需求
 */
public class GoodsDemandActivity extends BaseActivity {

    /**
     * Holds one demandBeans list shared with GoodsDemandAdapter; each demand_list answer clears
     * and refills it in place and notifies the adapter, so the adapter is never replaced. Opening
     * a request's details is a plain start with no result expected, while adding one waits on
     * request code 1, so only a submitted add triggers a reload.
     */
    private Activity activity;

    @BindView(R.id.rv_demand)
    RecyclerView rv_demand;
    @BindView(R.id.btn_add)
    Button btn_add;

    /**
     * Refilled in place and never reassigned, since this is the instance handed to the adapter.
     */
    private List<DemandBean> demandBeans = new ArrayList<>();
    private GoodsDemandAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_demand);
        activity = this;
        setOnTitle("商品需求");
        setIBtnLeft(R.drawable.icon_back_white);

        rv_demand.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new GoodsDemandAdapter(activity, demandBeans, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // gd_id is read at tap time from the row's current position, so it follows the
                // latest load.
                AppUtils.startActivity(activity, new Intent(activity, GoodsDemandDetailsActivity.class)
                        .putExtra("id", demandBeans.get(position).getGd_id()), false);
            }
        });
        rv_demand.setAdapter(adapter);

        btn_add.setOnClickListener(this);

        // The load starts after the adapter is set, so its notify reaches an attached list.
        getDemands();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btn_add) {
            // Request code 1 matches the check in onActivityResult; no extras are sent.
            AppUtils.startActivityForResult(activity, new Intent(activity, GoodsDemandAddActivity.class), 1, false);
        }
    }

    /**
     * 需求列表: replaces the list with the server's.
     */
    private void getDemands() {
        RestClient.builder()
                .url("index?method=demand_list")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseListDataResponse<DemandBean> baseListDataResponse = JSON.parseObject(response, new TypeReference<BaseListDataResponse<DemandBean>>() {
                        });
                        demandBeans.clear();
                        // A null data field leaves the list empty after the clear.
                        if (baseListDataResponse.getData() != null) {
                            demandBeans.addAll(baseListDataResponse.getData());
                        }
                        adapter.notifyDataSetChanged();
                    }
                })
                .error(new IError() {
                    // Errors and failures are silent and leave the list as it was.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as leaving the add screen with back, keeps the list as it is.
        if (requestCode == 1 && resultCode == 1) {
            getDemands();
        }
    }
}
