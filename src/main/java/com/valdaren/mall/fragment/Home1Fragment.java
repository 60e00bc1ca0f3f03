/*
 * Builds a home screen with a banner carousel, a grid of up to ten categories and a paged,
 * pull-to-refresh list of recommended goods, each filled from a POST request whose JSON reply is
 * parsed with fastjson. onCreateView sizes the banner and creates both adapters, then starts the
 * banner, category and first-page goods requests. Refresh and load-more gestures call back into
 * the same goods loader, which keeps the shared page counter in step with the replies. Taps on
 * goods rows post cart-count and favourite changes, and the matching rows are updated only after
 * the server replies. Results from the goods details screen are merged back into the list in
 * onActivityResult.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.paradoxie.shopanimlibrary.AniManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.WebviewUrlActivity;
import com.valdaren.mall.activity.home.GoodsDetailsActivity;
import com.valdaren.mall.activity.home.SearchActivity;
import com.valdaren.mall.adapter.Home1GoodsAdapter;
import com.valdaren.mall.adapter.HomeCateAdapter;
import com.valdaren.mall.base.BaseFragment;
import com.valdaren.mall.bean.SpecNumBean;
import com.valdaren.mall.bean.response.BannerBean;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.BaseListDataResponse;
import com.valdaren.mall.bean.response.CateBean;
import com.valdaren.mall.bean.response.GoodsBean;
import com.valdaren.mall.bean.response.PageBean;
import com.valdaren.mall.bean.response.SpecBean;
import com.valdaren.mall.db.DBSharedPreferences;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.utils.ScreenUtils;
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

/**
 * The host activity must implement ToCateListener, since onAttach casts its context to it; a
 * category tap hands the category id to that host.
 */
public class Home1Fragment extends BaseFragment {

    private View viewParent;
    private Activity activity;
    private Unbinder unbinder;
    /**
     * Backing list for the banner pages. It is cleared before each banner request, and the same
     * list is passed to the carousel in initBanner, whose click handler indexes it by page
     * position.
     */
    private List<BannerBean> bannerBeans = new ArrayList<>();

    private ProgressDialog progressDialog;
    @BindView(R.id.layout_banner)
    LinearLayout layout_banner;
    @BindView(R.id.rv_cate)
    RecyclerView rv_cate;
    @BindView(R.id.rv_goods)
    RecyclerView rv_goods;

    private HomeCateAdapter cateAdapter;
    /**
     * Category items in display order, at most ten. The list is filled and cleared in place, and
     * each change is followed by a notify call on cateAdapter.
     */
    private List<CateBean> cateBeans = new ArrayList<>();
    private Home1GoodsAdapter goodsAdapter;
    /**
     * page is the 1-based page of goods last asked for, shared by the load-more handler,
     * setRefresh and the reply callbacks of getGoods; size is the fixed page length sent with each
     * request.
     */
    private int page = 1, size = 20;
    /**
     * Goods rows in display order. Rows are appended page by page, replaced on a page-1 reply, and
     * updated in place by the cart, favourite and details-result handlers.
     */
    private List<GoodsBean> goodsBeans = new ArrayList<>();
    @BindView(R.id.refresh)
    RefreshLayout refresh;

    private ToCateListener toCateListener;

