/*
 * Shows one order fetched from the server by the id passed in the launching Intent, and offers
 * only the actions its current state allows: pay, cancel, confirm receipt or start an after-sales
 * request. getOrderDetails fills every section and decides which buttons are visible. Every action
 * that changes the order ends by calling getOrderDetails again, so the page is always redrawn from
 * the server's reply instead of being patched locally. Those actions are cancel, receipt, an
 * Alipay or WeChat Pay result, a return from PayActivity or AfterSalesApplyActivity, and the
 * payment countdown running out. Alipay results come back on a worker thread and are relayed
 * through mHandler, while WeChat Pay results arrive as a "wx_pay_callback" broadcast that is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.valdaren.mall.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.home.PayActivity;
import com.valdaren.mall.adapter.OrderDetailsGoodsAdapter;
import com.valdaren.mall.application.MyApplication;
import com.valdaren.mall.base.BaseActivity;
import com.valdaren.mall.bean.alipay.PayResult;
import com.valdaren.mall.bean.response.AlipayBean;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.CarGoodsBean;
import com.valdaren.mall.bean.response.OrderDetailsBean;
import com.valdaren.mall.bean.wx.WXPayBean;
import com.valdaren.mall.bean.wx.WXSignBean;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.weight.MyDialog;
import com.valdaren.mall.weight.MyToast;
import com.valdaren.mall.weight.ProgressDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

/**
 * 订单详情页
 */
public class OrderDetailsActivity extends BaseActivity {
    /**
     * Holds this instance so the anonymous callbacks, dialogs and Runnables below can pass it as
     * the Context without writing OrderDetailsActivity.this.
     */
    private Activity activity;
    /**
     * Receives either a pickup-time or a delivery-time label, chosen by the order type in
     * getOrderDetails.
     */
    @BindView(R.id.tv_arrive_time)
    TextView tv_arrive_time;
    /**
     * Made visible only for orders whose type is "2" (the pickup branch) and hidden for every
     * other type.
     */
    @BindView(R.id.tv_ziti)
    TextView tv_ziti;

    @BindView(R.id.tv_address_name)
    TextView tv_address_name;
    @BindView(R.id.tv_address)
    TextView tv_address;
    /**
     * Row holding the user's mobile number; shown in the pickup branch (type "2") and hidden
     * otherwise.
     */
    @BindView(R.id.layout_contact)
    LinearLayout layout_contact;
    @BindView(R.id.tv_moble_user)
    TextView tv_moble_user;

    @BindView(R.id.rv_goods)
    RecyclerView rv_goods;
    /**
     * Backing list shared with goodsAdapter. It is cleared and refilled in place on each
     * successful detail load, so the adapter keeps the same list reference and only needs
     * notifyDataSetChanged.
     */
    private List<CarGoodsBean> goodsBeans = new ArrayList<>();
    private OrderDetailsGoodsAdapter goodsAdapter;

    @BindView(R.id.tv_desc)
    TextView tv_desc;
    /**
     * Shown only when the order carries a non-blank admin_remark; hidden on every reload that has
     * none.
     */
    @BindView(R.id.layout_desc2)
    LinearLayout layout_desc2;
    @BindView(R.id.tv_desc2)
    TextView tv_desc2;
    /**
     * Made visible for the review states o_examine "-1" and "1", where tv_desc3 shows the review
     * remark.
     */
    @BindView(R.id.layout_desc3)
    LinearLayout layout_desc3;
    @BindView(R.id.tv_desc3)
    TextView tv_desc3;

    /**
     * The after-sales section appears only when the order has a non-blank reason; the reply row
     * below it depends on that as well.
     */
    @BindView(R.id.layout_sales_desc)
    LinearLayout layout_sales_desc;
    @BindView(R.id.tv_sales_desc)
    TextView tv_sales_desc;
    @BindView(R.id.layout_sales_reply)
    LinearLayout layout_sales_reply;
    @BindView(R.id.tv_sales_reply)
    TextView tv_sales_reply;

