/*
 * Shows a paged list of goods that the user can open, collect or add to the cart. Pages are loaded
 * through the special_goods request into goodsBeans, a list the adapter shares. Pull-to-refresh
 * resets page to 1 and load-more advances it. getGoods tags each request with the page it asked
 * for, so replies that arrive late can be dropped. Row buttons send collect, uncollect or
 * cart-count requests and, on success, update only the rows concerned. Returning from the details
 * screen copies collection status and cart counts back into the list. Views are bound in
 * onCreateView before any of this runs, and unbind in onDestroy clears them.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.valdaren.mall.adapter.Home1GoodsAdapter;
import com.valdaren.mall.base.BaseFragment;
import com.valdaren.mall.bean.SpecNumBean;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.GoodsBean;
import com.valdaren.mall.bean.response.PageBean;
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
import java.util.Map;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

public class Home3Fragment extends BaseFragment {

    /**
     * Returned by ButterKnife.bind and released in onDestroy, which sets rv_goods and refresh back
     * to null.
     */
    private Unbinder unbinder;
    private View viewParent;
    private Activity activity;
    private ProgressDialog progressDialog;
    @BindView(R.id.rv_goods)
    RecyclerView rv_goods;
    private Home1GoodsAdapter goodsAdapter;
    private AniManager mAniManager;
    /**
     * Current page of the goods list, counted from 1. setRefresh sets it to 1, load-more adds 1,
     * and a failed newest request above page 1 takes that 1 back.
     */
    private int page = 1;
    /**
     * Number of goods asked for per page, sent with every getGoods request.
     */
    private int size = 20;
    /**
     * Backing list handed to the adapter, so a row changes on screen only after this list is
     * changed and the adapter is notified.
     */
    private List<GoodsBean> goodsBeans = new ArrayList<>();
    @BindView(R.id.refresh)
    RefreshLayout refresh;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against a
        // container.
        viewParent = inflater.inflate(R.layout.fragment_home3, null);
        activity = getActivity();
        unbinder = ButterKnife.bind(this, viewParent);
        progressDialog = new ProgressDialog(activity);
        mAniManager = new AniManager();
        // initView must run before setRefresh, because setRefresh and getGoods do nothing while
        // goodsAdapter is null.
        initView();
        setRefresh();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // After 500 ms the list goes back to page 1. finishRefresh is called right after
                // the request is sent, not when its reply arrives.
                refreshLayout.getLayout().postDelayed(() -> {
                    setRefresh();
                    refreshLayout.finishRefresh();
                }, 500);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(() -> {
                    // The page is advanced before the request and rolled back if the request
                    // fails, so a failed load-more asks for that page again next time.
                    page += 1;
                    getGoods();
                    // finishLoadMore also runs as soon as the request is posted, so the footer
                    // closes before the new page is shown.
                    refreshLayout.finishLoadMore();
                }, 500);
            }
        });
        return viewParent;
    }

    /**
     * Sets up the vertical list and its adapter with five click handlers, in this order: open
     * details, toggle collection, add one, remove one, and type a count. Each handler gets the row
     * position and reads goodsBeans at that index.
     */
    private void initView() {
        // Load-more starts switched off; getGoods turns it on only when a reply shows pages beyond
        // the one asked for.
        refresh.setNoMoreData(true);
        rv_goods.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv_goods.setNestedScrollingEnabled(false);
        goodsAdapter = new Home1GoodsAdapter(activity, goodsBeans, new MyOnClickListener() {
            @Override
            public void onClickListener(View v, int pos) {
                // Request code 1. The details screen's result comes back to onActivityResult
                // carrying this pos, which is used to find the goods again.
                startActivityForResult(new Intent(activity, GoodsDetailsActivity.class)
                        .putExtra("id", goodsBeans.get(pos).getG_id())
                        .putExtra("pos", pos), 1);
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View v, int pos) {
                // A blank collection status counts as not collected, so only "1" leads to
                // cancelCollect and any other value leads to collect.
                String collect_status = AppUtils.checkBlankSpace(goodsBeans.get(pos).getIs_collection()) ? "0" : goodsBeans.get(pos).getIs_collection();
                if (collect_status.equals("1")) {
                    cancelCollect(pos);
                } else {
                    collect(pos);
                }
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View v, int pos) {
                GoodsBean bean = goodsBeans.get(pos);
                if (bean == null) return;
                SpecBean norm = bean.getNorm();
                if (norm == null) return;
                long stock = norm.getStock();
                long num = norm.getG_number();
                // Adding stops once the count reaches stock. With stock 5, a count of 5 shows the
                // shortage toast, while a count of 4 sends 5.
                if (num >= stock) {
                    MyToast.showCenterShort(activity, "库存不足");
                    return;
                }
                num += 1;
                EditNum(v, pos, num);
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View v, int pos) {
                GoodsBean bean = goodsBeans.get(pos);
                if (bean == null) return;
                SpecBean norm = bean.getNorm();
                if (norm == null) return;
                long num = norm.getG_number();
                // The count never goes below 0: a count of 1 sends 0, and a count of 0 sends
                // nothing.
                if (num > 0) {
                    num -= 1;
                    EditNum(v, pos, num);
                }
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View v, int pos) {
                showNum(pos);
            }
        });

        rv_goods.setAdapter(goodsAdapter);
    }

    /**
     * Posts the request for the current page and merges the reply into goodsBeans.
     */
    private void getGoods() {
        if (goodsAdapter == null) return;
        final Map<String, Object> params = new HashMap<>();
        // The reply is read against the page it asked for, and dropped once a refresh has gone
        // back to an earlier page, or once the views are unbound at destroy.
        final int asked = page;
        params.put("page", page);
        params.put("size", size);
        RestClient.builder()
                .url("index?method=special_goods")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        if (asked > page || refresh == null) return;
                        BaseDataResponse<PageBean<GoodsBean>> bean = JSON.parseObject(response, new TypeReference<BaseDataResponse<PageBean<GoodsBean>>>() {
                        });
                        if (bean.getData() != null) {
                            PageBean<GoodsBean> pageBean = bean.getData();
                            // More pages exist only while the page asked for is below max_page.
                            // With max_page 3, a reply for page 2 reopens load-more and a reply
                            // for page 3 closes it.
                            if (asked < pageBean.getMax_page()) {
                                refresh.setNoMoreData(false);
                            } else {
                                refresh.setNoMoreData(true);
                            }
                            if (pageBean.getData() != null) {
                                // Page 1 replaces the list and later pages append to it. A missing
                                // payload empties the list for page 1 but leaves it as it is for
                                // later pages.
                                if (asked == 1) goodsBeans.clear();
                                goodsBeans.addAll(pageBean.getData());
                                goodsAdapter.notifyDataSetChanged();
                            } else {
                                if (asked == 1) {
                                    goodsBeans.clear();
                                    goodsAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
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
                        // Only the newest request moves page back, and never below 1. If page 2
                        // fails while page is still 2, page returns to 1; a failure for an older
                        // page changes nothing.
                        if (asked == page && page > 1) page -= 1;
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        if (asked == page && page > 1) page -= 1;
                    }
                })
                .build()
                .post();
    }

    /**
     * Sends num as the new cart count for the row's goods and its spec. Only on success is num
     * stored in the row, so an error or failure leaves the shown count unchanged. v is the tapped
     * button, used as the animation start, or null when the count came from the dialog.
     */
    private void EditNum(View v, int pos, long num) {
        final GoodsBean bean = goodsBeans.get(pos);
        final Map<String, Object> params = new HashMap<>();
        params.put("g_id", goodsBeans.get(pos).getG_id());
        params.put("gn_id", goodsBeans.get(pos).getNorm().getGn_id());
        params.put("num", num);
        RestClient.builder()
                .url("index?method=car_operation")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The row is looked up again when the response arrives, as a reload in
                        // between may have moved or dropped the tapped goods.
                        int row = goodsBeans.indexOf(bean);
                        SpecBean norm = bean.getNorm();
                        // The count is written to the bean even when the bean is no longer in the
                        // list; only the adapter refresh needs a row.
                        norm.setG_number(num);
                        bean.setNorm(norm);
                        if (row > -1) {
                            goodsBeans.set(row, bean);
                            goodsAdapter.notifyItemChanged(row, "1");
                        }
                        Intent intent = new Intent();
                        // Broadcasts the "car_num" action with no extras, so any receiver
                        // registered for it can react to the cart change.
                        intent.setAction("car_num");
                        activity.sendBroadcast(intent);
                        if (v != null) {
                            startAnim(v);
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
     * Opens a dialog for typing a row's cart count, filled in with the current count. On confirm
     * it checks the number and sends it through EditNum.
     */
    private void showNum(int pos) {
        View view = getLayoutInflater().inflate(R.layout.dialog_num, null);
        final Dialog dialog = MyDialog.myCenterDialog2(activity, view);
        final EditText et_num = view.findViewById(R.id.et_num);
        TextView cancelView = view.findViewById(R.id.tv_cancel);
        TextView confirmView = view.findViewById(R.id.tv_confirm);
        GoodsBean bean = goodsBeans.get(pos);
        if (bean != null) {
            SpecBean specBean = bean.getNorm();
            if (specBean != null) {
                et_num.setText("" + specBean.getG_number());
            }
        }
        // The keyboard is requested 300 ms later through a Handler created on the calling thread,
        // not at once.
        new Handler().postDelayed(() -> {
            //得到InputMethodManager的实例
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            //显示软键盘
            imm.showSoftInput(et_num, 0);
        }, 300);
        // Puts the cursor after the filled-in digits.
        et_num.setSelection(et_num.getText().toString().length());


        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.checkBlankSpace(et_num.getText().toString())) {
                    MyToast.showCenterShort(activity, "请输入商品数量");
                    return;
                }
                try {
                    // Non-numeric or overflowing input throws NumberFormatException, which the
                    // catch below answers by asking for a quantity, leaving the dialog open.
                    long num = Long.parseLong(et_num.getText().toString());
                    // A count must be at least 1 and at most the spec's stock. With stock 10, "0"
                    // asks for a quantity, "12" shows the shortage toast and "3" is sent.
                    if (num <= 0) {
                        MyToast.showCenterShort(activity, "请输入商品数量");
                        return;
                    }
                    if (num > goodsBeans.get(pos).getNorm().getStock()) {
                        MyToast.showCenterShort(activity, "库存不足");
                        return;
                    }
                    // No view is passed, so typed counts run no fly-to-cart animation. The dialog
                    // closes before the reply comes, whatever that reply turns out to be.
                    EditNum(null, pos, Long.parseLong(et_num.getText().toString()));
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).
                            hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//隐藏输入法
                    dialog.dismiss();

                } catch (Exception e) {
                    MyToast.showCenterShort(activity, "请输入商品数量");
                }
            }
        });
    }

    /**
     * Asks the server to remove the goods at pos from the collection. On success, every row with
     * that g_id is marked "0" and refreshed with payload "3".
     */
    private void cancelCollect(int pos) {
        final Map<String, Object> params = new HashMap<>();
        params.put("g_id", goodsBeans.get(pos).getG_id());
        RestClient.builder()
                .url("index?method=del_collect")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity, "取消成功");
                        // The same goods can sit in several rows, so every row with a matching
                        // g_id is updated, not only pos. The g_id is read from pos again when the
                        // reply arrives.
                        for (int i = 0; i < goodsBeans.size(); i++) {
                            if (goodsBeans.get(pos).getG_id().equals(goodsBeans.get(i).getG_id())) {
                                GoodsBean item = goodsBeans.get(i);
                                item.setIs_collection("0");
                                goodsBeans.set(i, item);
                                goodsAdapter.notifyItemChanged(i, "3");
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
     * Adds the goods at pos to the collection. On success, every row sharing its g_id is set to
     * "1" and refreshed with payload "2".
     */
    private void collect(int pos) {
        final Map<String, Object> params = new HashMap<>();
        params.put("g_id", goodsBeans.get(pos).getG_id());
        RestClient.builder()
                .url("index?method=collect")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity, "收藏成功");
                        for (int i = 0; i < goodsBeans.size(); i++) {
                            if (goodsBeans.get(pos).getG_id().equals(goodsBeans.get(i).getG_id())) {
                                GoodsBean item = goodsBeans.get(i);
                                item.setIs_collection("1");
                                goodsBeans.set(i, item);
                                goodsAdapter.notifyItemChanged(i, "2");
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
     * Sets up a small dot to fly from the tapped view to the cart position saved in preferences
     * under "x" and "y". It uses the shared AniManager with a 500 ms duration.
     */
    public void startAnim(View view) {
        int cartX = DBSharedPreferences.getPreferences().getResultInt("x",0);
        // A saved x of 0 means no cart position is available, so no animation is set up.
        if (cartX==0){
            return;
        }
        int[] endLocation = new int[2];
        int[] startLocation = new int[2];
        view.getLocationInWindow(startLocation);
        // A start point with either coordinate at 0 also cancels the animation.
        if (startLocation[0] == 0 || startLocation[1] == 0) {
            return;
        }
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.dot_bar_15);
        mAniManager.setTime(500);
        endLocation[0] = DBSharedPreferences.getPreferences().getResultInt("x",0);
        endLocation[1] = DBSharedPreferences.getPreferences().getResultInt("y",0);
        mAniManager.setAnim(activity, imageView, startLocation, endLocation);
        mAniManager.setOnAnimListener(new AniManager.AnimListener() {
            @Override
            public void setAnimBegin(AniManager manager) {

            }

            @Override
            public void setAnimEnd(AniManager manager) {

            }
        });
    }

    /**
     * Goes back to page 1 and reloads; any reply still due for a higher page is then dropped by
     * getGoods. Does nothing until the adapter exists.
     */
    public void setRefresh() {
        if (goodsAdapter != null) {
            page = 1;
            getGoods();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, refresh is null, so a goods reply that arrives later is ignored.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 92 with data is handled. The pos extra picks the goods, and every row
        // with the same g_id takes the "collect" extra as its collection status. When a "spec"
        // list is sent, each such row also takes the count for its own gn_id.
        if (resultCode == 92 && data != null) {
            int pos = data.getIntExtra("pos", -1);
            if (pos > -1) {
                GoodsBean item = goodsBeans.get(pos);
                for (int i = 0; i < goodsBeans.size(); i++) {
                    GoodsBean bean = goodsBeans.get(i);
                    if (item.getG_id().equals(bean.getG_id())) {
                        bean.setIs_collection(data.getStringExtra("collect"));
                        if (bean.getNorm() != null) {
                            SpecBean specBean = bean.getNorm();
                            if (data.getSerializableExtra("spec") != null) {
                                // Entries whose gn_id differs from the row's spec are ignored, and
                                // when several match, the last one wins.
                                List<SpecNumBean> specNumBeans = (List<SpecNumBean>) data.getSerializableExtra("spec");
                                for (int j = 0; j < specNumBeans.size(); j++) {
                                    if (specBean.getGn_id().equals(specNumBeans.get(j).getGn_id())) {
                                        specBean.setG_number(specNumBeans.get(j).getNum());
                                    }
                                }
                            }
                            bean.setNorm(specBean);
                        }
                        goodsBeans.set(i, bean);
                        goodsAdapter.notifyItemChanged(i, "1");
                    }
                }
            }
        }
    }
}
