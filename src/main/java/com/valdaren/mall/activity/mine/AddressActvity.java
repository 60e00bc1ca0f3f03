/*
 * Lists the user's delivery addresses (my_address) through AddressAdapter. The int extra "type"
 * is 1 to manage them (from MineFragment) or 2 to pick one for an order (from
 * CreateOrderActivity): in pick mode a row tap returns result 1 with the Serializable extra
 * "address" and closes. The edit icon and btn_add open AddAddressActivity ("type" 1 with
 * "address", or "type" 0) for request 1, and its result 1 reloads the list. The delete icon asks
 * first in dialog_common1, then sends del_address with the address "id" and reloads.
 */
package com.valdaren.mall.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdaren.mall.R;
import com.valdaren.mall.adapter.AddressAdapter;
import com.valdaren.mall.base.BaseActivity;
import com.valdaren.mall.bean.response.AddressBean;
import com.valdaren.mall.bean.response.BaseListDataResponse;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.weight.MyDialog;
import com.valdaren.mall.weight.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

/**
 * 收货地址: 1 管理, 2 选择
 */
public class AddressActvity extends BaseActivity {

    /**
     * Keeps one list, addressBeans, that both this screen and AddressAdapter read: each my_address
     * answer empties and refills it in place and then notifies the adapter. Three callbacks go to
     * the adapter (row tap, edit icon, delete icon), and each reads addressBeans at the position
     * it is given. A successful delete or an edit screen's result 1 refetches the whole list from
     * the server rather than patching it on the device.
     */
    private Activity activity;

    @BindView(R.id.rv_address)
    RecyclerView rv_address;
    @BindView(R.id.btn_add)
    Button btn_add;

    /**
     * Read once in onCreate with 1 as default, so a caller that sends no extra gets manage mode;
     * any value other than 2 behaves as manage mode.
     */
    private int type;

    /**
     * Shared with the adapter and changed in place.
     */
    private List<AddressBean> addressBeans = new ArrayList<>();
    /**
     * Created once in onCreate and kept; later loads only notify it.
     */
    private AddressAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        activity = this;
        type = getIntent().getIntExtra("type", 1);
        setOnTitle(type == 2 ? "选择收货地址" : "地址管理");
        setIBtnLeft(R.drawable.icon_back_white);

        rv_address.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // Listeners are passed in this order: row tap, edit, delete.
        adapter = new AddressAdapter(activity, addressBeans, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // Only the pick mode answers a row tap.
                if (type == 2) {
                    // The whole AddressBean goes back as the result, under result code 1 rather
                    // than RESULT_OK.
                    setResult(1, new Intent().putExtra("address", addressBeans.get(position)));
                    AppUtils.finishActivity(activity);
                }
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // Edit mode hands over the existing address; request code 1 routes the answer to
                // onActivityResult.
                AppUtils.startActivityForResult(activity, new Intent(activity, AddAddressActivity.class)
                        .putExtra("type", 1)
                        .putExtra("address", addressBeans.get(position)), 1, false);
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // Only the id is carried into the dialog, so the delete does not depend on the row
                // still sitting at this position when confirmed.
                showDelete(addressBeans.get(position).getId());
            }
        });
        rv_address.setAdapter(adapter);

        btn_add.setOnClickListener(this);

        // The first load starts after the adapter is attached, so its notify has a list to update.
        getAddress();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btn_add) {
            // Type 0 opens the add screen for a new address, with no address extra.
            AppUtils.startActivityForResult(activity, new Intent(activity, AddAddressActivity.class).putExtra("type", 0), 1, false);
        }
    }

    /**
     * 我的地址列表: replaces the list with the server's.
     */
    private void getAddress() {
        RestClient.builder()
                .url("index?method=my_address")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseListDataResponse<AddressBean> baseListDataResponse = JSON.parseObject(response, new TypeReference<BaseListDataResponse<AddressBean>>() {
                        });
                        addressBeans.clear();
                        // A null data field leaves the list empty after the clear instead of
                        // keeping stale rows.
                        if (baseListDataResponse.getData() != null) {
                            addressBeans.addAll(baseListDataResponse.getData());
                        }
                        adapter.notifyDataSetChanged();
                    }
                })
                .error(new IError() {
                    // Server errors and network failures are ignored, leaving the current list on
                    // screen.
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

    private void showDelete(final String id) {
        View view = getLayoutInflater().inflate(R.layout.dialog_common1, null);
        // Held in a final local so both button listeners dismiss the same dialog.
        final Dialog dialog_delete = MyDialog.myCenterDialog(activity, view);

        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_content.setText("确认删除此地址?");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the request starts, so this dialog cannot send a second delete.
                dialog_delete.dismiss();

                delete(id);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_delete.dismiss();
            }
        });
    }

    /**
     * 删除地址, then reloads the list.
     */
    private void delete(String id) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        RestClient.builder()
                .url("index?method=del_address")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity, "删除成功");
                        // Refetches rather than removing the row locally, so the list matches the
                        // server after the delete.
                        getAddress();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddAddressActivity answers 1 after saving.
        if (requestCode == 1 && resultCode == 1) {
            getAddress();
        }
    }
}
