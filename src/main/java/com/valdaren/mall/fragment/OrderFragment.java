/*
 * Shows one tab of the user's orders as a paged RecyclerView and runs the actions started from its
 * rows. getOrder fetches pages into orderBeans, the list shared with OrderAdapter.
 * Pull-to-refresh, initData, a successful cancel, receipt or payment, and a return from the
 * details or payment screen all reset page to 1 and reload; load-more advances the page instead.
 * Continuing a payment either opens PayActivity or asks the server for payment data. That data
 * goes to Alipay on a worker thread, whose result returns through mHandler, or to WeChat, whose
 * outcome arrives as a wx_pay_callback broadcast.
 */
package com.valdaren.mall.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.home.PayActivity;
import com.valdaren.mall.activity.mine.OrderDetailsActivity;
import com.valdaren.mall.adapter.OrderAdapter;
import com.valdaren.mall.application.MyApplication;
import com.valdaren.mall.base.BaseFragment;
import com.valdaren.mall.bean.alipay.PayResult;
import com.valdaren.mall.bean.response.AlipayBean;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.OrderBean;
import com.valdaren.mall.bean.response.PageBean;
import com.valdaren.mall.bean.wx.WXPayBean;
import com.valdaren.mall.bean.wx.WXSignBean;
import com.valdaren.mall.impl.MyItemOnClickListener;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.utils.LogUtils;
import com.valdaren.mall.weight.MyDialog;
import com.valdaren.mall.weight.MyToast;
import com.valdaren.mall.weight.ProgressDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

/**
 * Built through newsInstance, which stores the tab index that onCreateView reads to choose the
 * server order type.
 */
public class OrderFragment extends BaseFragment {

    @BindView(R.id.refresh)
    RefreshLayout refresh;

    @BindView(R.id.rv_order)
    RecyclerView rv_order;


    private View viewParent;
    private ProgressDialog progressDialog;
    private Unbinder unbinder;
    private Activity activity;

    /**
     * 1-based number of the page last requested. Full reloads reset it to 1, load-more raises it
     * and failed loads lower it. size is the fixed page length sent with every request.
     */
    private int page = 1;
    private int size = 30;
    /**
     * type is the tab index from the arguments. order_type is the value sent as "type" to
     * order_list, and onCreateView derives it from type.
     */
    private int type;
    private int order_type;
    private OrderAdapter adapter;

    /**
     * The same list instance is passed to OrderAdapter. It is changed in place, and each change is
     * followed by a notify call on the adapter.
     */
    private List<OrderBean> orderBeans = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        viewParent = inflater.inflate(R.layout.fragment_order, null);
        activity = getActivity();
        unbinder = ButterKnife.bind(this, viewParent);
        progressDialog = new ProgressDialog(activity);

        // Needs arguments holding "type", as newsInstance sets. getArguments() returns null for a
        // fragment created without them.
        type = getArguments().getInt("type");

        // Tab index to server order type; tab 5 maps to -1
        if (type == 0) {
            order_type = 0;
        } else if (type == 1) {
            order_type = 1;
        } else if (type == 2) {
            order_type = 2;
        } else if (type == 3) {
            order_type = 3;
        } else if (type == 4) {
            order_type = 4;
        } else if (type == 5) {
            order_type = -1;
        } else if (type == 6) {
            order_type = 6;
        }


