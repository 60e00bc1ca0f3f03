/*
 * Shows a goods list with three day tabs, loads it from the server page by page, and lets the user
 * change cart quantities from each row. onCreateView binds the views, builds the adapter in
 * initView, asks for the tab menu through getMenu and loads page 1 through setRefresh. Tab clicks,
 * pull-to-refresh and load-more all end in getGoods, whose replies check the shared page and id
 * fields. Quantity changes from the row buttons or the number dialog go through EditNum, which
 * posts the new count, updates the row, sends a "car_num" broadcast and may animate.
 * onActivityResult copies the counts chosen on the details screen back into matching rows.
 */
package com.valdaren.mall.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.paradoxie.shopanimlibrary.AniManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.home.GoodsDetailsActivity;
import com.valdaren.mall.adapter.Home2GoodsAdapter;
import com.valdaren.mall.base.BaseFragment;
import com.valdaren.mall.bean.SpecNumBean;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.PageBean;
import com.valdaren.mall.bean.response.RushBean;
import com.valdaren.mall.bean.response.RushBuyBean;
import com.valdaren.mall.bean.response.RushGoodsBean;
import com.valdaren.mall.bean.response.RushListBean;
import com.valdaren.mall.bean.response.SpecBean;
import com.valdaren.mall.db.DBSharedPreferences;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.weight.MyDialog;
import com.valdaren.mall.weight.MyToast;
import com.valdaren.mall.weight.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

public class Home2Fragment extends BaseFragment implements View.OnClickListener {

    private View viewParent;
    private Unbinder unbinder;
    private Activity activity;
    @BindView(R.id.layout_yesterday)
    LinearLayout layout_yesterday;
    @BindView(R.id.layout_today)
    LinearLayout layout_today;
    @BindView(R.id.layout_tomorrow)
    LinearLayout layout_tomorrow;
    @BindView(R.id.iv_yesterday)
    ImageView iv_yesterday;
    @BindView(R.id.iv_today)
    ImageView iv_today;
    @BindView(R.id.iv_tomorrow)
    ImageView iv_tomorrow;
    @BindView(R.id.tv_yesterday)
    TextView tv_yesterday;
    @BindView(R.id.tv_today)
    TextView tv_today;
    @BindView(R.id.tv_tomorrow)
    TextView tv_tomorrow;
    @BindView(R.id.tv_yesterday_status)
    TextView tv_yesterday_status;
    @BindView(R.id.tv_today_status)
    TextView tv_today_status;
    @BindView(R.id.tv_tomorrow_status)
    TextView tv_tomorrow_status;
    @BindView(R.id.rv_goods)
    RecyclerView rv_goods;
    @BindView(R.id.refresh)
    RefreshLayout refresh;

    /**
     * The page the next goods request asks for. setRefresh resets it to 1, load-more raises it,
     * and a failed load lowers it again; replies compare their own page against it.
     */
    private int page = 1;
    /**
     * The page size sent with every goods request; the server's max_page decides when loading
     * stops.
     */
    private int size = 20;
    //0昨天，1今天，2明天
    private int id = 1;

    /**
     * Stays null until initView runs; getGoods and setRefresh do nothing before then.
     */
    private Home2GoodsAdapter goodsAdapter;
    /**
     * The list the adapter reads. A page-1 reply replaces it, and later pages append to it.
     */
    private List<RushGoodsBean> goodsBeans = new ArrayList<>();
    /**
     * One animator is reused for every add-to-cart ball; each call sets its duration, start and
     * end again.
     */
    private AniManager mAniManager;
    private ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewParent = inflater.inflate(R.layout.fragment_home2, null);
        activity = getActivity();
        unbinder = ButterKnife.bind(this, viewParent);
        progressDialog = new ProgressDialog(activity);
        mAniManager = new AniManager();
        // initView must run before setRefresh, because setRefresh returns early while the adapter
        // is null.
        initView();
        getMenu();
        // The today tab is the one loaded first, to match the indicator the layout starts with.
        id = 1;
        setRefresh();