    @BindView(R.id.tv_total_money)
    TextView tv_total_money;
    @BindView(R.id.tv_coupon)
    TextView tv_coupon;
    @BindView(R.id.tv_freight)
    TextView tv_freight;
    @BindView(R.id.tv_total_pay)
    TextView tv_total_pay;
    @BindView(R.id.tv_create_time)
    TextView tv_create_time;

    @BindView(R.id.tv_status)
    TextView tv_status;
    /**
     * Shared status line whose meaning depends on the state: the payment countdown, the latest
     * confirm-receipt time, the pay-on-delivery notice, or the completion, cancel or refund time.
     */
    @BindView(R.id.tv_info)
    TextView tv_info;
    /**
     * Pay button for status "1" while awaiting payment or after approval; it runs the same path in
     * onClick as btn_pay1.
     */
    @BindView(R.id.btn_pay)
    Button btn_pay;
    /**
     * Second pay button, shown only when status is "2", pay_type is "3" and pay_status is not "1",
     * so an unpaid pay-on-delivery order can still be paid online.
     */
    @BindView(R.id.btn_pay1)
    Button btn_pay1;
    @BindView(R.id.btn_cancel)
    Button btn_cancel;
    @BindView(R.id.btn_receive)
    Button btn_receive;
    @BindView(R.id.btn_return_goods)
    Button btn_return_goods;

    private ProgressDialog progressDialog;
    /**
     * Last order parsed by getOrderDetails. It stays null until the first successful reply, and
     * onClick ignores the pay buttons while it is null.
     */
    private OrderDetailsBean details;
    /**
     * Order id read from the Intent extra "id"; it is sent as "o_id" in every request and passed
     * on to PayActivity and AfterSalesApplyActivity.
     */
    private String order_id;
    /**
     * The single payment countdown. It is cancelled before each redraw and in onDestroy, so at
     * most one timer writes to tv_info at a time.
     */
    private PayCountDownTimer downTimer;