        rv_order.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        // The six listeners open the order's details, open the details again for a click inside an
        // order (cpos is ignored), continue payment, cancel, confirm receipt, and expand or
        // collapse the row.
        adapter = new OrderAdapter(activity, orderBeans, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int pos) {

                // Request code 1 makes onActivityResult reload the first page when the details
                // screen returns.
                startActivityForResult(new Intent(activity, OrderDetailsActivity.class)
                        .putExtra("id", orderBeans.get(pos).getO_id()), 1);
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

            }
        }, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int pos, int cpos) {

                startActivityForResult(new Intent(activity, OrderDetailsActivity.class)
                        .putExtra("id", orderBeans.get(pos).getO_id()), 1);
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);

            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int pos) {

                String pay_type;
                // A blank pay_type is treated as "0".
                if (AppUtils.checkBlankSpace(orderBeans.get(pos).getPay_type())) {
                    pay_type = "0";
                } else {
                    pay_type = orderBeans.get(pos).getPay_type();
                }

                // "0" and "3" open PayActivity with the order id and pay_type; any other value
                // calls pay directly. For example, "2" goes through Alipay and "1" through WeChat
                // in pay. A value such as "4" still posts the request, but pay does nothing with
                // the response.
                if (!pay_type.equals("0") && !pay_type.equals("3")) {
                    pay(pay_type, orderBeans.get(pos).getO_id());
                } else {
                    startActivityForResult(new Intent(activity, PayActivity.class)
                            .putExtra("order_id", orderBeans.get(pos).getO_id())
                            .putExtra("from", "order")
                            .putExtra("pay_type", pay_type), 1);
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int pos) {
                // pos travels through the dialog to cancel together with the order id.
                showCancel(orderBeans.get(pos).getO_id(), pos);
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int pos) {
                showReceipt(orderBeans.get(pos).getO_id());
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int pos) {

                // Flips the row's expanded flag and rebinds only that row. It passes payload "1"
                // so the adapter can apply a partial update instead of a full rebind.
                OrderBean bean = orderBeans.get(pos);
                bean.setShow(!bean.isShow());
                orderBeans.set(pos, bean);
                adapter.notifyItemChanged(pos, "1");
            }
        });

        rv_order.setAdapter(adapter);

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Waits 500 ms before reloading, and calls finishRefresh as soon as getOrder
                // returns, without waiting for the response.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getOrder();

                        refreshLayout.finishRefresh();
                    }
                }, 500);
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more uses the same 500 ms delay and calls finishLoadMore as soon as
                // getOrder returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page advances before the request is sent. A failed load-more moves
                        // it back, so the next load-more asks for that page again.
                        page += 1;
                        getOrder();

                        refreshLayout.finishLoadMore();
                    }
                }, 500);
            }
        });

        // First load of page 1. It must come after the adapter is assigned, because getOrder
        // returns early while adapter is null.
        page = 1;
        getOrder();

        IntentFilter filter = new IntentFilter();
        filter.addAction("wx_pay_callback");

        // Registered on the host activity rather than the fragment, so onDestroy must unregister
        // it from the same activity.
        activity.registerReceiver(myBroadcastReceiver, filter);

        return viewParent;
    }

    /**
     * The no-argument constructor binds this Handler to the looper of the thread that constructs
     * the fragment. The Alipay thread sends its result here so the toast and reload run on that
     * thread. Messages other than SDK_PAY_FLAG are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SDK_PAY_FLAG) {

                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                LogUtils.e("=====" + payResult.toString());

                String resultInfo = payResult.getResult();

                String resultStatus = payResult.getResultStatus();
                // Only result status "9000" counts as success and reloads the first page. Every
                // other status, a user cancel included, shows the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    MyToast.showCenterShort(activity, "支付成功");

                    page = 1;
                    getOrder();
                } else {
                    MyToast.showCenterShort(activity, "支付失败");

                }
            }
        }
    };

    /**
     * Receives the WeChat payment outcome as a wx_pay_callback broadcast after pay has called
     * sendReq.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // The filter admits only wx_pay_callback, so this check holds for every broadcast
            // delivered through it.
            if (action.equals("wx_pay_callback")) {
                // A missing errcode defaults to -1, so it falls into the error branch. ERR_OK means
                // success, and ERR_USER_CANCEL is a user cancel.
                int errcode = intent.getIntExtra("errcode", -1);
                LogUtils.e("==onReceive===" + errcode);

                if (errcode == BaseResp.ErrCode.ERR_OK) {
                    MyToast.showCenterShort(activity, "支付成功");

                    page = 1;
                    getOrder();
                } else if (errcode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    // 用户点击取消按钮，取消本次支付，或在支付请求过程中返回应用，会回调这个状态码
                    MyToast.showCenterShort(activity, "支付取消");

                } else {
                    // 支付失败：例如未安装微信，应用签名验证失败，参数异常（appid/noncestr/partnerid/prepayid/package/timestamp/sign） 等。
                    MyToast.showCenterShort(activity, "支付错误");

                }
            }
        }
    };

    /**
     * Message.what tag that links the Alipay results sent from pay to mHandler.
     */
    private static final int SDK_PAY_FLAG = 0x01;

    /**
     * Posts order_list for the current page, size and order_type, then merges the result into
     * orderBeans. The adapter guard makes calls that arrive before onCreateView has built the
     * adapter do nothing.
     */
    private void getOrder() {
        if (adapter == null)
            return;

        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        params.put("type", order_type);

        RestClient.builder()
                .url("index?method=order_list")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseDataResponse<PageBean<OrderBean>> bean = JSON.parseObject(response, new TypeReference<BaseDataResponse<PageBean<OrderBean>>>() {
                        });
                        // A response without data changes nothing, neither the list nor the
                        // no-more-data state.
                        if (bean.getData() != null) {

                            PageBean<OrderBean> data = bean.getData();

                            // Example: with max_page 3, pages 1 and 2 leave load-more on and page
                            // 3 marks no more data. The null checks matter because ButterKnife's
                            // unbind in onDestroy sets refresh to null while a request may still
                            // be in flight.
                            if (page < data.getMax_page()) {
                                if (refresh != null)
                                    refresh.setNoMoreData(false);
                            } else {
                                if (refresh != null)
                                    refresh.setNoMoreData(true);
                            }

                            // Page 1 replaces the list and later pages append to it. A null page
                            // list on page 1 empties the list; on a later page it leaves the list
                            // as it was.
                            if (data.getData() != null) {
                                if (page == 1)
                                    orderBeans.clear();
                                orderBeans.addAll(data.getData());

                                adapter.notifyDataSetChanged();
                            } else {
                                if (page == 1) {
                                    orderBeans.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                })
                .error(new IError() {
                    // Server errors and network failures keep the list's previous contents; a
                    // failed later page is asked for again next time.
                    @Override
                    public void onError(int code, String msg) {
                        if (page > 1) page -= 1;
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        if (page > 1) page -= 1;
                    }
                })
                .build()
                .post();
    }

    /**
     * Asks for confirmation in a centered dialog. Both buttons dismiss it first, and only the
     * confirm button goes on to call cancel.
     */
    private void showCancel(String order_id, int pos) {

        View view = getLayoutInflater().inflate(R.layout.dialog_common1, null);

        Dialog dialog = MyDialog.myCenterDialog(activity,  view);

        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);

        tvContent.setText("确认取消此订单?");

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                cancel(order_id, pos);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts order_cancel for the order and, on success, reloads from page 1 so the order's new
     * state comes from the server. Errors and failures show nothing and leave the list unchanged.
     */
    private void cancel(String order_id, int pos) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("o_id", order_id);

        RestClient.builder()
                .url("index?method=order_cancel")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity, "取消成功");
                        page = 1;
                        getOrder();
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {

                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .build()
                .post();
    }

    /**
     * Uses the same confirm dialog layout as showCancel, but confirming calls receipt for the
     * order.
     */
    private void showReceipt(String order_id) {

        View view = getLayoutInflater().inflate(R.layout.dialog_common1, null);

        Dialog dialog = MyDialog.myCenterDialog(activity,  view);

        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);

        tvContent.setText("确认收货?");

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                receipt(order_id);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Posts order_collect to confirm receipt and reloads the first page on success. Errors and
     * failures show nothing.
     */
    private void receipt(String order_id) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("o_id", order_id);

        RestClient.builder()
                .url("index?method=order_collect")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity, "收货成功");
                        page = 1;
                        getOrder();
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {

                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .build()
                .post();
    }

    /**
     * Asks order_continue_pay for payment data for the given pay_type and starts the matching SDK.
     * "2" is parsed as an AlipayBean and "1" as a WXPayBean; other types leave the response
     * unused. Errors and failures show nothing.
     */
    private void pay(String pay_type, String order_id) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("pay_type", pay_type);
        params.put("o_id", order_id);

        RestClient.builder()
                .url("index?method=order_continue_pay")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        if (pay_type.equals("2")) {
                            final BaseDataResponse<AlipayBean> info = JSON.parseObject(response, new TypeReference<BaseDataResponse<AlipayBean>>() {
                            });

                            if (info.getData() != null) {
                                // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a
                                // new thread. Its result map is sent to mHandler under
                                // SDK_PAY_FLAG.
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(activity);
                                        Map<String, String> result = alipay.payV2(info.getData().getData(), true);

                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };

                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                        } else if (pay_type.equals("1")) {
                            BaseDataResponse<WXPayBean> info = JSON.parseObject(response, new TypeReference<BaseDataResponse<WXPayBean>>() {
                            });
                            // Nothing is sent unless both the response data and its nested sign
                            // data are present.
                            if (info.getData() != null && info.getData().getData() != null) {
                                WXSignBean signBean = info.getData().getData();
                                // Copies the fields returned by the server into a PayReq. The
                                // outcome comes back later through myBroadcastReceiver, not
                                // through this callback.
                                PayReq req = new PayReq();
                                req.appId = signBean.getAppid();
                                req.partnerId = signBean.getPartnerid();
                                req.prepayId = signBean.getPrepayid();
                                req.packageValue = signBean.getPack();
                                req.nonceStr = signBean.getNoncestr();
                                req.timeStamp = signBean.getTimestamp();
                                req.sign = signBean.getSign();

                                MyApplication.iwxapi.sendReq(req);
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
                .build()
                .post();
    }

    /**
     * Public way to reload from the first page. Before onCreateView has run, getOrder's adapter
     * guard makes it do nothing.
     */
    public void initData() {
        page = 1;
        getOrder();
    }

    /**
     * Releases the ButterKnife bindings and unregisters the receiver that onCreateView registered
     * on the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();

        activity.unregisterReceiver(myBroadcastReceiver);
    }

    /**
     * Request code 1 is used for both OrderDetailsActivity and PayActivity, and any result code
     * from either screen reloads the first page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            page = 1;
            getOrder();
        }
    }

    /**
     * Factory that stores the tab index under "type", the key onCreateView reads.
     */
    public static final OrderFragment newsInstance(int type) {
        OrderFragment f = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        f.setArguments(bundle);
        return f;
    }
}
