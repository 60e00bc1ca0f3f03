/*
 * Shows one saved goods request, found by the "id" string passed in the Intent. onCreate builds a
 * three-column image grid and calls getDemandDetails. That method posts the id as gd_id, parses a
 * DemandBean, and fills the category, name, time, status and image list. Tapping an image opens
 * ImagePagerActivity showing only that image.
 */
package com.valdaren.mall.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdaren.mall.R;
import com.valdaren.mall.adapter.GoodsDemandDetailsImgAdapter;
import com.valdaren.mall.base.BaseActivity;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.DemandBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.weight.ProgressDialog;
import com.valdaren.mall.weight.divider.GridDividerItemDecoration3_10;
import com.valdaren.mall.weight.photo.ImagePagerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

/**
 * 反馈详情
 */
public class GoodsDemandDetailsActivity extends BaseActivity {
    private Activity activity;
    private ProgressDialog progressDialog;
    /**
     * The request id from the "id" Intent extra. It is null if the caller did not set it.
     */
    private String id;

    @BindView(R.id.tv_cate_name)
    TextView tv_cate_name;

    @BindView(R.id.tv_goods_name)
    TextView tv_goods_name;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.tv_status)
    TextView tv_status;

    @BindView(R.id.rv_img)
    RecyclerView rv_img;

    private GoodsDemandDetailsImgAdapter adapter;
    private List<String> imgs = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_demand_details);
        activity = this;
        setOnTitle("反馈详情");
        setIBtnLeft(R.drawable.icon_back_white);
        progressDialog = new ProgressDialog(activity);
        id = getIntent().getStringExtra("id");

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rv_img.setLayoutParams(params);
        rv_img.setLayoutManager(new GridLayoutManager(activity, 3));
        rv_img.addItemDecoration(new GridDividerItemDecoration3_10(activity));
        adapter = new GoodsDemandDetailsImgAdapter(activity, imgs, new MyOnClickListener() {
            @Override
            public void onClickListener(View v, int position) {
                // Passes only the tapped URL, so the viewer shows one image at index 0 and cannot
                // swipe to the others.
                List<String> urlList = new ArrayList<>();
                urlList.add(imgs.get(position));
                AppUtils.startActivity(activity, new Intent(activity, ImagePagerActivity.class)
                        .putExtra("image_urls", (Serializable) urlList)
                        .putExtra("image_index", 0), false);
            }
        });
        rv_img.setAdapter(adapter);

        getDemandDetails();
    }


    private void getDemandDetails() {

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("gd_id", id);
        RestClient.builder()
                .url("index?method=demand_details")
                .params(hashMap)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The TypeReference keeps the DemandBean type through fastjson's parsing.
                        // The raw declared type is why the cast below is needed.
                        BaseDataResponse baseDataResponse = JSON.parseObject(response, new TypeReference<BaseDataResponse<DemandBean>>() {
                        });

                        if (baseDataResponse.getData() != null) {
                            DemandBean demandBean = (DemandBean) baseDataResponse.getData();
                            // Appending "" makes each value a String before it is set on the
                            // TextView.
                            tv_cate_name.setText(demandBean.getGt_name()+"");
                            tv_goods_name.setText(demandBean.getName()+"");
                            tv_time.setText(demandBean.getDay()+"");
                            String status = demandBean.getStatus();
                            // Turns a blank status into "" so the equals check below runs without
                            // a null receiver.
                            if (AppUtils.checkBlankSpace(status)) {
                                status = "";
                            }
                            // Only status "2" shows the recorded label. Every other value,
                            // including blank, shows the submitted label.
                            if (status.equals("2")) {
                                tv_status.setText("已记录");
                            } else {
                                tv_status.setText("已提交");
                            }

                            // Replaces the grid contents only when the response has at least one
                            // image. A null or empty list leaves imgs as it was.
                            if (demandBean.getImg() != null) {
                                if (demandBean.getImg().size() > 0) {
                                    imgs.clear();
                                    imgs.addAll(demandBean.getImg());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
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
                .build().post();
    }
}