    /**
     * Implemented by the host activity; ToCate receives the id of the tapped category.
     */
    public interface ToCateListener {
        void ToCate(String id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ToCateListener makes this cast throw ClassCastException
        // when the fragment attaches.
        toCateListener = (ToCateListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewParent = inflater.inflate(R.layout.fragment_home1, null);
        activity = this.getActivity();
        // Binding must come before any use of the annotated view fields below; onDestroy releases
        // it.
        unbinder = ButterKnife.bind(this, viewParent);
        progressDialog = new ProgressDialog(activity);

        ViewGroup.LayoutParams layoutParams = layout_banner.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidthPx(activity);
        // The banner fills the screen width at a 15:7 ratio, so a 1080 px wide screen gives a 504
        // px tall banner.
        layoutParams.height = ScreenUtils.getScreenWidthPx(activity) * 7 / 15;
        layout_banner.setLayoutParams(layoutParams);

        //初始化动画
        mAniManager = new AniManager();

        // initView has to run before the requests: getCate notifies cateAdapter at once, and
        // setRefresh does nothing until goodsAdapter exists.
        initView();
        getBanner();
        getCate();
        // Loads goods page 1; its reply decides whether load-more gets switched on.
        setRefresh();

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // The reload starts after 500 ms, and the spinner is closed as soon as the request
                // is sent, not when its reply arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRefresh();
                        refreshLayout.finishRefresh();
                    }
                }, 500);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page number is advanced before the request and taken back if the
                        // request fails. getGoods reads the field to decide which page to ask for.
                        page++;
                        getGoods();
                        // As with refresh, the footer is closed right after the request goes out.
                        refreshLayout.finishLoadMore();
                    }
                }, 500);
            }
        });
        return viewParent;
    }

    /**
     * Fetches one page of recommended goods for the current page field and merges it into
     * goodsBeans: a reply for page 1 replaces the list, and any later page is appended. Returns at
     * once if called before initView has created goodsAdapter.
     */
    private void getGoods() {
        if (goodsAdapter == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The reply is read against the page it asked for, and dropped once a refresh has gone
        // back to an earlier page.
        final int asked = page;
        params.put("page", page);
        params.put("size", size);
        RestClient.builder()
                .url("index" + "?method=recommend")   //推荐
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Example: page 3 is in flight and a pull-to-refresh resets page to 1. The
                        // late reply for 3 then finds 3 > 1 and is ignored, so it cannot append
                        // onto the fresh first page.
                        if (asked > page) {
                            return;
                        }
                        BaseDataResponse<PageBean<GoodsBean>> baseResponse = JSON.parseObject(response, new TypeReference<BaseDataResponse<PageBean<GoodsBean>>>() {
                        });
                        if (baseResponse.getData() != null) {
                            PageBean<GoodsBean> pageBean = baseResponse.getData();
                            // More pages remain only while the page asked for is below max_page.
                            // Once the last page is reached, load-more is switched off.
                            if (asked < pageBean.getMax_page()) {
                                // Example: with max_page 4, asking for page 3 keeps load-more
                                // available, while asking for page 4 takes the else branch. The
                                // null checks matter once onDestroy has unbound the views.
                                if (refresh != null) {
                                    refresh.setNoMoreData(false);
                                }
                            } else {
                                if (refresh != null) {
                                    refresh.setNoMoreData(true);
                                }
                            }
                            // A missing data list on page 1 empties the goods list; on a later
                            // page the current rows are kept as they are.
                            if (pageBean.getData() != null) {
                                if (asked == 1) {
                                    //第一页先清空
                                    goodsBeans.clear();
                                }
                                goodsBeans.addAll(pageBean.getData());
                                goodsAdapter.notifyDataSetChanged();
                            } else {
                                if (asked == 1) {
                                    goodsBeans.clear();
                                    goodsAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // A reply with no data object is handled the same way: page 1 clears
                            // the list, and later pages change nothing.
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
                        //初始化超时或状态码异常时调用
                        if (asked == page && page > 1) {
                            page--;
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        //网络请求失败时调用
                        if (asked == page && page > 1) {
                            page--;
                        }
                    }
                })
                .build()
                .post();
    }

    /**
     * Reloads the category grid. The list is emptied and redrawn before the request, so the grid
     * stays empty if the request fails or returns no data; errors and failures are otherwise
     * ignored.
     */
    private void getCate() {
        cateBeans.clear();
        // Needs cateAdapter, so this method may only run after initView.
        cateAdapter.notifyDataSetChanged();

        RestClient.builder()
                .url("index" + "?method=index_type")   //首页分类
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseListDataResponse<CateBean> bannerResponse = JSON.parseObject(response, new TypeReference<BaseListDataResponse<CateBean>>() {
                        });
                        if (bannerResponse.getData() != null) {
                            //大于10个只展示前十个
                            if (bannerResponse.getData().size() > 10) {
                                // Example: with 13 categories, indices 0 to 9 are added and 10 to
                                // 12 are dropped.
                                for (int i = 0; i < 10; i++) {
                                    cateBeans.add(bannerResponse.getData().get(i));
                                }
                            } else {
                                cateBeans.addAll(bannerResponse.getData());
                            }
                            cateAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        //初始化超时或状态码异常时调用
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        //网络请求失败时调用
                    }
                })
                .build()
                .post();

    }

    /**
     * Sets up both lists and their adapters and wires every row tap; getCate, getGoods and
     * setRefresh depend on the adapters created here.
     */
    private void initView() {
        // Load-more stays off until a goods reply reports more pages than the one asked for.
        refresh.setNoMoreData(true);
        //设置分类行数
        GridLayoutManager gridLayoutManager;
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rv_cate.setLayoutParams(layoutParams);
        // Five columns, so the at most ten categories take up to two rows.
        gridLayoutManager = new GridLayoutManager(activity, 5);
        rv_cate.setLayoutManager(gridLayoutManager);
        cateAdapter = new HomeCateAdapter(activity, cateBeans, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int pos) {
                // The position from the adapter indexes cateBeans directly.
                toCateListener.ToCate(cateBeans.get(pos).getId());
            }
        });
        rv_cate.setAdapter(cateAdapter);

        rv_goods.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        goodsAdapter = new Home1GoodsAdapter(activity, goodsBeans, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int pos) {
                // onActivityResult does not test request code 1; it picks up the details screen's
                // answer by result code 92 and reads back the "pos" extra sent here.
                startActivityForResult(new Intent(activity, GoodsDetailsActivity.class)
                        .putExtra("id", goodsBeans.get(pos).getG_id())
                        .putExtra("pos", pos), 1);
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int pos) {
                //收藏
                String collect = AppUtils.checkBlankSpace(goodsBeans.get(pos).getIs_collection()) ? "0" : goodsBeans.get(pos).getIs_collection();
                if (collect.equals("1")) {
                    //已收藏，取消收藏
                    cancelCollect(pos);
                } else {
                    //未收藏，去收藏
                    collect(pos);
                }
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int pos) {
                //加号
                GoodsBean goodsBean = goodsBeans.get(pos);
                if (goodsBean == null) {
                    return;
                }
                SpecBean specBean = goodsBean.getNorm();
                if (specBean == null) {
                    return;
                }
                long kucun = specBean.getStock();
                long num = specBean.getG_number();
                // Blocks adding past stock: with stock 5 and 5 already in the cart, the tap only
                // shows a toast.
                if (num >= kucun) {
                    //库存不足
                    MyToast.showCenterShort(activity, "库存不足");
                    return;
                }
                // EditNum takes the new absolute count, not a change, so the current count plus
                // one is sent.
                EditNum(view, pos, (num + 1));
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int pos) {
                //减号
                GoodsBean goodsBean = goodsBeans.get(pos);
                if (goodsBean == null) {
                    return;
                }
                SpecBean specBean = goodsBean.getNorm();
                if (specBean == null) {
                    return;
                }
                long num = specBean.getG_number();
                // The count never goes below zero: from 1 the request sets it to 0, and at 0 the
                // tap does nothing.
                if (num > 0) {
                    EditNum(view, pos, (num - 1));
                }
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int pos) {
                //编辑数量
                showNum(pos);
            }
        });
        rv_goods.setAdapter(goodsAdapter);
    }

    /**
     * 加购/减购/编辑数量
     **/
    private void EditNum(final View view, final int pos, final long num) {
        // The goods as tapped: a reload before the reply may have moved them to another row.
        final GoodsBean goodsBean = goodsBeans.get(pos);
        // The request sends the goods id, the id of its current spec and the target count. Stock
        // is checked only by the callers, not here.
        Map<String, Object> params = new HashMap<>();
        params.put("g_id", goodsBeans.get(pos).getG_id());
        params.put("gn_id", goodsBeans.get(pos).getNorm().getGn_id());
        params.put("num", num);
        RestClient.builder()
                .url("index" + "?method=car_operation")   //加购物车
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The whole success path sits in a try with an empty catch, so an
                        // exception here ends the update without a broadcast or animation.
                        try {
                            //加购物车成功
                            int row = goodsBeans.indexOf(goodsBean);
                            SpecBean specBean = goodsBean.getNorm();
                            // The local count changes only after the server accepts the operation.
                            // It is written into the tapped bean, then only its row, if still
                            // shown, is redrawn, with payload "1".
                            specBean.setG_number(num);
                            goodsBean.setNorm(specBean);
                            if (row > -1) {
                                goodsBeans.set(row, goodsBean);
                                goodsAdapter.notifyItemChanged(row, "1");
                            }
                            //发送广播刷新购物车数量
                            Intent intent = new Intent();
                            // The broadcast carries only the action "car_num" and no extras, so
                            // receivers must reload the cart count themselves.
                            intent.setAction("car_num");
                            activity.sendBroadcast(intent);
                            //加购动画
                            if (view != null) {
                                // Only the plus and minus taps pass their view; the quantity
                                // dialog passes null, so an edit made there never animates.
                                startAnim(view);
                            }
                        } catch (Exception e) {
                        }
                    }
                })
                .error(new IError() {
                    // Errors and failures are ignored here. The shown count stays as it was,
                    // because it changes only on success.
                    @Override
                    public void onError(int code, String msg) {
                        //初始化超时或状态码异常时调用
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        //网络请求失败时调用
                    }
                })
                .build()
                .post();
    }

    /**
     * 取消收藏
     **/
    private void cancelCollect(final int pos) {
        // Only the goods id is sent; the row at pos is read again when the reply arrives.
        Map<String, Object> params = new HashMap<>();
        params.put("g_id", goodsBeans.get(pos).getG_id());
        RestClient.builder()
                .url("index" + "?method=del_collect")   //取消收藏商品
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        //取消成功
                        MyToast.showCenterShort(activity, "取消成功");
                        //按g_id查找列表中相同的商品并更新
                        for (int i = 0; i < goodsBeans.size(); i++) {
                            if (goodsBeans.get(pos).getG_id().equals(goodsBeans.get(i).getG_id())) {
                                GoodsBean goodsBean = goodsBeans.get(i);
                                goodsBean.setIs_collection("0");
                                goodsBeans.set(i, goodsBean);
                                //更新item
                                goodsAdapter.notifyItemChanged(i, "2");
                            }
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        //初始化超时或状态码异常时调用
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        //网络请求失败时调用
                    }
                })
                .build()
                .post();
    }

    /**
     * 收藏
     **/
    private void collect(final int pos) {
        // Mirrors cancelCollect: on success, every row sharing the tapped row's g_id is flagged
        // "1" and redrawn with payload "2".
        Map<String, Object> params = new HashMap<>();
        params.put("g_id", goodsBeans.get(pos).getG_id());
        RestClient.builder()
                .url("index" + "?method=collect")   //收藏商品
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        //收藏成功
                        MyToast.showCenterShort(activity, "收藏成功");
                        //按g_id查找列表中相同的商品并更新
                        for (int i = 0; i < goodsBeans.size(); i++) {
                            if (goodsBeans.get(pos).getG_id().equals(goodsBeans.get(i).getG_id())) {
                                GoodsBean goodsBean = goodsBeans.get(i);
                                goodsBean.setIs_collection("1");
                                goodsBeans.set(i, goodsBean);
                                //更新item
                                goodsAdapter.notifyItemChanged(i, "2");
                            }
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        //初始化超时或状态码异常时调用
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        //网络请求失败时调用
                    }
                })
                .build()
                .post();
    }

    /**
     * The banner area is hidden and emptied before the request, and only initBanner makes it
     * visible again, so a failed or empty reply leaves no banner.
     */
    private void getBanner() {
        layout_banner.setVisibility(View.GONE);
        layout_banner.removeAllViews();
        bannerBeans.clear();
        RestClient.builder()
                .url("index" + "?method=banner")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseListDataResponse<BannerBean> bannerResponse = JSON.parseObject(response, new TypeReference<BaseListDataResponse<BannerBean>>() {
                        });
                        if (bannerResponse.getData() != null) {
                            // Appends to the list cleared just before the request.
                            bannerBeans.addAll(bannerResponse.getData());
                            // With an empty list, initBanner is never called and the banner stays
                            // hidden. Nor is it once the views are unbound at destroy.
                            if (bannerBeans.size() > 0 && layout_banner != null) {
                                initBanner();
                            }
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        //初始化超时或状态码异常时调用
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        //网络请求失败时调用
                    }
                })
                .build()
                .post();
    }


    /**
     * Opens a dialog for typing an exact cart count for row pos, prefilled with the current count.
     * Confirmed input is checked against stock and then sent through EditNum.
     */
    private void showNum(final int pos) {
        View viewNUm = getLayoutInflater().inflate(R.layout.dialog_num, null);
        final Dialog numDialog = MyDialog.myCenterDialog2(activity, viewNUm);
        final EditText et_num = viewNUm.findViewById(R.id.et_num);
        TextView tv_cancel = viewNUm.findViewById(R.id.tv_cancel);
        TextView tv_confirm = viewNUm.findViewById(R.id.tv_confirm);
        GoodsBean goodsBean = goodsBeans.get(pos);
        if (goodsBean != null) {
            SpecBean specBean = goodsBean.getNorm();
            if (specBean != null) {
                //初始化当前数量
                et_num.setText(specBean.getG_number() + "");
            }
        }
        //延迟弹出键盘
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_num, 0);
            }
        }, 300);
        //设置光标在编辑框尾部
        et_num.setSelection(et_num.getText().toString().length());
        // Cancel only closes the dialog; nothing is sent.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numDialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input is rejected before parsing.
                if (AppUtils.checkBlankSpace(et_num.getText().toString())) {
                    MyToast.showCenterShort(activity, "请输入商品数量");
                    return;
                }
                try {
                    // Non-numeric or overflowing input throws here. The catch below then asks
                    // for a quantity and leaves the dialog open.
                    long num = Long.parseLong(et_num.getText().toString());
                    // Zero and negative counts are refused, so this dialog cannot set a count of
                    // zero.
                    if (num <= 0) {
                        MyToast.showCenterShort(activity, "请输入商品数量");
                        return;
                    }
                    long kunCun = goodsBeans.get(pos).getNorm().getStock();
                    // Example: with stock 8, typing 10 is refused and the dialog stays open, while
                    // typing 3 sends 3 as the new count.
                    if (num > kunCun) {
                        MyToast.showCenterShort(activity, "库存不足");
                        return;
                    }
                    //调用加购接口
                    EditNum(null, pos, Long.parseLong(et_num.getText().toString()));
                    //隐藏键盘
                    ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The dialog closes as soon as the request is sent, before its outcome is
                    // known.
                    numDialog.dismiss();
                } catch (Exception e) {
                    MyToast.showCenterShort(activity, "请输入商品数量");
                }
            }
        });
    }

    /**
     * Binds one banner page. It is an inner, non-static class so it can reach the fragment's
     * activity for Glide.
     */
    public class LocalImageHolderView extends Holder<BannerBean> {
        private ImageView imageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.banner_img);
        }

        @Override
        public void updateUI(BannerBean bannerBean) {
            try {
                // Loads img_url as a bitmap into the page image. Any exception thrown while
                // starting the load is swallowed, leaving that page blank.
                Glide.with(activity)
                        .asBitmap()
                        .load(bannerBean.getImg_url())
                        .into(imageView);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds a new carousel over bannerBeans, adds it to layout_banner filling the area, shows it
     * and wires page clicks; it is called only from getBanner when the list has items.
     */
    private void initBanner() {
        // Each call adds another carousel view, so the container must be emptied first, as
        // getBanner does.
        ConvenientBanner convenientBanner = new ConvenientBanner<BannerBean>(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout_banner.addView(convenientBanner, layoutParams);
        layout_banner.setVisibility(View.VISIBLE);
        //设置展示小圆点
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new LocalImageHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_home_banner;//banner内的所有view都要在这个layout里面
            }
        }, bannerBeans).setPageIndicator(new int[]{R.drawable.dot_cc4bfbf_5, R.drawable.dot_white_5}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A blank type becomes "" and matches no branch, so tapping such a page does
                // nothing.
                String type = AppUtils.checkBlankSpace(bannerBeans.get(position).getType()) ? "" : bannerBeans.get(position).getType();
                // Type "1" opens url in a web view, "2" treats url as a goods id for the details
                // screen, and "3" treats it as a search keyword. Only the search screen's request
                // code 2 triggers a list reload on return.
                if (type.equals("1")) {
                    //跳转网页
                    AppUtils.startActivity(activity, new Intent(activity, WebviewUrlActivity.class)
                            .putExtra("url", bannerBeans.get(position).getUrl()), false);
                } else if (type.equals("2")) {
                    //跳转详情页
                    startActivityForResult(new Intent(activity, GoodsDetailsActivity.class)
                            .putExtra("id", bannerBeans.get(position).getUrl()), 1);
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                } else if (type.equals("3")) {
                    //跳转搜索关键词
                    startActivityForResult(new Intent(activity, SearchActivity.class)
                            .putExtra("search", bannerBeans.get(position).getUrl()), 2);
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            }
        }).startTurning(5000).setCanLoop(true);
    }

    //动画相关
    private AniManager mAniManager;

    /**
     * Flies a small dot from the tapped view to the cart position stored under preference keys "x"
     * and "y". It returns early when no x has been stored or the start point has a zero
     * coordinate.
     */
    public void startAnim(View view) {
        //动画必传字段
        if (DBSharedPreferences.getPreferences().getResultInt("x", 0) == 0) {
            //购物车位置未记录
            return;
        }
        int[] startPos = new int[2];   //开始位置，xy数据
        int[] endPos = new int[2]; //结束位置，xy数据
        view.getLocationInWindow(startPos); //获取开始位置
        // A zero in either window coordinate is taken as no valid start position, and nothing is
        // animated.
        if (startPos[0] == 0 || startPos[1] == 0) {
            return;
        }
        //设置图标
        ImageView mView = new ImageView(activity);
        mView.setImageResource(R.drawable.dot_bar_15);

        //动画参数设置
        mAniManager.setTime(500);
        //获取购物车位置
        endPos[0] = DBSharedPreferences.getPreferences().getResultInt("x", 0);
        endPos[1] = DBSharedPreferences.getPreferences().getResultInt("y", 0);

        //生成动画
        mAniManager.setAnim(activity, mView, startPos, endPos);

        // Both callbacks are empty, so nothing runs when the animation begins or ends.
        mAniManager.setOnAnimListener(new AniManager.AnimListener() {
            @Override
            public void setAnimBegin(AniManager aniManager) {
            }

            @Override
            public void setAnimEnd(AniManager aniManager) {
            }
        });
    }

    //刷新主页
    public void setRefresh() {
        // Resets to page 1 and reloads, but does nothing before initView. The page-1 reply then
        // replaces goodsBeans and sets load-more again.
        if (goodsAdapter != null) {
            page = 1;
            getGoods();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unbinding, the bound view fields are null, which is why the banner and goods
        // callbacks check layout_banner and refresh for null before use.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the search screen opened from a type-"3" banner; returning from it
        // reloads page 1.
        if (requestCode == 2) {
            //重新刷新界面
            setRefresh();
        }
        // Result code 92 is checked for any request code. The update runs only when a "pos" extra
        // is returned, and -1 for a missing extra skips it.
        if (resultCode == 92 && data != null) {
            //更新收藏状态和购物车数量
            int pos2 = data.getIntExtra("pos", -1);
            if (pos2 > -1) {
                //更新详情
                GoodsBean goodsBean2 = goodsBeans.get(pos2);
                for (int i = 0; i < goodsBeans.size(); i++) {
                    GoodsBean goodsBean1 = goodsBeans.get(i);
                    if (goodsBean2.getG_id().equals(goodsBean1.getG_id())) {
                        goodsBean1.setIs_collection(data.getStringExtra("collect"));
                        if (goodsBean1.getNorm() != null) {
                            SpecBean specBean = goodsBean1.getNorm();
                            if (data.getSerializableExtra("spec") != null) {
                                // The "spec" extra is a list of spec ids with counts, and only the
                                // entry whose gn_id equals the row's current spec sets its count.
                                // For example, a row on spec A with a list of A:2 and B:5 gets
                                // count 2.
                                List<SpecNumBean> list = (List<SpecNumBean>) data.getSerializableExtra("spec");
                                for (int k = 0; k < list.size(); k++) {
                                    if (specBean.getGn_id().equals(list.get(k).getGn_id())) {
                                        specBean.setG_number(list.get(k).getNum());
                                    }
                                }
                            }
                            goodsBean1.setNorm(specBean);
                        }
                        goodsBeans.set(i, goodsBean1);
                        goodsAdapter.notifyItemChanged(i, "1");
                    }
                }
            }
        }
    }
}
