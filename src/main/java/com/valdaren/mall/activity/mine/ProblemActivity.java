/*
 * Shows a list of problem entries in a vertical RecyclerView and opens a web view for the entry
 * tapped. onCreate sets the layout and builds the adapter over the shared problemBeans list. It
 * then posts a request for problem_list, and the success callback appends the parsed entries to
 * that same list and tells the adapter to redraw. Tapping a row reads the entry at that position
 * and passes its content to WebviewHtmlActivity with type 2.
 */
package com.valdaren.mall.activity.mine;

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
import com.valdaren.mall.activity.WebviewHtmlActivity;
import com.valdaren.mall.adapter.ProblemAdapter;
import com.valdaren.mall.base.BaseActivity;
import com.valdaren.mall.bean.response.BaseListDataResponse;
import com.valdaren.mall.bean.response.ProblemBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.weight.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

public class ProblemActivity extends BaseActivity {
    private Activity activity;
    private ProgressDialog progressDialog;

    @BindView(R.id.rv_problem)
    RecyclerView rv_problem;

    /**
     * Backing list shared with the adapter. It is changed in place and never replaced, so the
     * adapter sees each addition.
     */
    private List<ProblemBean> problemBeans = new ArrayList<>();
    private ProblemAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        activity = this;
        setOnTitle("常见问题");
        setIBtnLeft(R.drawable.icon_back_white);

        progressDialog = new ProgressDialog(activity);
        rv_problem.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new ProblemAdapter(activity, problemBeans, new MyOnClickListener() {
            @Override
            public void onClickListener(View v, int position) {
                // position indexes problemBeans directly, so it must match the adapter's row
                // order. The entry's content goes to the web view as the "content" extra.
                AppUtils.startActivity(activity, new Intent(activity, WebviewHtmlActivity.class).putExtra("type", 2).putExtra("content", problemBeans.get(position).getContent()), false);
            }
        });
        rv_problem.setAdapter(adapter);

        // Sent once per onCreate. Results are appended rather than assigned, so a second
        // successful response would show every row twice.
        RestClient.builder()
                .url("index?method=problem_list")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseListDataResponse baseListDataResponse = JSON.parseObject(response, new TypeReference<BaseListDataResponse<ProblemBean>>() {
                        });
                        // A response whose data is null leaves the list and the adapter unchanged.
                        if (baseListDataResponse.getData() != null) {
                            problemBeans.addAll(baseListDataResponse.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new IError() {
                    // Error and failure callbacks are empty, so an unsuccessful load leaves the
                    // list as it was, with no message shown.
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
