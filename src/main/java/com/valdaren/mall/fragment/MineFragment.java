/*
 * Builds the account tab: a header with avatar, mobile number and verification status,
 * order-status badges, a message badge, and a three-column grid of shortcuts. Three POST requests
 * (user_info, order_count and message_count) fill these views. They are sent together when the
 * view is created, after a pull-to-refresh, when the fragment is shown again after being hidden,
 * and when any screen started with request code 1 returns. A broadcast with action "message_count"
 * reloads only the message badge. The toolbar fades from transparent to the bar color as the page
 * scrolls, and a result code of 2 from a launched screen is passed to the host activity through
 * ToCateLinstener.
 */
package com.valdaren.mall.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.home.MessageActivity;
import com.valdaren.mall.activity.mine.AddressActvity;
import com.valdaren.mall.activity.mine.CouponActivity;
import com.valdaren.mall.activity.mine.GoodsDemandActivity;
import com.valdaren.mall.activity.mine.OrderActivity;
import com.valdaren.mall.activity.mine.ProblemActivity;
import com.valdaren.mall.activity.mine.RealNameAuthenticationActivity;
import com.valdaren.mall.activity.mine.ScoreManageActivity;
import com.valdaren.mall.activity.mine.SetupActivity;
import com.valdaren.mall.adapter.MineMenuAdapter;
import com.valdaren.mall.base.BaseFragment;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.BaseListDataResponse;
import com.valdaren.mall.bean.response.MessageCountBean;
import com.valdaren.mall.bean.response.OrderNumBean;
import com.valdaren.mall.bean.response.SystemDataBean;
import com.valdaren.mall.bean.response.UserInfoBean;
import com.valdaren.mall.db.DBSharedPreferences;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.utils.LogUtils;
import com.valdaren.mall.utils.ScreenUtils;
import com.valdaren.mall.weight.MyDialog;
import com.valdaren.mall.weight.ProgressDialog;
import com.valdaren.mall.weight.StatusBarUtil;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.IRequest;
import net.melsatia.ISuccess;

/*
 * 我的 Fragment
 * */

