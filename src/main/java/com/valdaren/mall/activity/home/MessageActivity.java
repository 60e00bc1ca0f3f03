/*
 * The message centre. onCreate lists the user's messages from message_list through MessageAdapter.
 * Tapping one fetches it from message_details (sent as "id"), which also marks it read on the
 * server, shows it in a centred dialog, redraws the row without its unread marker and sends the
 * package-scoped "message_count" broadcast, so the badges of HomeFragment, CateFragment and
 * MineFragment reload.
 */
package com.valdaren.mall.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdaren.mall.R;
import com.valdaren.mall.adapter.MessageAdapter;
import com.valdaren.mall.base.BaseActivity;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.BaseListDataResponse;
import com.valdaren.mall.bean.response.MessageBean;
import com.valdaren.mall.bean.response.MessageDetailsBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.weight.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

/**
 * 消息中心
 */
public class MessageActivity extends BaseActivity {

    /**
     * Keeps this activity so the anonymous listeners and callbacks below, where this means the
     * callback, can pass it as a Context.
     */
    private Activity activity;

    @BindView(R.id.rv_message)
    RecyclerView rv_message;

    /**
     * Shared with the adapter and changed in place.
     */
    private List<MessageBean> messageBeans = new ArrayList<>();
    /**
     * Created once in onCreate and never replaced. The network callbacks call notify on it, so it
     * must exist before any request is sent.
     */
    private MessageAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        activity = this;
        setOnTitle("消息中心");
        setIBtnLeft(R.drawable.icon_back_white);

        // Vertical and not reversed, so the first message in the server's list is at the top.
        rv_message.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The click gives the row's position, and getDetails uses it as an index into
        // messageBeans. The position is therefore only valid for the list that is currently shown.
        adapter = new MessageAdapter(activity, messageBeans, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                getDetails(position);
            }
        });
        rv_message.setAdapter(adapter);

        // Called after setAdapter so that the success callback's notifyDataSetChanged has an
        // attached adapter to redraw.
        getMessages();
    }

    /**
     * 消息列表: replaces the list with the server's; errors leave it as it was.
     */
    private void getMessages() {
        RestClient.builder()
                .url("index?method=message_list")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseListDataResponse<MessageBean> baseListDataResponse = JSON.parseObject(response, new TypeReference<BaseListDataResponse<MessageBean>>() {
                        });
                        // Clears before adding, so a reload replaces the list instead of appending
                        // a second copy. When data is null the list ends up empty; for example, 5
                        // shown rows become 0.
                        messageBeans.clear();
                        if (baseListDataResponse.getData() != null) {
                            messageBeans.addAll(baseListDataResponse.getData());
                        }
                        // A full redraw, because the size can change in either direction.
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

    /**
     * 消息详情: the server marks the message read when it answers, so the row loses its marker
     * and the badges are told to reload.
     */
    private void getDetails(final int position) {
        HashMap<String, Object> params = new HashMap<>();
        // The id is taken from the row at click time and sent under the key "id".
        params.put("id", messageBeans.get(position).getId());
        RestClient.builder()
                .url("index?method=message_details")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseDataResponse<MessageDetailsBean> baseDataResponse = JSON.parseObject(response, new TypeReference<BaseDataResponse<MessageDetailsBean>>() {
                        });
                        // A null data field skips the dialog, but the steps below still run, so
                        // the row is marked read and the broadcast is sent.
                        if (baseDataResponse.getData() != null) {
                            showDetails(baseDataResponse.getData());
                        }

                        // Sets the read flag in the local row to "1" instead of reloading the
                        // whole list.
                        messageBeans.get(position).setIs_read("1");
                        // Redraws only the tapped row; the other rows keep their views.
                        adapter.notifyItemChanged(position);

                        Intent intent = new Intent();
                        intent.setAction("message_count");
                        // Setting the package means only receivers inside this app get the
                        // implicit broadcast.
                        intent.setPackage(getPackageName());
                        sendBroadcast(intent);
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

    private void showDetails(MessageDetailsBean details) {
        // Inflated with a null parent because the dialog supplies its own container.
        View view = getLayoutInflater().inflate(R.layout.dialog_message_details, null);
        final Dialog dialog = MyDialog.myCenterDialog(activity, view);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        // A title, time or content that checkBlankSpace reports as blank is shown as an empty
        // string.
        tv_title.setText(AppUtils.checkBlankSpace(details.getTitle()) ? "" : details.getTitle());
        tv_time.setText(AppUtils.checkBlankSpace(details.getCreate_time()) ? "" : details.getCreate_time());
        tv_content.setText(AppUtils.checkBlankSpace(details.getContent()) ? "" : details.getContent());
        // The dialog is declared final so this listener can dismiss it; the confirm text is the
        // only close action set up here.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