        //刷新、加载
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The reload is sent one second after the pull. The spinner is finished as soon as
                // the request is sent, not when the reply arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRefresh();
                        refreshLayout.finishRefresh();
                    }
                }, 1000);
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                /** 加载更多*/
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    public void run() {
                        // The page is raised before the request and lowered again on error or
                        // failure, so a failed page is asked for again on the next load.
                        page++;
                        // finishLoadMore follows right after the request is sent, so the footer
                        // closes before the page has arrived.
                        getGoods();
                        refreshLayout.finishLoadMore();
                    }
                }, 1000);
            }
        });

        layout_yesterday.setOnClickListener(this);
        layout_today.setOnClickListener(this);
        layout_tomorrow.setOnClickListener(this);
        return viewParent;
    }

    private void initView() {
        // Load-more stays off until a goods reply reports more pages than the one asked for.
        refresh.setNoMoreData(true);

        // The tabs stay unclickable until the getMenu reply enables those it names.
        layout_yesterday.setEnabled(false);
        layout_today.setEnabled(false);
        layout_tomorrow.setEnabled(false);

        rv_goods.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter takes five listeners in order: open details, add one, remove one, add one
        // again, and open the number dialog. All of them read the row through its position in
        // goodsBeans.
        goodsAdapter = new Home2GoodsAdapter(activity, goodsBeans, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // Request code 1 with the row position as "pos"; onActivityResult reads "pos" back
                // to find which goods changed.
                startActivityForResult(new Intent(activity, GoodsDetailsActivity.class)
                        .putExtra("id", goodsBeans.get(position).getG_id())
                        .putExtra("pos", position), 1);
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                RushGoodsBean goodsBean = goodsBeans.get(position);
                if (goodsBean == null) {
                    return;
                }
                SpecBean specBean = goodsBean.getNorm();
                if (specBean == null) {
                    return;
                }
                long stock = specBean.getStock();
                long num = specBean.getG_number();
                // With stock 5 and a count of 5, this shows the out-of-stock toast and no request
                // is sent; at a count of 4 it asks for 5.
                if (num >= stock) {
                    MyToast.showCenterShort(activity, "库存不足");
                    return;
                }
                EditNum(view, position, num + 1);
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                RushGoodsBean goodsBean = goodsBeans.get(position);
                if (goodsBean == null) {
                    return;
                }
                SpecBean specBean = goodsBean.getNorm();
                if (specBean == null) {
                    return;
                }
                long num = specBean.getG_number();
                // At 0 nothing is sent, so the count never goes below zero.
                if (num > 0) {
                    EditNum(view, position, num - 1);
                }
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                RushGoodsBean goodsBean = goodsBeans.get(position);
                if (goodsBean == null) {
                    return;
                }
                SpecBean specBean = goodsBean.getNorm();
                if (specBean == null) {
                    return;
                }
                long stock = specBean.getStock();
                long num = specBean.getG_number();
                if (num >= stock) {
                    MyToast.showCenterShort(activity, "库存不足");
                    return;
                }
                EditNum(view, position, num + 1);
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                showNum(position);
            }
        });
        rv_goods.setAdapter(goodsAdapter);

    }

    /**
     * Posts the whole new count as "num" with the goods and spec ids. The local row changes only
     * on success, so a failed post leaves the shown count as it was. A null view (from the dialog)
     * skips the animation.
     */
    private void EditNum(View view, int position, long num) {
        // The goods as tapped: a reload before the reply may have moved them to another row.
        RushGoodsBean goodsBean = goodsBeans.get(position);
        HashMap<String, Object> params = new HashMap<>();
        params.put("g_id", goodsBeans.get(position).getG_id());
        params.put("gn_id", goodsBeans.get(position).getNorm().getGn_id());
        params.put("num", num);

        RestClient.builder()
                .url("index?method=car_operation")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        //更新数量
                        int row = goodsBeans.indexOf(goodsBean);
                        SpecBean specBean = goodsBean.getNorm();
                        specBean.setG_number(num);
                        goodsBean.setNorm(specBean);
                        if (row > -1) {
                            goodsBeans.set(row, goodsBean);
                            // The payload lets the adapter do a partial rebind instead of a full
                            // redraw of the row.
                            goodsAdapter.notifyItemChanged(row, "1");
                        }

                        //发送广播更新购物车
                        Intent intent = new Intent();
                        // An implicit broadcast with action "car_num", so that receivers elsewhere
                        // can refresh the cart count.
                        intent.setAction("car_num");
                        activity.sendBroadcast(intent);

                        //加购动画
                        if (view != null){
                            startAnim(view);
                        }
                    }
                })
                .error(new IError() {
                    // Error and failure replies change nothing here: the row keeps its old count
                    // and no message is shown.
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
     * Requests one page for the current tab. A page-1 reply replaces the list; any later page is
     * appended. Failures step the page back so the same page can be asked for again.
     */
    private void getGoods() {
        if (goodsAdapter == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // The reply is read against the page and tab it asked for, and dropped once another tab
        // or a refresh has started the list again, or once the views are unbound at destroy.
        final int asked = page;
        final int tab = id;
        params.put("page", page);
        params.put("size", size);
        params.put("id", id);

        RestClient.builder()
                .url("index?method=rush_goods")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Drops stale replies. Example: page 3 is in flight and the user switches
                        // tab, so id changes and setRefresh sets page to 1; then 3 > 1 and tab !=
                        // id both reject the reply. A null refresh means the views were unbound.
                        if (asked > page || tab != id || refresh == null) {
                            return;
                        }
                        BaseDataResponse<PageBean<RushGoodsBean>> baseDataResponse = JSON.parseObject(response, new TypeReference<BaseDataResponse<PageBean<RushGoodsBean>>>() {
                        });
                        if (baseDataResponse.getData() != null) {
                            PageBean<RushGoodsBean> pageBean = baseDataResponse.getData();
                            // Example: asking page 2 of max_page 5 turns load-more on; asking page
                            // 5 of 5 turns it off.
                            if (asked < pageBean.getMax_page()) {
                                refresh.setNoMoreData(false);
                            } else {
                                refresh.setNoMoreData(true);
                            }
                            if (pageBean.getData() != null) {
                                // Only page 1 clears, so a refresh or tab switch replaces the list
                                // while load-more appends to it.
                                if (asked == 1) {
                                    goodsBeans.clear();
                                }
                                goodsBeans.addAll(pageBean.getData());
                                goodsAdapter.notifyDataSetChanged();
                            } else {
                                // A page-1 reply with no items empties the list, so the last tab's
                                // goods are not left on screen.
                                if (asked == 1) {
                                    goodsBeans.clear();
                                    goodsAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // The same rule holds when the reply has no data object at all.
                            if (asked == 1) {
                                goodsBeans.clear();
                                goodsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        // Example: page 3 fails while page is still 3, so page becomes 2 and the
                        // next load-more asks for 3 again. The page never goes below 1. If a
                        // refresh has reset page in the meantime, asked no longer equals page and
                        // nothing is changed.
                        if (asked == page && page > 1) {
                            page--;
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        if (asked == page && page > 1) {
                            page--;
                        }
                    }
                })
                .build()
                .post();
    }

    /**
     * Asks once for the three tab headers. Each tab present in the reply is enabled and labelled
     * with its start time. Only today's tab also gets a status, based on is_work.
     */
    private void getMenu() {
        RestClient.builder()
                .url("index?method=rush_list")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseDataResponse<RushListBean> baseDataResponse = JSON.parseObject(response, new TypeReference<BaseDataResponse<RushListBean>>() {
                        });
                        // Views unbound at destroy take no reply.
                        if (baseDataResponse.getData() != null && layout_yesterday != null) {
                            if (baseDataResponse.getData().getRush0() != null) {
                                layout_yesterday.setEnabled(true);
                                RushBean yesterday = baseDataResponse.getData().getRush0();
                                if (yesterday.getRush() != null) {
                                    RushBuyBean yesterdayBuyBean = yesterday.getRush();
                                    // A blank start time leaves just the day label.
                                    tv_yesterday.setText("昨天" + (AppUtils.checkBlankSpace(yesterdayBuyBean.getStart_time()) ? "" : yesterdayBuyBean.getStart_time()));
                                }
                            }
                            if (baseDataResponse.getData().getRush1() != null) {
                                layout_today.setEnabled(true);
                                RushBean today = baseDataResponse.getData().getRush1();
                                if (today.getRush() != null) {
                                    RushBuyBean todayBuyBean = today.getRush();
                                    tv_today.setText("今天" + (AppUtils.checkBlankSpace(todayBuyBean.getStart_time()) ? "" : todayBuyBean.getStart_time()));
                                    // A blank is_work counts as "0", so only the exact value "1"
                                    // shows the in-progress status; anything else shows the
                                    // starting-soon status.
                                    String isBuy = AppUtils.checkBlankSpace(todayBuyBean.getIs_work()) ? "0" : todayBuyBean.getIs_work();
                                    if (isBuy.equals("1")) {
                                        tv_today_status.setText("抢购进行中");
                                    } else {
                                        tv_today_status.setText("即将开场");
                                    }
                                }
                            }
                            if (baseDataResponse.getData().getRush2() != null) {
                                layout_tomorrow.setEnabled(true);
                                RushBean tomorrow = baseDataResponse.getData().getRush2();
                                if (tomorrow.getRush() != null) {
                                    RushBuyBean tomorrowBuyBean = tomorrow.getRush();
                                    tv_tomorrow.setText("明天" + (AppUtils.checkBlankSpace(tomorrowBuyBean.getStart_time()) ? "" : tomorrowBuyBean.getStart_time()));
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
                .build()
                .post();
    }

    /**
     * The tapped tab gets 18sp white text and a visible indicator; the other two get 16sp text in
     * white60 with the indicator hidden. Then the tab id is set and page 1 is loaded.
     */
    @Override
    public void onClick(View v) {
        if (v == layout_yesterday) {
            tv_yesterday.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv_today.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_tomorrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            tv_yesterday.setTextColor(ContextCompat.getColor(activity, R.color.white));
            tv_today.setTextColor(ContextCompat.getColor(activity, R.color.white60));
            tv_tomorrow.setTextColor(ContextCompat.getColor(activity, R.color.white60));
            tv_yesterday_status.setTextColor(ContextCompat.getColor(activity, R.color.white));
            tv_today_status.setTextColor(ContextCompat.getColor(activity, R.color.white60));
            tv_tomorrow_status.setTextColor(ContextCompat.getColor(activity, R.color.white60));

            iv_yesterday.setVisibility(View.VISIBLE);
            iv_today.setVisibility(View.INVISIBLE);
            iv_tomorrow.setVisibility(View.INVISIBLE);

            // id must change before setRefresh, because getGoods copies it into the request and
            // into the reply's tab check.
            id = 0;
            setRefresh();
        } else if (v == layout_today) {
            tv_yesterday.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_today.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv_tomorrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            tv_yesterday.setTextColor(ContextCompat.getColor(activity, R.color.white60));
            tv_today.setTextColor(ContextCompat.getColor(activity, R.color.white));
            tv_tomorrow.setTextColor(ContextCompat.getColor(activity, R.color.white60));
            tv_yesterday_status.setTextColor(ContextCompat.getColor(activity, R.color.white60));
            tv_today_status.setTextColor(ContextCompat.getColor(activity, R.color.white));
            tv_tomorrow_status.setTextColor(ContextCompat.getColor(activity, R.color.white60));

            iv_yesterday.setVisibility(View.INVISIBLE);
            iv_today.setVisibility(View.VISIBLE);
            iv_tomorrow.setVisibility(View.INVISIBLE);

            id = 1;
            setRefresh();
        } else if (v == layout_tomorrow) {
            tv_yesterday.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_today.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv_tomorrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            tv_yesterday.setTextColor(ContextCompat.getColor(activity, R.color.white60));
            tv_today.setTextColor(ContextCompat.getColor(activity, R.color.white60));
            tv_tomorrow.setTextColor(ContextCompat.getColor(activity, R.color.white));
            tv_yesterday_status.setTextColor(ContextCompat.getColor(activity, R.color.white60));
            tv_today_status.setTextColor(ContextCompat.getColor(activity, R.color.white60));
            tv_tomorrow_status.setTextColor(ContextCompat.getColor(activity, R.color.white));

            iv_yesterday.setVisibility(View.INVISIBLE);
            iv_today.setVisibility(View.INVISIBLE);
            iv_tomorrow.setVisibility(View.VISIBLE);

            id = 2;
            setRefresh();
        }
    }

    /**
     * Opens a dialog for typing a count, filled with the row's current count and with the cursor
     * at its end. Confirm checks the input and sends it through EditNum. Cancel only closes the
     * dialog.
     */
    private void showNum(int position) {
        View dialog_view = getLayoutInflater().inflate(R.layout.dialog_num, null);
        final Dialog dialog = MyDialog.myCenterDialog2(activity, dialog_view);
        EditText et_num = dialog_view.findViewById(R.id.et_num);
        TextView tv_cancel = dialog_view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = dialog_view.findViewById(R.id.tv_confirm);

        RushGoodsBean goodsBean = goodsBeans.get(position);
        if (goodsBean != null) {
            SpecBean specBean = goodsBean.getNorm();
            if (specBean != null) {
                et_num.setText(specBean.getG_number() + "");
            }
        }
        // If the row or its spec is null the field stays empty, and the selection falls at 0.
        et_num.setSelection(et_num.getText().toString().length());

        // The keyboard is asked for 300 ms later, by which time the dialog has been shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //打开软键盘
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_num, 0);
            }
        }, 300);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.checkBlankSpace(et_num.getText().toString())) {
                    MyToast.showCenterShort(activity, "请输入商品数量");
                    return;
                }
                // Non-numeric or too-long input throws NumberFormatException, and the catch asks
                // for a quantity and leaves the dialog open.
                try {
                    long num = Long.parseLong(et_num.getText().toString());
                    // Zero or negative input is refused with the same prompt as blank input.
                    if (num <= 0) {
                        MyToast.showCenterShort(activity, "请输入商品数量");
                        return;
                    }
                    // Unlike the add button, a count equal to stock is allowed: with stock 10,
                    // typing 10 is sent, and typing 12 gives the out-of-stock toast.
                    if (num > goodsBeans.get(position).getNorm().getStock()) {
                        MyToast.showCenterShort(activity, "库存不足");
                        return;
                    }
                    // A null view means no animation for counts typed in the dialog.
                    EditNum(null, position, Long.parseLong(et_num.getText().toString()));
                    //关闭软键盘
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    dialog.dismiss();
                } catch (Exception e) {
                    MyToast.showCenterShort(activity, "请输入商品数量");
                }
            }
        });
    }

    /**
     * Flies a small ball from the tapped view to a target point stored in preferences under "x"
     * and "y", over 500 ms. A stored x of 0 means no target has been saved, so nothing runs. The
     * same is true when the view's window position is 0 on either axis.
     */
    public void startAnim(View view) {
        if (0 == DBSharedPreferences.getPreferences().getResultInt("x", 0)) {
            return;
        }
        int[] startLocation = new int[2];
        final int[] endLocation = new int[2];
        view.getLocationInWindow(startLocation);
        if (startLocation[0] == 0 || startLocation[1] == 0) {
            return;
        }
        ImageView img_ball = new ImageView(activity);
        img_ball.setImageResource(R.drawable.dot_bar_15);
        mAniManager.setTime(500);
        endLocation[0] = DBSharedPreferences.getPreferences().getResultInt("x", 0);
        endLocation[1] = DBSharedPreferences.getPreferences().getResultInt("y", 0);

        mAniManager.setAnim(activity, img_ball, startLocation, endLocation);

        mAniManager.setOnAnimListener(new AniManager.AnimListener() {
            @Override
            public void setAnimBegin(AniManager aniManager) {

            }

            @Override
            public void setAnimEnd(AniManager aniManager) {
            }
        });
    }

    //商品列表刷新
    public void setRefresh() {
        // Calls made before initView are ignored, because there is no adapter yet to show the
        // reply.
        if (goodsAdapter == null) {
            return;
        }
        // page is reset before getGoods so that the request and its reply both see page 1, and any
        // load-more reply still in flight fails the asked > page check.
        page = 1;
        getGoods();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding sets the bound views to null, which the reply callbacks check before they
        // touch the UI.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 92 carries the row position and, optionally, a "spec" list of counts. Every
        // row sharing that row's g_id is updated, and in each row only a spec whose gn_id matches
        // an entry takes that entry's count.
        if (resultCode == 92 && data != null) {
            int pos = data.getIntExtra("pos", -1);
            if (pos > -1) {
                // "pos" is read against the current list, so it points at the goods that were
                // tapped only if the list has not been reloaded since the details screen opened.
                RushGoodsBean goodsBean = goodsBeans.get(pos);
                for (int i = 0; i < goodsBeans.size(); i++) {
                    RushGoodsBean g = goodsBeans.get(i);
                    if (goodsBean.getG_id().equals(g.getG_id())) {
                        if (g.getNorm() != null) {
                            SpecBean specBean = g.getNorm();
                            if (data.getSerializableExtra("spec") != null){
                                List<SpecNumBean> specs = (List<SpecNumBean>) data.getSerializableExtra("spec");
                                for (int j = 0; j < specs.size(); j++) {
                                    if (specBean.getGn_id().equals(specs.get(j).getGn_id())) {
                                        specBean.setG_number(specs.get(j).getNum());
                                    }
                                }
                            }
                            g.setNorm(specBean);
                        }
                        goodsBeans.set(i, g);
                        // Each matching row is redrawn with the same partial-rebind payload that
                        // EditNum uses.
                        goodsAdapter.notifyItemChanged(i, "1");
                    }
                }
            }
        }
    }
}