public class MineFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.iv_message)
    ImageView iv_message;                   //消息图标
    @BindView(R.id.tv_message_num)
    TextView tv_message_num;                //消息数量
    @BindView(R.id.iv_setup)
    ImageView iv_setup;                     //设置图标
    @BindView(R.id.iv_head)
    ImageView iv_head;                      //头像

    @BindView(R.id.tv_mobile)
    TextView tv_mobile;                     //手机号
    @BindView(R.id.tv_authenticate)
    TextView tv_authenticate;               //实名认证
    @BindView(R.id.tv_order_all)
    TextView tv_order_all;                  //全部订单
    @BindView(R.id.layout_wait_pay)
    RelativeLayout layout_wait_pay;         //待支付情况
    @BindView(R.id.tv_wait_pay_num)
    TextView tv_wait_pay_num;               //待支付数量

    @BindView(R.id.layout_complete)
    RelativeLayout layout_complete;         //待自提情况
    @BindView(R.id.tv_complete_num)
    TextView tv_complete_num;               //待自提数量

    @BindView(R.id.layout_wait_receive)
    RelativeLayout layout_wait_receive;      //待收货情况
    @BindView(R.id.tv_wait_receive_num)
    TextView tv_wait_receive_num;          //待收货数量

    @BindView(R.id.layout_cancel)
    RelativeLayout layout_cancel;            //已取消情况
    @BindView(R.id.tv_cancel_num)
    TextView tv_cancel_num;                 //已取消数量

    @BindView(R.id.rv_menu)
    RecyclerView rv_menu;                   //菜单列表


    @BindView(R.id.toolbar)
    Toolbar toolbar;                        //标题栏
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;            //滚动布局
    /**
     * Pull-to-refresh container; its listener reloads user info, message count and order counts
     * after a one-second delay.
     */
    @BindView(R.id.refresh)
    RefreshLayout refresh;

    private Activity activity;
    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    /**
     * Stays null until a user_info response with data arrives; the settings, avatar and
     * verification taps do nothing while it is null, and it is passed as the "user" extra once
     * set.
     */
    private UserInfoBean userInfo;          //用户信息
    /**
     * Written only by the scroll listener and kept between 0 and the fade height, so it also gives
     * the toolbar's current opacity step.
     */
    private int mScrollY = 0;               //滑动到顶部的距离

    /**
     * Root of the inflated layout; it is the view returned to the fragment manager and the source
     * ButterKnife binds against.
     */
    private View viewParent;

    /**
     * The host activity must implement this; toCate is invoked when a screen launched from here
     * finishes with result code 2.
     */
    public interface ToCateLinstener {
        public void toCate();
    }

    private ToCateLinstener toCateLinstener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException at attach time if the host activity does not
        // implement ToCateLinstener, so the later call in onActivityResult never meets a wrong
        // type.
        toCateLinstener = (ToCateLinstener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes are not resolved
        // against a container here.
        viewParent = inflater.inflate(R.layout.fragment_mine, null);

        activity = getActivity();
        // Binding must happen before any bound field is used below, since every @BindView field is
        // null until this call.
        unbinder = ButterKnife.bind(this, viewParent);

        StatusBarUtil.immersive(activity);
        StatusBarUtil.setPaddingSmart(activity, toolbar);
        progressDialog = new ProgressDialog(activity);
        // The stored mobile, or an empty string when none is saved, appears right away without
        // waiting for the network.
        tv_mobile.setText(DBSharedPreferences.getPreferences().getResultString("mobile", ""));
        // The menu is set up synchronously; the three requests after it complete asynchronously in
        // any order, and each one writes to its own views.
        initMenu();         //初始化菜单
        getUserInfo();      //获取用户信息
        getOrderCount();    //获取订单数量
        getMessageCount();  //获取消息数量

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            // Position from the previous scroll event, used to decide whether this event still
            // recolors the toolbar.
            private int lastScrollY = 0;
            // Fade distance: 170 dp converted to pixels, the scroll offset at which the toolbar
            // becomes fully opaque.
            private int h = ScreenUtils.dip2px(activity, 170.0F);
            // RGB of the bar color with its alpha byte cleared, so the computed alpha can be OR-ed
            // into the top byte.
            private int color = ContextCompat.getColor(activity, R.color.bar) & 0x00ffffff;

            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The color is recomputed only when the previous position was below h; events that
                // follow one at or past h leave the color as it was.
                if (lastScrollY < h) {
                    scrollY = Math.min(h, scrollY);
                    mScrollY = scrollY > h ? h : scrollY;
                    // Alpha is 255 scaled by the scroll fraction and shifted into the top byte.
                    // For example, with h = 510 px and scrollY = 255, 255*255/510 = 127, which
                    // gives 0x7F000000 | color, a half-transparent bar. At scrollY >= h, the alpha
                    // is 0xFF.
                    toolbar.setBackgroundColor(255 * mScrollY / h << 24 | color);
                }
                lastScrollY = scrollY;
            }
        });

        // Starts fully transparent so the header shows through until the first scroll event sets
        // an alpha.
        toolbar.setBackgroundColor(Color.TRANSPARENT);

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The reload starts one second after the pull, on the refresh layout's view.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getUserInfo();      //获取用户信息
                        getMessageCount();  //获取消息数量
                        getOrderCount();    //获取订单数量
                        // The spinner is closed right after the three requests are sent, not when
                        // their responses arrive.
                        refreshLayout.finishRefresh();
                    }
                }, 1000);
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("message_count");
        // Registered on the host activity rather than the fragment; the matching unregister is in
        // onDestroy.
        activity.registerReceiver(myBroadcastReceiver, filter);


        // All header and order views share onClick, which tells them apart by identity.
        iv_message.setOnClickListener(this);
        iv_head.setOnClickListener(this);
        iv_setup.setOnClickListener(this);
        tv_order_all.setOnClickListener(this);
        layout_wait_pay.setOnClickListener(this);
        layout_complete.setOnClickListener(this);
        layout_wait_receive.setOnClickListener(this);
        layout_cancel.setOnClickListener(this);
        tv_authenticate.setOnClickListener(this);

        return viewParent;
    }

    /**
     * Any sender can refresh the badge by broadcasting the "message_count" action; other actions
     * are only logged.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.e("----收到广播" + action);
            if (action.equals("message_count")) {
                getMessageCount();
            }
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs when a hide or show transaction changes this fragment's visibility; becoming
        // visible reloads all three data sources.
        super.onHiddenChanged(hidden);
        //可见 时执行刷新数据
        if (!hidden) {
            getUserInfo();      //获取用户信息
            getOrderCount();    //获取订单数量
            getMessageCount();  //获取消息数量
        }
    }

    /**
     * Every screen opened here uses request code 1 so that returning triggers the reload in
     * onActivityResult. The "pos" extra does not follow the on-screen order: all orders 0,
     * awaiting payment 1, awaiting delivery 2, awaiting pickup 3, cancelled 5.
     */
    @Override
    public void onClick(View view) {
        if (view == iv_message) {
            //点击消息
            startActivityForResult(new Intent(activity, MessageActivity.class), 1);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (view == iv_setup || view == iv_head) {
            //点击设置
            if (userInfo == null) {
                // Taps before the first successful user_info response are ignored, because the
                // settings screen receives userInfo as an extra.
                return;
            }
            startActivityForResult(new Intent(activity, SetupActivity.class).putExtra("user", userInfo), 1);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (view == tv_authenticate) {
            //点击实名认证
            if (userInfo == null) {
                // Same guard as for settings: the verification screen also needs the loaded user
                // object.
                return;
            }
            startActivityForResult(new Intent(activity, RealNameAuthenticationActivity.class).putExtra("user", userInfo), 1);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (view == tv_order_all) {
            //点击订单
            startActivityForResult(new Intent(activity, OrderActivity.class).putExtra("pos", 0), 1);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (view == layout_wait_pay) {
            //待付款
            startActivityForResult(new Intent(activity, OrderActivity.class).putExtra("pos", 1), 1);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (view == layout_complete) {
            //待自提
            startActivityForResult(new Intent(activity, OrderActivity.class).putExtra("pos", 3), 1);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (view == layout_wait_receive) {
            //待收货
            startActivityForResult(new Intent(activity, OrderActivity.class).putExtra("pos", 2), 1);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } else if (view == layout_cancel) {
            //已取消
            startActivityForResult(new Intent(activity, OrderActivity.class).putExtra("pos", 5), 1);
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }


    /**
     * Sets up the shortcut grid, whose click positions 0 to 5 each map to one action; any other
     * position does nothing.
     */
    private void initMenu() {
        //初始化菜单
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Width fills the parent and height wraps the content, so every row of the grid is laid
        // out inside the outer scroll view.
        rv_menu.setLayoutParams(params);
        rv_menu.setLayoutManager(new GridLayoutManager(activity, 3));
        // With nested scrolling off, the outer NestedScrollView handles all scrolling instead of
        // the grid scrolling on its own.
        rv_menu.setNestedScrollingEnabled(false);
        MineMenuAdapter adapter = new MineMenuAdapter(activity, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // Only the coupon entry is started from this fragment with request code 1; the
                // others go through AppUtils.startActivity.
                switch (position) {
                    case 0:
                        //优惠券
                        startActivityForResult(new Intent(activity, CouponActivity.class), 1);
                        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                        break;
                    case 1:
                        //积分
                        AppUtils.startActivity(activity, new Intent(activity, ScoreManageActivity.class), false);
                        break;
                    case 2:
                        //地址
                        AppUtils.startActivity(activity, new Intent(activity, AddressActvity.class).putExtra("type", 1), false);
                        break;
                    case 3:
                        //客服
                        getServiceMobile();
                        break;
                    case 4:
                        //问题
                        AppUtils.startActivity(activity, new Intent(activity, ProblemActivity.class), false);
                        break;
                    case 5:
                        //商品需求
                        AppUtils.startActivity(activity, new Intent(activity, GoodsDemandActivity.class), false);
                        break;
                }
            }
        });
        rv_menu.setAdapter(adapter);
    }


    /**
     * Fetches the service number from the "system" endpoint and hands it to showMobile. Error and
     * failure callbacks are empty, so the only visible outcome is the dialog on success.
     */
    private void getServiceMobile() {
        //获取客服电话
        RestClient.builder().url("index?method=system")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseDataResponse<SystemDataBean> baseResponse = JSON.parseObject(response, new TypeReference<BaseDataResponse<SystemDataBean>>() {
                        });
                        // Only a response that carries a data object opens the dialog.
                        if (baseResponse.getData() != null) {
                            SystemDataBean systemDataBean = baseResponse.getData();
                            showMobile(systemDataBean.getMobile());
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {
            }
        }).build().post();
    }

    /**
     * Fills a centered two-button dialog with the number. Confirm dials it and cancel closes it.
     */
    private void showMobile(final String mobile) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_common1, null);
        Dialog dialog = MyDialog.myCenterDialog(activity, dialogView);
        TextView tv_content = dialogView.findViewById(R.id.tv_content);
        TextView tv_confirm = dialogView.findViewById(R.id.tv_confirm);
        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);

        // String concatenation turns a null mobile into the text "null" instead of throwing.
        tv_content.setText("" + mobile);
        tv_confirm.setText("呼叫");

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the dialer starts, so it is already gone when the
                // user comes back.
                dialog.dismiss();
                AppUtils.callPhone(activity, mobile);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Loads the profile, stores it in userInfo, draws the avatar and sets the verification label.
     * Error, failure and request hooks are empty, so on any failure the previous values stay.
     */
    private void getUserInfo() {
        // 获取用户信息
        RestClient.builder().url("index?method=user_info")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Once the fragment has left its activity, no image load is started on it.
                        if (getActivity() == null) return;
                        BaseDataResponse<UserInfoBean> responseBase = JSON.parseObject(response, new TypeReference<BaseDataResponse<UserInfoBean>>() {
                        });
                        if (responseBase.getData() != null) {
                            userInfo = responseBase.getData();
                            // The avatar is loaded as a bitmap and cropped to a circle.
                            Glide.with(activity).asBitmap().circleCrop().load(userInfo.getHead_img()).into(iv_head);
                            // A blank or missing certification is treated as "0", which falls
                            // through to the unverified label.
                            String certification = AppUtils.checkBlankSpace(userInfo.getCertification()) ? "0" : userInfo.getCertification();
                            // Codes map as follows: "1" verified, "2" under review, "3" failed;
                            // any other value, including "0", shows unverified.
                            if (certification.equals("1")) {
                                //已认证
                                tv_authenticate.setText("已认证");
                            } else if (certification.equals("2")) {
                                //审核中
                                tv_authenticate.setText("审核中");
                            } else if (certification.equals("3")) {
                                //认证失败
                                tv_authenticate.setText("认证失败");
                            } else {
                                //未认证
                                tv_authenticate.setText("未认证");
                            }
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {

            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {

            }
        }).onRequest(new IRequest() {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestEnd() {

            }
        }).build().post();

    }

    /**
     * Loads per-status order counts and updates the awaiting-payment and awaiting-delivery badges.
     * Null or empty data leaves both badges as they were.
     */
    private void getOrderCount() {
        //获取订单数量
        RestClient.builder().url("index?method=order_count")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseListDataResponse<OrderNumBean> baseResponse = JSON.parseObject(response, new TypeReference<BaseListDataResponse<OrderNumBean>>() {
                        });
                        if (baseResponse.getData() != null && baseResponse.getData().size() > 0) {
                            // Slots by status: "1" to 0, "2" to 1, "3" to 2, "4" to 3, "5" to 4
                            // and "-1" to 5. Statuses missing from the response stay at 0.
                            long[] nums = new long[6];
                            for (int j = 0; j < baseResponse.getData().size(); j++) {
                                OrderNumBean orderNumBean = baseResponse.getData().get(j);
                                // Null list entries are skipped instead of failing the whole
                                // update.
                                if (orderNumBean == null) {
                                    continue;
                                }
                                // A blank status becomes "" and matches no branch, so its count is
                                // dropped.
                                String status = AppUtils.checkBlankSpace(orderNumBean.getStatus()) ? "" : orderNumBean.getStatus();
                                // If a status appears twice, the later entry's count overwrites
                                // the earlier one.
                                if (status.equals("1")) {
                                    //待付款
                                    nums[0] = orderNumBean.getNum();
                                } else if (status.equals("2")) {
                                    //待收货
                                    nums[1] = orderNumBean.getNum();
                                } else if (status.equals("3")) {
                                    nums[2] = orderNumBean.getNum();
                                } else if (status.equals("4")) {
                                    nums[3] = orderNumBean.getNum();
                                } else if (status.equals("5")) {
                                    nums[4] = orderNumBean.getNum();
                                } else if (status.equals("-1")) {
                                    nums[5] = orderNumBean.getNum();
                                }
                            }

                            // Only slots 0 and 1 reach the views. Any exception while updating
                            // them is swallowed, leaving the badges in their last state.
                            try {
                                //待付款
                                if (nums[0] > 0) {
                                    // Counts above 99 are capped in the text; for example, 150
                                    // shows "99+" and 7 shows "7".
                                    if (nums[0] > 99) {
                                        tv_wait_pay_num.setText("99+");
                                    } else {
                                        tv_wait_pay_num.setText("" + nums[0]);
                                    }
                                    tv_wait_pay_num.setVisibility(View.VISIBLE);
                                } else {
                                    // A count of zero or less hides the badge and frees its space.
                                    tv_wait_pay_num.setVisibility(View.GONE);
                                }

                                //待收货
                                if (nums[1] > 0) {
                                    if (nums[1] > 99) {
                                        tv_wait_receive_num.setText("99+");
                                    } else {
                                        tv_wait_receive_num.setText("" + nums[1]);
                                    }
                                    tv_wait_receive_num.setVisibility(View.VISIBLE);
                                } else {
                                    tv_wait_receive_num.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                }).failure(new IFailure() {
            @Override
            public void onFailure() {

            }
        }).error(new IError() {
            @Override
            public void onError(int code, String msg) {

            }
        }).build().post();
    }


    /**
     * Loads the unread message count into the toolbar badge. It is called from creation, refresh,
     * visibility changes, returns from request code 1 and the "message_count" broadcast.
     */
    private void getMessageCount() {
        //获取消息数量
        RestClient.builder().url("index?method=message_count")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseDataResponse<MessageCountBean> baseResponse = JSON.parseObject(response, new TypeReference<BaseDataResponse<MessageCountBean>>() {
                        });
                        if (baseResponse.getData() != null) {
                            try {
                                long num = baseResponse.getData().getNum();
                                // Same badge rule as the order counts: 0 or less hides it, 1 to 99
                                // shows the number, and more than 99 shows "99+".
                                if (num > 0) {
                                    if (num > 99) {
                                        tv_message_num.setText("99+");
                                    } else {
                                        tv_message_num.setText("" + num);
                                    }
                                    tv_message_num.setVisibility(View.VISIBLE);
                                } else {
                                    tv_message_num.setVisibility(View.GONE);
                                }
                            } catch (Exception w) {

                            }
                        }
                    }
                }).error(new IError() {
            @Override
            public void onError(int code, String msg) {

            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {

            }
        }).build().post();
    }


    /**
     * Any screen started here with request code 1 triggers a full reload on return, whatever its
     * result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            //返回后刷新数据
            getUserInfo();      //获取用户信息
            getOrderCount();    //获取订单数量
            getMessageCount();  //获取消息数量
        }

        // Checked separately from the request code: result code 2 from any launched screen asks
        // the host to switch to the category view, after any reload above has been sent.
        if (resultCode == 2) {
            toCateLinstener.toCate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreateView; the activity field set there is
        // used to unregister.
        activity.unregisterReceiver(myBroadcastReceiver);
    }
}
