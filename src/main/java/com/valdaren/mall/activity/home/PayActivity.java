/*
 * Pays one order. The extras are "order_id" (String), "from" ("create" right after the order was
 * made, "order" from the order list or details) and, from the order screens, "pay_type" ("0" none
 * chosen yet, "3" pay on delivery chosen). onCreate asks order_time for the amount and the seconds
 * left to pay (OrderPayTimeBean) and counts them down. The user picks WeChat Pay ("1"), Alipay
 * ("2") or, unless the order is already pay-on-delivery, pay on delivery ("3"); btn_pay sends
 * order_pay with o_id and pay_type. The WeChat and Alipay answers are handled as OrderDetailsActivity
 * does for order_continue_pay: PayReq through MyApplication.iwxapi with the result coming back as
 * the "wx_pay_callback" broadcast, PayTask.payV2 on a worker thread with the result relayed
 * through mHandler. A successful payment or the pay-on-delivery choice leaves through toOrder.
 */
package com.valdaren.mall.activity.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.mine.OrderDetailsActivity;
import com.valdaren.mall.application.MyApplication;
import com.valdaren.mall.base.BaseActivity;
import com.valdaren.mall.bean.alipay.PayResult;
import com.valdaren.mall.bean.response.AlipayBean;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.OrderPayTimeBean;
import com.valdaren.mall.bean.wx.WXPayBean;
import com.valdaren.mall.bean.wx.WXSignBean;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.weight.MyToast;

import java.util.HashMap;
import java.util.Map;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

/**
 * 订单支付
 */
public class PayActivity extends BaseActivity {