    /**
     * Sets up the layout and title, reads the order id and fires the first detail request, then
     * prepares the goods list, registers the WeChat Pay receiver and routes all five buttons to
     * onClick.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        activity = this;

        setOnTitle("订单详情");
        setIBtnLeft(R.drawable.icon_back_white);

        progressDialog = new ProgressDialog(activity);

        // A missing extra leaves order_id null, and that null is then sent as "o_id" in every
        // request.
        order_id = getIntent().getStringExtra("id");
        getOrderDetails();

        rv_goods.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // Turning off nested scrolling lets the goods list move with its scrolling parent instead
        // of scrolling on its own.
        rv_goods.setNestedScrollingEnabled(false);
        goodsAdapter = new OrderDetailsGoodsAdapter(activity, goodsBeans);
        rv_goods.setAdapter(goodsAdapter);

        // The receiver listens for the "wx_pay_callback" action that carries WeChat Pay results;
        // it must stay registered until onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_pay_callback");
        registerReceiver(myBroadcastReceiver, intentFilter);

        // Passing this as the listener means every button lands in the onClick override below,
        // which tells them apart by identity.
        btn_pay.setOnClickListener(this);
        btn_pay1.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_receive.setOnClickListener(this);
        btn_return_goods.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Both pay buttons share one path; which payment flow runs depends only on the pay type
        // stored in the order.
        if (v == btn_pay || v == btn_pay1) {
            if (details == null)
                return;

            // A blank pay type counts as "0". For example, "" becomes "0" and opens PayActivity,
            // "2" calls pay("2") for Alipay, and "1" calls pay("1") for WeChat Pay.
            String pay_type = AppUtils.checkBlankSpace(details.getPay_type()) ? "0" : details.getPay_type();

            // Types "0" and "3" open PayActivity with request code 1 so the user can choose how to
            // pay there. On return, onActivityResult sees code 1 and reloads the order.
            if (pay_type.equals("0") || pay_type.equals("3")) {
                AppUtils.startActivityForResult(activity,
                        new Intent(activity, PayActivity.class)
                                .putExtra("order_id", order_id)
                                .putExtra("from", "order")
                                .putExtra("pay_type", pay_type), 1, false);
            } else {
                // Any other type asks the server to continue payment with the type already stored
                // on the order, with no choice screen.
                pay(pay_type);
            }
        } else if (v == btn_cancel) {
            showCancel();
        } else if (v == btn_receive) {
            showReceipt();
        } else if (v == btn_return_goods) {
            // The after-sales screen also uses request code 1, so returning from it reloads the
            // order and shows its new status.
            AppUtils.startActivityForResult(activity, new Intent(activity, AfterSalesApplyActivity.class).putExtra("id", order_id), 1, false);
        }
    }

    /**
     * Posts o_id to the order_details endpoint and, on success, redraws every section from the
     * parsed OrderDetailsBean. A reply whose data is null leaves both the page and details
     * unchanged. The error and failure callbacks do nothing, so the page keeps its last state.
     */
    private void getOrderDetails() {
        Map<String, Object> params = new HashMap<>();
        params.put("o_id", order_id);

        RestClient.builder()
                .url("index?method=order_details")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The anonymous TypeReference subclass keeps the generic argument, so
                        // fastjson builds the inner data as OrderDetailsBean rather than as a
                        // plain map.
                        BaseDataResponse<OrderDetailsBean> baseDataResponse = JSON.parseObject(response, new TypeReference<BaseDataResponse<OrderDetailsBean>>() {
                        });
                        if (baseDataResponse.getData() != null) {
                            details = baseDataResponse.getData();

                            // Java string concatenation turns a null field into the text "null",
                            // which then appears on screen; the same holds for the other "+ \"\""
                            // calls below.
                            tv_address_name.setText(details.getUser_name() + "  " + details.getMobile());
                            tv_address.setText(details.getAddress() + "");

                            tv_total_money.setText("￥" + details.getAll_price());
                            tv_total_pay.setText("￥" + details.getReal_price());

                            tv_desc.setText(AppUtils.checkBlankSpace(details.getRemarks()) ? "" : details.getRemarks());
                            tv_create_time.setText(AppUtils.checkBlankSpace(details.getCreate_time()) ? "" : details.getCreate_time());

                            // Only type "2" takes the pickup branch; any other value, including a
                            // blank one, takes the delivery branch.
                            String type = AppUtils.checkBlankSpace(details.getType()) ? "" : details.getType();
                            if (type.equals("2")) {
                                tv_ziti.setVisibility(View.VISIBLE);
                                tv_arrive_time.setText("自提时间：" + details.getDelivery_time());

                                layout_contact.setVisibility(View.VISIBLE);
                                tv_moble_user.setText(details.getUser_mobile() + "");

                                tv_freight.setText("自提免运费");
                            } else {
                                tv_ziti.setVisibility(View.GONE);
                                tv_arrive_time.setText("送达时间：" + details.getDelivery_time());

                                layout_contact.setVisibility(View.GONE);

                                // A blank freight counts as "0". A non-numeric string makes the
                                // BigDecimal constructor throw NumberFormatException. For example,
                                // "5.00" shows "5.00元", while "0" or "0.00" shows the
                                // free-shipping text.
                                BigDecimal freight = new BigDecimal(AppUtils.checkBlankSpace(details.getFreight()) ? "0" : details.getFreight());
                                // BigDecimal.compareTo returns only -1, 0 or 1, so comparing with
                                // 1 means strictly greater than zero, and "0.00" counts as zero.
                                if (freight.compareTo(new BigDecimal("0")) == 1) {
                                    tv_freight.setText(details.getFreight() + "元");
                                } else {
                                    tv_freight.setText("免运费");
                                }
                            }

                            // The discount follows the same rule: "3" shows "3元优惠券", while a
                            // blank, "0" or negative value shows "无".
                            BigDecimal discount = new BigDecimal(AppUtils.checkBlankSpace(details.getDiscount()) ? "0" : details.getDiscount());
                            if (discount.compareTo(new BigDecimal("0")) == 1) {
                                tv_coupon.setText(details.getDiscount() + "元优惠券");
                            } else {
                                tv_coupon.setText("无");
                            }

                            // A null goods list leaves the previous items on screen instead of
                            // clearing them.
                            if (details.getGoods() != null) {
                                goodsBeans.clear();
                                goodsBeans.addAll(details.getGoods());
                                goodsAdapter.notifyDataSetChanged();
                            }

                            if (!AppUtils.checkBlankSpace(details.getAdmin_remark())) {
                                layout_desc2.setVisibility(View.VISIBLE);
                                tv_desc2.setText(details.getAdmin_remark() + "");
                            } else {
                                layout_desc2.setVisibility(View.GONE);
                            }

                            // A blank reason hides both the request and reply rows; the reply row
                            // can show only when a reason exists.
                            String reason = AppUtils.checkBlankSpace(details.getReason()) ? "" : details.getReason();
                            if (AppUtils.checkBlankSpace(reason)) {
                                layout_sales_desc.setVisibility(View.GONE);
                                layout_sales_reply.setVisibility(View.GONE);
                            } else {
                                layout_sales_desc.setVisibility(View.VISIBLE);
                                tv_sales_desc.setText(reason + "");

                                String reply = AppUtils.checkBlankSpace(details.getReply()) ? "" : details.getReply();
                                if (!AppUtils.checkBlankSpace(reply)) {
                                    layout_sales_reply.setVisibility(View.VISIBLE);
                                    tv_sales_reply.setText(reply + "");
                                } else {
                                    layout_sales_reply.setVisibility(View.GONE);
                                }
                            }

                            // A blank status becomes "", which matches no branch below, so the
                            // buttons keep whatever visibility they had before. The other three
                            // fields default to "0".
                            String status = AppUtils.checkBlankSpace(details.getStatus()) ? "" : details.getStatus();
                            String pay_type = AppUtils.checkBlankSpace(details.getPay_type()) ? "0" : details.getPay_type();
                            String pay_status = AppUtils.checkBlankSpace(details.getPay_status()) ? "0" : details.getPay_status();
                            String o_examine = AppUtils.checkBlankSpace(details.getO_examine()) ? "0" : details.getO_examine();

                            // The old timer is cancelled before a new one may start. Without this,
                            // each reload would add another timer writing to tv_info, for example
                            // after returning from PayActivity.
                            if (downTimer != null)
                                downTimer.cancel();

                            // Status "1" is split by o_examine: "0" is awaiting payment, "-1" is
                            // rejected, "1" is approved and payable, and "2" is under review. Any
                            // other o_examine value leaves the views as they were.
                            if (status.equals("1")) {
                                if (o_examine.equals("0")) {
                                    tv_status.setText("待支付");
                                    tv_info.setVisibility(View.VISIBLE);
                                    btn_pay.setVisibility(View.VISIBLE);
                                    btn_pay1.setVisibility(View.GONE);
                                    btn_cancel.setVisibility(View.VISIBLE);
                                    btn_receive.setVisibility(View.GONE);
                                    btn_return_goods.setVisibility(View.GONE);

                                    // The server gives the remaining payment time in seconds; it
                                    // is turned into milliseconds with a one-second tick. For
                                    // example, 900 becomes a 900000 ms countdown.
                                    long last_pay_time_num = details.getLast_pay_time_num();
                                    if (last_pay_time_num > 0) {
                                        downTimer = new PayCountDownTimer(last_pay_time_num * 1000, 1000);
                                        downTimer.start();
                                    } else {
                                        // With no time left, the line is pinned at 00:00, a toast
                                        // is shown, and the screen closes one second later so the
                                        // toast is seen first.
                                        tv_info.setText("支付剩余时间：00:00");
                                        MyToast.showCenterShort(activity, "订单已失效");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                AppUtils.finishActivity(activity);
                                            }
                                        }, 1000);
                                    }
                                } else if (o_examine.equals("-1")) {
                                    tv_status.setText("审核未通过");
                                    tv_info.setVisibility(View.GONE);
                                    btn_pay.setVisibility(View.GONE);
                                    btn_pay1.setVisibility(View.GONE);
                                    btn_cancel.setVisibility(View.GONE);
                                    btn_receive.setVisibility(View.GONE);
                                    btn_return_goods.setVisibility(View.GONE);

                                    // A rejected order offers no action and shows only the review
                                    // remark.
                                    layout_desc3.setVisibility(View.VISIBLE);
                                    tv_desc3.setText(AppUtils.checkBlankSpace(details.getO_examine_remark()) ? "" : details.getO_examine_remark());
                                } else if (o_examine.equals("1")) {
                                    // An approved order behaves like one awaiting payment,
                                    // including the countdown and the auto-close, and also shows
                                    // the review remark.
                                    tv_status.setText("审核通过");
                                    layout_desc3.setVisibility(View.VISIBLE);
                                    tv_desc3.setText(AppUtils.checkBlankSpace(details.getO_examine_remark()) ? "" : details.getO_examine_remark());
                                    tv_info.setVisibility(View.VISIBLE);
                                    btn_pay.setVisibility(View.VISIBLE);
                                    btn_pay1.setVisibility(View.GONE);
                                    btn_cancel.setVisibility(View.VISIBLE);
                                    btn_receive.setVisibility(View.GONE);
                                    btn_return_goods.setVisibility(View.GONE);

                                    long last_pay_time_num = details.getLast_pay_time_num();
                                    if (last_pay_time_num > 0) {
                                        downTimer = new PayCountDownTimer(last_pay_time_num * 1000, 1000);
                                        downTimer.start();
                                    } else {
                                        tv_info.setText("支付剩余时间：00:00");
                                        MyToast.showCenterShort(activity, "订单已失效");
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                AppUtils.finishActivity(activity);
                                            }
                                        }, 1000);
                                    }
                                } else if (o_examine.equals("2")) {
                                    // While the order is under review it cannot be paid but can
                                    // still be cancelled, and no countdown runs.
                                    tv_status.setText("审核中");
                                    tv_info.setText("等待后台审核");
                                    tv_info.setVisibility(View.VISIBLE);
                                    btn_pay.setVisibility(View.GONE);
                                    btn_pay1.setVisibility(View.GONE);
                                    btn_cancel.setVisibility(View.VISIBLE);
                                    btn_receive.setVisibility(View.GONE);
                                    btn_return_goods.setVisibility(View.GONE);
                                }
                            } else if (status.equals("2")) {
                                // Status "2" always offers confirm-receipt. For pay type "3", what
                                // tv_info shows and whether btn_pay1 appears depend on pay_status.
                                tv_status.setText("待收货");
                                tv_info.setVisibility(View.VISIBLE);
                                btn_pay.setVisibility(View.GONE);
                                btn_cancel.setVisibility(View.GONE);
                                btn_receive.setVisibility(View.VISIBLE);
                                btn_return_goods.setVisibility(View.GONE);
                                if (pay_type.equals("3")) {
                                    if (pay_status.equals("1")) {
                                        tv_info.setText("最晚确认收货时间：" + details.getLast_collect_time());
                                        btn_pay1.setVisibility(View.GONE);
                                    } else {
                                        tv_info.setText("货到付款");
                                        btn_pay1.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    tv_info.setText("最晚确认收货时间：" + details.getLast_collect_time());
                                    btn_pay1.setVisibility(View.GONE);
                                }
                            } else if (status.equals("3")) {
                                // Status "3" is the only state that shows the after-sales button.
                                tv_status.setText("已完成");
                                tv_info.setText("完成时间：" + details.getEnd_time());
                                tv_info.setVisibility(View.VISIBLE);
                                btn_pay.setVisibility(View.GONE);
                                btn_pay1.setVisibility(View.GONE);
                                btn_cancel.setVisibility(View.GONE);
                                btn_receive.setVisibility(View.GONE);
                                btn_return_goods.setVisibility(View.VISIBLE);
                            } else if (status.equals("4")) {
                                // During after-sales, tv_info shows end_time labelled as the
                                // submission time.
                                tv_status.setText("售后中");
                                tv_info.setText("提交时间：" + details.getEnd_time());
                                tv_info.setVisibility(View.VISIBLE);
                                btn_pay.setVisibility(View.GONE);
                                btn_pay1.setVisibility(View.GONE);
                                btn_cancel.setVisibility(View.GONE);
                                btn_receive.setVisibility(View.GONE);
                                btn_return_goods.setVisibility(View.GONE);
                            } else if (status.equals("5")) {
                                // Status "5" uses the same label and time as "3" but offers no
                                // after-sales button.
                                tv_status.setText("已完成");
                                tv_info.setText("完成时间：" + details.getEnd_time());
                                tv_info.setVisibility(View.VISIBLE);
                                btn_pay.setVisibility(View.GONE);
                                btn_pay1.setVisibility(View.GONE);
                                btn_cancel.setVisibility(View.GONE);
                                btn_receive.setVisibility(View.GONE);
                                btn_return_goods.setVisibility(View.GONE);
                            } else if (status.equals("-1")) {
                                tv_status.setText("已取消");
                                tv_info.setText("取消时间：" + details.getEnd_time());
                                tv_info.setVisibility(View.VISIBLE);
                                btn_pay.setVisibility(View.GONE);
                                btn_pay1.setVisibility(View.GONE);
                                btn_cancel.setVisibility(View.GONE);
                                btn_receive.setVisibility(View.GONE);
                                btn_return_goods.setVisibility(View.GONE);
                            } else if (status.equals("6")) {
                                // Only the refunded state reads refund_time; the other finished
                                // states read end_time.
                                tv_status.setText("已退款");
                                tv_info.setText("退款时间：" + details.getRefund_time());
                                tv_info.setVisibility(View.VISIBLE);
                                btn_pay.setVisibility(View.GONE);
                                btn_pay1.setVisibility(View.GONE);
                                btn_cancel.setVisibility(View.GONE);
                                btn_receive.setVisibility(View.GONE);
                                btn_return_goods.setVisibility(View.GONE);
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
     * Asks for confirmation before cancelling. Confirm closes the dialog and then sends the
     * request; the other button only closes the dialog.
     */
    private void showCancel() {
        View view = getLayoutInflater().inflate(R.layout.dialog_common1, null);
        final Dialog dialog_cancel = MyDialog.myCenterDialog(activity, view);

        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_content.setText("确认取消此订单?");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_cancel.dismiss();

                cancel();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_cancel.dismiss();
            }
        });
    }

    /**
     * Posts o_id to order_cancel. Any reply that reaches onSuccess shows the success toast without
     * reading the body, then reloads the order so its new status is drawn.
     */
    private void cancel() {
        Map<String, Object> params = new HashMap<>();
        params.put("o_id", order_id);

        RestClient.builder()
                .url("index?method=order_cancel")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity, "取消成功");
                        getOrderDetails();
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
     * Asks the server to resume payment for this order with the given type. The reply's shape
     * depends on that type: "2" carries an Alipay order string and "1" carries signed WeChat Pay
     * fields. For any other type the reply is parsed by neither branch and nothing happens.
     */
    private void pay(final String pay_type) {
        Map<String, Object> params = new HashMap<>();
        params.put("pay_type", pay_type);
        params.put("o_id", order_id);

        RestClient.builder()
                .url("index?method=order_continue_pay")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        if (pay_type.equals("2")) {
                            final BaseDataResponse<AlipayBean> baseDataResponse1 = JSON.parseObject(response, new TypeReference<BaseDataResponse<AlipayBean>>() {
                            });
                            if (baseDataResponse1.getData() != null) {
                                // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a
                                // new thread. The result map is handed to mHandler so the UI is
                                // updated on the main thread.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(activity);
                                        Map<String, String> result = alipay.payV2(baseDataResponse1.getData().getData(), true);

                                        // SDK_PAY_FLAG tags the message so handleMessage can tell
                                        // an Alipay result from other messages.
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
                            BaseDataResponse<WXPayBean> wxPayBeanBaseDataResponse = JSON.parseObject(response, new TypeReference<BaseDataResponse<WXPayBean>>() {
                            });
                            // Both levels of the reply are checked, because the signed fields are
                            // nested one level inside the response data.
                            if (wxPayBeanBaseDataResponse.getData() != null && wxPayBeanBaseDataResponse.getData().getData() != null) {
                                WXSignBean data = wxPayBeanBaseDataResponse.getData().getData();

                                // Every field of the request, including the signature, is copied
                                // from the server's reply; the client only forwards it.
                                PayReq request = new PayReq();
                                request.appId = data.getAppid();
                                request.partnerId = data.getPartnerid();
                                request.prepayId = data.getPrepayid();
                                request.packageValue = data.getPack();
                                request.nonceStr = data.getNoncestr();
                                request.timeStamp = data.getTimestamp();
                                request.sign = data.getSign();
                                // The payment outcome does not come back through this call. It
                                // arrives later as the "wx_pay_callback" broadcast handled by
                                // myBroadcastReceiver.
                                MyApplication.iwxapi.sendReq(request);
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
     * Message code that marks an Alipay result posted from the payment thread.
     */
    private static final int SDK_PAY_FLAG = 1;

    //华丽的分割线------------------------------------------------------------------------------支付宝支付-----------------------------------------------------------
    private Handler mHandler = new Handler() {
        // This runs on the main thread, because the Handler is created while the activity is being
        // built there. Only a success status triggers a reload; any other status shows the failure
        // toast and leaves the page as it is.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // The cast holds because the only sender of SDK_PAY_FLAG is the pay thread,
                    // which puts the result map from payV2 into msg.obj.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        MyToast.showCenterShort(activity, "支付成功");
                        getOrderDetails();
                    } else {
                        MyToast.showCenterShort(activity, "支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    //华丽的分割线------------------------------------------------------------------------------微信支付------------------------------------------------------------
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        // When "errcode" is missing it defaults to -1 and falls into the error toast. 0 reloads
        // the order, and -2 shows the cancelled toast without reloading.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("wx_pay_callback")) {
                int code = intent.getIntExtra("errcode", -1);

                if (code == BaseResp.ErrCode.ERR_OK) {
//                    支付成功
                    MyToast.showCenterShort(activity, "支付成功");
                    getOrderDetails();
                } else if (code == BaseResp.ErrCode.ERR_USER_CANCEL) {
//                    支付取消
                    MyToast.showCenterShort(activity, "支付取消");
                } else {
                    MyToast.showCenterShort(activity, "支付错误");
                }
            }
        }
    };

    /**
     * Asks for confirmation before marking the order received; it follows the same dialog pattern
     * as showCancel.
     */
    private void showReceipt() {
        View view = getLayoutInflater().inflate(R.layout.dialog_common1, null);
        final Dialog dialog_receipt = MyDialog.myCenterDialog(activity, view);

        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_content.setText("确认收货?");
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_receipt.dismiss();

                receipt();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_receipt.dismiss();
            }
        });
    }

    /**
     * Posts o_id to order_collect. Any reply that reaches onSuccess shows the success toast and
     * reloads the order, which moves the page out of the awaiting-receipt state.
     */
    private void receipt() {
        Map<String, Object> params = new HashMap<>();
        params.put("o_id", order_id);

        RestClient.builder()
                .url("index?method=order_collect")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity, "收货成功");
                        getOrderDetails();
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
     * The receiver is unregistered to pair with the registration in onCreate. The timer is
     * cancelled so its onFinish cannot trigger a detail request after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myBroadcastReceiver);
        if (downTimer != null)
            downTimer.cancel();
    }

    /**
     * Request code 1 is shared by PayActivity and AfterSalesApplyActivity, and resultCode is
     * ignored, so the order reloads even when the user backs out without acting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            getOrderDetails();
        }
    }

    /**
     * Counts down the payment window one second at a time. When it ends it reloads the order
     * instead of changing the state itself, so the server's reply decides whether the order is now
     * expired, paid or cancelled.
     */
    private class PayCountDownTimer extends CountDownTimer {

        public PayCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the partial second; for example, 899500 ms left is shown as
            // 899 seconds, formatted by secToTimeHour.
            tv_info.setText("支付剩余时间：" + AppUtils.secToTimeHour(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            getOrderDetails();
        }
    }
}