    private Activity activity;

    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.layout_wx)
    LinearLayout layout_wx;
    @BindView(R.id.iv_wx)
    ImageView iv_wx;
    @BindView(R.id.layout_alipay)
    LinearLayout layout_alipay;
    @BindView(R.id.iv_alipay)
    ImageView iv_alipay;
    @BindView(R.id.layout_cod)
    LinearLayout layout_cod;
    @BindView(R.id.iv_cod)
    ImageView iv_cod;
    @BindView(R.id.btn_pay)
    Button btn_pay;

    private String order_id;
    /** "create" or "order" */
    private String from;
    /** 选中的支付方式: "1" 微信, "2" 支付宝, "3" 货到付款 */
    private String pay_type = "1";

    private PayCountDownTimer downTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        activity = this;
        setOnTitle("订单支付");
        setIBtnLeft(R.drawable.icon_back_white);

        order_id = getIntent().getStringExtra("order_id");
        from = getIntent().getStringExtra("from");

        // An order already on pay on delivery comes here to pay online, so that choice is not
        // offered again.
        if ("3".equals(getIntent().getStringExtra("pay_type"))) {
            layout_cod.setVisibility(View.GONE);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_pay_callback");
        registerReceiver(myBroadcastReceiver, intentFilter);

        layout_wx.setOnClickListener(this);
        layout_alipay.setOnClickListener(this);
        layout_cod.setOnClickListener(this);
        btn_pay.setOnClickListener(this);

        getPayTime();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == layout_wx) {
            choose("1");
        } else if (v == layout_alipay) {
            choose("2");
        } else if (v == layout_cod) {
            choose("3");
        } else if (v == btn_pay) {
            pay();
        }
    }

    private void choose(String type) {
        pay_type = type;
        iv_wx.setImageResource(type.equals("1") ? R.drawable.icon_choose_sel : R.drawable.icon_choose);
        iv_alipay.setImageResource(type.equals("2") ? R.drawable.icon_choose_sel : R.drawable.icon_choose);
        iv_cod.setImageResource(type.equals("3") ? R.drawable.icon_choose_sel : R.drawable.icon_choose);
    }

    /**
     * 获取订单金额和支付期限: shows "￥"+pay_price and, while last_time (seconds) is above 0, the
     * time left.
     */
    private void getPayTime() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("o_id", order_id);
        RestClient.builder()
                .url("index?method=order_time")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseDataResponse<OrderPayTimeBean> baseDataResponse = JSON.parseObject(response, new TypeReference<BaseDataResponse<OrderPayTimeBean>>() {
                        });
                        OrderPayTimeBean bean = baseDataResponse.getData();
                        if (bean != null) {
                            tv_money.setText("￥" + (AppUtils.checkBlankSpace(bean.getPay_price()) ? "0" : bean.getPay_price()));
                            if (downTimer != null)
                                downTimer.cancel();
                            if (bean.getLast_time() > 0) {
                                tv_time.setVisibility(View.VISIBLE);
                                downTimer = new PayCountDownTimer(bean.getLast_time() * 1000, 1000);
                                downTimer.start();
                            } else {
                                tv_time.setVisibility(View.GONE);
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
     * 订单支付: "3" needs nothing more; "2" answers an Alipay order string and "1" the signed
     * WeChat Pay fields, both nested one level inside data.
     */
    private void pay() {
        final String type = pay_type;
        HashMap<String, Object> params = new HashMap<>();
        params.put("o_id", order_id);
        params.put("pay_type", type);
        RestClient.builder()
                .url("index?method=order_pay")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        if (type.equals("3")) {
                            MyToast.showCenterShort(activity, "提交成功");
                            toOrder();
                        } else if (type.equals("2")) {
                            final BaseDataResponse<AlipayBean> baseDataResponse1 = JSON.parseObject(response, new TypeReference<BaseDataResponse<AlipayBean>>() {
                            });
                            if (baseDataResponse1.getData() != null) {
                                // payV2 blocks until the Alipay flow ends, so it runs on a new
                                // thread and hands its result to mHandler.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(activity);
                                        Map<String, String> result = alipay.payV2(baseDataResponse1.getData().getData(), true);

                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };

                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                        } else if (type.equals("1")) {
                            BaseDataResponse<WXPayBean> wxPayBeanBaseDataResponse = JSON.parseObject(response, new TypeReference<BaseDataResponse<WXPayBean>>() {
                            });
                            if (wxPayBeanBaseDataResponse.getData() != null && wxPayBeanBaseDataResponse.getData().getData() != null) {
                                WXSignBean data = wxPayBeanBaseDataResponse.getData().getData();

                                PayReq request = new PayReq();
                                request.appId = data.getAppid();
                                request.partnerId = data.getPartnerid();
                                request.prepayId = data.getPrepayid();
                                request.packageValue = data.getPack();
                                request.nonceStr = data.getNoncestr();
                                request.timeStamp = data.getTimestamp();
                                request.sign = data.getSign();
                                // The outcome arrives later as the "wx_pay_callback" broadcast.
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
     * Leaves once the order is paid or set to pay on delivery. The order screens that started this
     * one reload on its result; after "create" the creating screen is gone, so the new order's
     * details are opened instead.
     */
    private void toOrder() {
        if ("create".equals(from)) {
            AppUtils.startActivity(activity, new Intent(activity, OrderDetailsActivity.class).putExtra("id", order_id), true);
        } else {
            setResult(1);
            AppUtils.finishActivity(activity);
        }
    }

    private static final int SDK_PAY_FLAG = 1;

    //华丽的分割线------------------------------------------------------------------------------支付宝支付-----------------------------------------------------------
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        MyToast.showCenterShort(activity, "支付成功");
                        toOrder();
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
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("wx_pay_callback")) {
                int code = intent.getIntExtra("errcode", -1);

                if (code == BaseResp.ErrCode.ERR_OK) {
//                    支付成功
                    MyToast.showCenterShort(activity, "支付成功");
                    toOrder();
                } else if (code == BaseResp.ErrCode.ERR_USER_CANCEL) {
//                    支付取消
                    MyToast.showCenterShort(activity, "支付取消");
                } else {
                    MyToast.showCenterShort(activity, "支付错误");
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myBroadcastReceiver);
        if (downTimer != null)
            downTimer.cancel();
    }

    /**
     * Counts the payment window down one second at a time; when it runs out the order can no
     * longer be paid, so the screen closes.
     */
    private class PayCountDownTimer extends CountDownTimer {

        public PayCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_time.setText("支付剩余时间：" + AppUtils.secToTimeHour(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            tv_time.setText("支付剩余时间：00:00");
            MyToast.showCenterShort(activity, "订单已失效");
            setResult(1);
            AppUtils.finishActivity(activity);
        }
    }
}
