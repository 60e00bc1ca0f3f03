/*
 * Runs a category browsing screen with two panels: a category panel, where a first column, a
 * grouped second column and a brand grid are filled from type_list replies, and a goods panel,
 * where a paged, sortable and filterable goods list is loaded from type_goods. Choosing a
 * subcategory or brand sets cate_id or brand_id, swaps the panels and reloads goods from page 1,
 * while a first-column tap clears every filter and fetches that entry's children. The host
 * activity must implement the three listener interfaces, which this fragment calls to request
 * filtering, clear filters and hand over each brand list, and it pushes chosen filters back
 * through setTagBrandSort. Goods rows also carry collect toggles and per-spec cart counts, each
 * posted to the server and then patched in place in the shared goods list, which the goods detail
 * result also updates.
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
import com.gyf.barlibrary.ImmersionBar;
import com.paradoxie.shopanimlibrary.AniManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.home.GoodsDetailsActivity;
import com.valdaren.mall.activity.home.MessageActivity;
import com.valdaren.mall.activity.home.SearchActivity;
import com.valdaren.mall.adapter.BrandAdapter;
import com.valdaren.mall.adapter.Cate1Adapter;
import com.valdaren.mall.adapter.Cate2Adapter;
import com.valdaren.mall.adapter.CateGoodsAdapter;
import com.valdaren.mall.base.BaseFragment;
import com.valdaren.mall.bean.SpecNumBean;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.BrandBean;
import com.valdaren.mall.bean.response.CateGoodsBean;
import com.valdaren.mall.bean.response.MessageCountBean;
import com.valdaren.mall.bean.response.PageBean;
import com.valdaren.mall.bean.response.SpecBean;
import com.valdaren.mall.bean.response.TypeBean;
import com.valdaren.mall.bean.response.TypeListBean;
import com.valdaren.mall.db.DBSharedPreferences;
import com.valdaren.mall.impl.MyItemOnClickListener;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.utils.ScreenUtils;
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

public class CateFragment extends BaseFragment implements View.OnClickListener {
    //创建view
    private View viewParent;
    //创建activity
    private Activity activity;
    //绑定
    private Unbinder unbinder;
    //状态栏
    private ImmersionBar immersionBar;
    @BindView(R.id.layout_top)
    LinearLayout layout_top;
    @BindView(R.id.layout_message)
    RelativeLayout layout_message;
    @BindView(R.id.tv_message_num)
    TextView tv_message_num;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.layout_cate)
    LinearLayout layout_cate;
    @BindView(R.id.layout_goods)
    LinearLayout layout_goods;
    @BindView(R.id.rv_cate1)
    RecyclerView rv_cate1;
    private Cate1Adapter cate1Adapter;
    /**
     * First-column categories; every update clears and refills this same instance and then
     * notifies the adapter it was handed to, rather than assigning a new list, and the same holds
     * for cates2, brands and goods.
     */
    private List<TypeBean> cates1 = new ArrayList<>();
    @BindView(R.id.rv_cate2)
    RecyclerView rv_cate2;
    private Cate2Adapter cate2Adapter;
    private List<TypeBean> cates2 = new ArrayList<>();
    @BindView(R.id.rv_brand)
    RecyclerView rv_brand;
    private BrandAdapter brandAdapter;
    private List<BrandBean> brands = new ArrayList<>();
    /**
     * Reused for every add-to-cart animation started by startAnim; each run sets its time, views
     * and listener again.
     */
    private AniManager mAniManager;
    //进度条
    private ProgressDialog progressDialog;
    @BindView(R.id.refresh)
    RefreshLayout refresh;
    @BindView(R.id.rv_goods)
    RecyclerView rv_goods;
    /**
     * Created in initGoods; getGoods returns without a request while it is still null.
     */
    private CateGoodsAdapter goodsAdapter;
    /**
     * Goods fetched so far across pages: a page-1 reply replaces the contents, later pages append,
     * and collect, quantity and detail-result updates edit items in place by row.
     */
    private List<CateGoodsBean> goods = new ArrayList<>();
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_filter)
    TextView tv_filter;
    @BindView(R.id.tv_sort)
    TextView tv_sort;
    //intent传来的id
    private String intentCateId;
    //分类id
    private String cate_id;
    //品牌id
    private String brand_id;
    //页数
    private int page = 1;
    //每页条数
    private int size = 20;
    //排序方式  1 销量 从高到低 2 销量 从低到高
    private int sort = 1;
    //筛选
    private OnFliterLinstener onFliterLinstener;
    //清理筛选属性
    private OnFliterClearLinstener onFliterClearLinstener;
    //品牌
    private OnFliterBrandLinstener onFliterBrandLinstener;
    //标签属性id
    private String tag_id;

    /**
     * getArguments must hold the bundle that newsInstance supplies, or reading cate_id throws. The
     * four adapters are built before setRefreshCate because it notifies them and its reply fills
     * them; the receiver registered here is unregistered in onDestroy.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //绑定view
        viewParent = inflater.inflate(R.layout.fragment_cate,null);
        //获取当前Activity
        activity = getActivity();
        //绑定framgentView
        unbinder = ButterKnife.bind(this,viewParent);
        //状态栏初始化
        immersionBar = ImmersionBar.with(this);
        // With fitsSystemWindows off, content draws under the status bar, which is why layout_top
        // is then given a top padding equal to the status bar height.
        immersionBar.fullScreen(false)
                .fitsSystemWindows(false)
                .keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
        //修改顶部padding
        layout_top.setPadding(0,ScreenUtils.getStatusBarHeight(activity),0,0);
        //进度条初始化
        progressDialog = new ProgressDialog(activity);
        //加车动画初始化
        mAniManager = new AniManager();
        //获取传来的分类id
        intentCateId = getArguments().getString("cate_id");
        //分类布局初始化
        initCate1();
        //品牌布局初始化
        initBrand();
        //分类布局初始化
        initCate2();
        //商品信息布局初始化
        initGoods();
        //刷新页面
        setRefreshCate();
        //获取未读信息数量
        getMessageCount();
        //刷新-下拉刷新
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // The reload is posted 500 ms later, and finishRefresh runs right after the
                // request is sent rather than when its reply arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pull-to-refresh restarts at page 1, so its reply replaces the list
                        // instead of appending to it.
                        page = 1;
                        //获取商品信息
                        getGoods();
                        refreshLayout.finishRefresh();
                    }
                },500);

            }
        });
        //刷新-上拉加载
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // Same 500 ms delay as refresh; finishLoadMore is likewise called once the request
                // is posted, not once it is answered.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request and rolled back if the request
                        // fails.
                        page++;
                        //获取商品信息
                        getGoods();
                        refreshLayout.finishLoadMore();
                    }
                },500);

            }
        });
        // A message_count broadcast from elsewhere makes this screen refetch its unread badge,
        // even while hidden.
        IntentFilter filter = new IntentFilter();
        filter.addAction("message_count");
        activity.registerReceiver(myBroadcastReceiver,filter);
        //设置监听器
        layout_message.setOnClickListener(this);
        // These views and layout_message all route to onClick, which tells them apart by identity.
        tv_city.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_filter.setOnClickListener(this);
        tv_sort.setOnClickListener(this);
        return viewParent;
    }

    /**
     * On being shown again the badge is refreshed; a category id handed in through setIntentCateId
     * while hidden resets sort, tag, brand and category, shows the category panel and refetches
     * the first column so getCate can select it. A visible goods panel is then reloaded from page
     * 1.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getMessageCount();
            // A non-blank intentCateId means a category was requested from outside; the
            // getCate("0") reply consumes and clears it.
            if (!AppUtils.checkBlankSpace(intentCateId)) {
                cate_id = "";
                brand_id = "";
                sort = 1;
                tag_id = "";
                tv_sort.setText("销量从高到低");
                onFliterClearLinstener.filterClear();
                if (layout_goods.getVisibility() != View.GONE) {
                    layout_goods.setVisibility(View.GONE);
                }
                if (layout_goods.getVisibility() != View.VISIBLE) {
                    layout_cate.setVisibility(View.VISIBLE);
                }
                brandAdapter.setMore(false);
                //获取分类
                getCate("0");
            }
            if (layout_goods.getVisibility() == View.VISIBLE) {
                page = 1;
                getGoods();
            }
        }
    }

    /**
     * Request codes 1 and 2 are matched in onActivityResult to refresh the badge or reload goods;
     * tv_city has no action.
     */
    @Override
    public void onClick(View view) {
        if (view == layout_message) {
            startActivityForResult(new Intent(activity, MessageActivity.class),1);
            activity.overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
        } else if (view == tv_city) {

        } else if (view == tv_search) {
            startActivityForResult(new Intent(activity,SearchActivity.class),2);
            activity.overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
        } else if (view == tv_back) {
            // Back only swaps the panels; cate_id, brand_id, sort and the loaded goods stay until
            // the next selection.
            layout_goods.setVisibility(View.GONE);
            layout_cate.setVisibility(View.VISIBLE);
        } else if (view == tv_filter) {
            onFliterLinstener.filter();
        } else if (view == tv_sort) {
            // Sort flips between its two sales orders, and any value other than 1 becomes 1; for
            // example sort 2 turns into 1 with the high-to-low label. The list restarts at page 1
            // so the new order replaces it.
            if (sort == 1) {
                sort = 2;
                tv_sort.setText("销量从低到高");
            } else {
                sort = 1;
                tv_sort.setText("销量从高到低");
            }
            page = 1;
            //获取商品信息
            getGoods();
        }
    }
    //获取分类
    private void getCate(final String id) {
        // Posts type_list with a parent id, where "0" asks for the first column. Errors and
        // failures are ignored, so every list keeps its current contents, and a reply with no data
        // object changes nothing either.
        HashMap<String,Object> map = new HashMap<>();
        map.put("id",id);
        RestClient.builder().url("index?method=type_list").params(map).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                BaseDataResponse<TypeListBean> dataResponse = JSON.parseObject(response, new TypeReference<BaseDataResponse<TypeListBean>>() {});
                if (dataResponse.getData() != null) {
                    // For the first column with a pending intentCateId, the matching entry is
                    // marked chosen and its children fetched, whose reply fills the second column
                    // and brands; intentCateId is cleared so later first-column loads take the
                    // other branch.
                    if (id.equals("0")) {
                        cates1.clear();
                        cates1.addAll(dataResponse.getData().getType0());
                        cate1Adapter.notifyDataSetChanged();
                        //如果有传来的id
                        if (!AppUtils.checkBlankSpace(intentCateId)) {
                            // Every entry whose gt_id equals the id is chosen and fetched; with no
                            // match nothing is chosen and the second column keeps what it held.
                            for (int i = 0;i<cates1.size();i++) {
                                if (cates1.get(i).getGt_id().equals(intentCateId)) {
                                    cate1Adapter.setChoose(i);
                                    getCate(cates1.get(i).getGt_id());
                                }
                            }
                            intentCateId = "";
                        } else {
                            cates2.clear();
                            cates2.addAll(dataResponse.getData().getType());
                            cate2Adapter.notifyDataSetChanged();
                            brands.clear();
                            brands.addAll(dataResponse.getData().getBrand());
                            brandAdapter.notifyDataSetChanged();
                            //筛选品牌
                            onFliterBrandLinstener.filterBeands(brands);
                        }
                    } else {
                        cates2.clear();
                        cates2.addAll(dataResponse.getData().getType());
                        cate2Adapter.notifyDataSetChanged();
                        brands.clear();
                        brands.addAll(dataResponse.getData().getBrand());
                        brandAdapter.notifyDataSetChanged();
                        //筛选品牌
                        onFliterBrandLinstener.filterBeands(brands);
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
    //获取商品信息
    private void getGoods() {
        // Calls made before initGoods has run send no request.
        if (goodsAdapter == null) {
            return;
        }
        HashMap<String,Object> map = new HashMap<>();
        // The reply is read against the page it asked for, and dropped once a refresh or another
        // choice has gone back to an earlier page, or once the views are unbound at destroy.
        final int asked = page;
        map.put("page",page);
        map.put("size",size);
        map.put("order",sort);
        // Filters are sent only when non-blank, gl_id from tag_id, gb_id from brand_id and gt_id
        // from cate_id, while page, size and order always go out.
        if (!AppUtils.checkBlankSpace(tag_id)) {
            map.put("gl_id",tag_id);
        }
        if (!AppUtils.checkBlankSpace(brand_id)) {
            map.put("gb_id",brand_id);
        }
        if (!AppUtils.checkBlankSpace(cate_id)) {
            map.put("gt_id",cate_id);
        }
        RestClient.builder().url("index?method=type_goods").params(map).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                // Worked case: load-more sends page 3, a sort change then sets page to 1 and sends
                // page 1; the page-3 reply arrives with asked 3 above page 1 and is discarded.
                // refresh turns null once onDestroy unbinds the views.
                if (asked > page || refresh == null) {
                    return;
                }
                BaseDataResponse<PageBean<CateGoodsBean>> dataResponse = JSON.parseObject(response, new TypeReference<BaseDataResponse<PageBean<CateGoodsBean>>>() {});
                if (dataResponse.getData() != null) {
                    PageBean<CateGoodsBean> pageBean = dataResponse.getData();
                    // Load-more stays enabled only while the page asked for is below max_page. For
                    // example, page 3 with max_page 3 marks no more data.
                    if (asked < pageBean.getMax_page()) {
                        refresh.setNoMoreData(false);
                    } else {
                        refresh.setNoMoreData(true);
                    }
                    // A null item list empties the goods on page 1 and leaves them as they are on
                    // later pages.
                    if (pageBean.getData() != null) {
                        if (asked == 1) {
                            goods.clear();
                        }
                        goods.addAll(pageBean.getData());
                        goodsAdapter.notifyDataSetChanged();
                    } else {
                        if (asked == 1) {
                            goods.clear();
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (asked == 1) {
                        goods.clear();
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {
                // Only a failed request for the still-current page above 1 rolls back: load-more
                // sets page to 3, the request fails, page returns to 2, and the next load-more
                // asks for 3 again. Page 1 never goes lower.
                if (asked == page && page > 1) {
                    page--;
                }
            }
        }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                // Server errors roll back exactly like transport failures.
                if (asked == page && page > 1) {
                    page--;
                }
            }
        }).build().post();
    }

    //分类布局初始化
    private void initCate1() {
        rv_cate1.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        // A first-column tap clears cate, brand, tag and sort here and in the host, returns to the
        // category panel with the brand grid collapsed, and loads that entry's children.
        cate1Adapter = new Cate1Adapter(activity, cates1, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int pos) {
                cate_id = "";
                brand_id = "";
                sort = 1;
                tag_id = "";
                tv_sort.setText("销量从高到低");
                onFliterClearLinstener.filterClear();
                cate1Adapter.setChoose(pos);
                if (layout_goods.getVisibility() != View.GONE) {
                    layout_goods.setVisibility(View.GONE);
                }
                if (layout_cate.getVisibility() != View.VISIBLE) {
                    layout_cate.setVisibility(View.VISIBLE);
                }
                brandAdapter.setMore(false);
                //获取分类
                getCate(cates1.get(pos).getGt_id());
            }
        });
        rv_cate1.setAdapter(cate1Adapter);
    }
    //品牌布局初始化
    private void initBrand() {
        // The brand grid is three columns wide, sized to its content inside a RelativeLayout
        // parent, with nested scrolling disabled.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        rv_brand.setLayoutParams(params);
        rv_brand.setLayoutManager(new GridLayoutManager(activity,3));
        rv_brand.setNestedScrollingEnabled(false);
        brandAdapter = new BrandAdapter(activity, brands, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int pos) {
                //品牌大于6个
                if (brands.size() > 6) {
                    //点击展开更多时
                    if (brandAdapter.isMore()) {
                        //点击的是更多
                        if (pos == brands.size()) {
                            brandAdapter.setMore(false);
                        } else {
                            layout_goods.setVisibility(View.VISIBLE);
                            layout_cate.setVisibility(View.GONE);
                            // Choosing a brand keeps any cate_id already set, so both filters
                            // apply to the goods request.
                            brand_id = brands.get(pos).getGb_id();
                            page = 1;
                            //获取商品信息
                            getGoods();
                        }
                    } else {
                        if (pos == 5) {
                            brandAdapter.setMore(true);
                        } else {
                            layout_goods.setVisibility(View.VISIBLE);
                            layout_cate.setVisibility(View.GONE);
                            brand_id = brands.get(pos).getGb_id();
                            page = 1;
                            //获取商品信息
                            getGoods();
                        }
                    }
                } else {
                    // With six or fewer brands every position is a brand.
                    layout_goods.setVisibility(View.VISIBLE);
                    layout_cate.setVisibility(View.GONE);
                    brand_id = brands.get(pos).getGb_id();
                    page = 1;
                    //获取商品信息
                    getGoods();
                }
            }
        });
        rv_brand.setAdapter(brandAdapter);
    }
    //分类布局初始化
    private void initCate2() {
        rv_cate2.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        rv_cate2.setNestedScrollingEnabled(false);
        cate2Adapter = new Cate2Adapter(activity, cates2, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int position,int childPosition) {
                // The second column is grouped: position picks the group in cates2 and
                // childPosition the child whose gt_id becomes cate_id, while brand_id is kept.
                layout_goods.setVisibility(View.VISIBLE);
                layout_cate.setVisibility(View.GONE);
                page = 1;
                cate_id = cates2.get(position).getChild().get(childPosition).getGt_id();
                //获取商品信息
                getGoods();
            }
        });
        rv_cate2.setAdapter(cate2Adapter);
    }
    //商品信息布局初始化
    private void initGoods() {
        rv_goods.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        // The adapter gets five callbacks in order: open details, toggle collect, decrease,
        // increase and type a count for one spec of a row.
        goodsAdapter = new CateGoodsAdapter(activity, goods, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int pos) {
                // Request code 3 carries the row as pos; onActivityResult applies a result code 92
                // carrying that pos back to the same row.
                startActivityForResult(new Intent(activity,GoodsDetailsActivity.class)
                        .putExtra("id",goods.get(pos).getG_id())
                        .putExtra("pos",pos),3);
                activity.overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int pos) {
                // A blank is_collection counts as "0", so only an exact "1" leads to removing the
                // collection.
                String collect = AppUtils.checkBlankSpace(goods.get(pos).getIs_collection()) ? "0" : goods.get(pos).getIs_collection();
                if (collect.equals("1")) {
                    //取消收藏
                    cancelCollect(pos);
                } else {
                    //商品收藏
                    collect(pos);
                }
            }
        }, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int position, int childPosition) {
                // getNorm must return a list holding childPosition; a null item or spec stops the
                // tap without a request.
                CateGoodsBean item = goods.get(position);
                if (item == null) {
                    return;
                }
                SpecBean specBean = item.getNorm().get(childPosition);
                if (specBean == null) {
                    return;
                }
                //当前规格数量
                long num = specBean.getG_number();
                // Decrease sends num - 1 only while num is above 0: 3 sends 2, 1 sends 0, and 0
                // does nothing.
                if (num > 0) {
                    //修改数量
                    EditNum(view,position,childPosition,num - 1);
                }
            }
        }, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int position, int childPosition) {
                CateGoodsBean item = goods.get(position);
                if (item == null) {
                    return;
                }
                SpecBean specBean = item.getNorm().get(childPosition);
                if (specBean == null) {
                    return;
                }
                long stock = specBean.getStock();
                long num = specBean.getG_number();
                // Increase stops at stock: with stock 5, a count of 4 sends 5, while a count of 5
                // shows the stock toast and sends nothing.
                if (num >= stock) {
                    MyToast.showCenterShort(activity,"库存不足");
                    return;
                }
                //修改数量
                EditNum(view,position,childPosition,num + 1);
            }
        }, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View view, int position, final int childPosition) {
                showNum(position,childPosition);
            }
        });
        rv_goods.setAdapter(goodsAdapter);
    }
    //取消收藏
    private void cancelCollect(final int position) {
        // Posts del_collect for the row's goods; on success the local flag becomes "0" and the row
        // is redrawn with payload "3", while errors leave the flag unchanged. The row index
        // captured at the tap is used again in the reply to find the item.
        HashMap<String,Object> map = new HashMap<>();
        map.put("g_id",goods.get(position).getG_id());
        RestClient.builder().url("index?method=del_collect").params(map).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                //请求成功
                MyToast.showCenterShort(activity,"取消成功");
                CateGoodsBean item = goods.get(position);
                item.setIs_collection("0");
                goods.set(position,item);
                goodsAdapter.notifyItemChanged(position,"3");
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
    //商品收藏
    private void collect(final int position) {
        // Counterpart of cancelCollect: posts collect, sets the flag to "1" and redraws the row
        // with payload "2".
        HashMap<String,Object> map = new HashMap<>();
        map.put("g_id",goods.get(position).getG_id());
        RestClient.builder().url("index?method=collect").params(map).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                //请求成功
                MyToast.showCenterShort(activity,"收藏成功");
                CateGoodsBean item = goods.get(position);
                item.setIs_collection("1");
                goods.set(position,item);
                goodsAdapter.notifyItemChanged(position,"2");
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
    //数字Dialog
    private void showNum(final int position1, final int postion2) {
        // Opens a centered dialog prefilled with the spec's current cart count, raises the
        // keyboard 300 ms later and puts the caret after the text; only confirm changes the count,
        // cancel just closes.
        View view = getLayoutInflater().inflate(R.layout.dialog_num,null);
        final Dialog dialog = MyDialog.myCenterDialog2(activity,view);
        final EditText et_num = view.findViewById(R.id.et_num);
        TextView cancelView = view.findViewById(R.id.tv_cancel);
        TextView confirmView = view.findViewById(R.id.tv_confirm);

        SpecBean specBean = goods.get(position1).getNorm().get(postion2);
        if (specBean != null) {
            et_num.setText("" + specBean.getG_number());
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_num,0);
            }
        },300);
        //设置焦点 末尾
        et_num.setSelection(et_num.getText().toString().length());
        //取消点击事件
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //确定点击事件
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepted input must be blank-free, parse as a long, be at least 1 and be at most
                // the spec's stock. Unparseable text, such as an overflowing number, asks for a
                // quantity and the dialog stays open.
                if (AppUtils.checkBlankSpace(et_num.getText().toString())) {
                    MyToast.showCenterShort(activity,"请输入商品数量");
                } else {
                    try {
                        // Worked cases with stock 10: "0" and "-2" ask for a count, "12" shows the
                        // stock toast, and "7" posts 7 and closes the dialog.
                        long num = Long.parseLong(et_num.getText().toString());
                        if (num <= 0) {
                            MyToast.showCenterShort(activity,"请输入商品数量");
                        } else {
                            //库存
                            long stock = goods.get(position1).getNorm().get(postion2).getStock();
                            //大于库存
                            if (num > stock) {
                                MyToast.showCenterShort(activity,"库存不足");
                            } else {
                                //修改商品数量
                                EditNum(null,position1,postion2,Long.parseLong(et_num.getText().toString()));
                                // The typed count was posted with no view, so no add-to-cart
                                // animation runs; the keyboard is hidden before the dialog is
                                // dismissed.
                                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                                dialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        MyToast.showCenterShort(activity,"请输入商品数量");
                    }
                }
            }
        });
    }
    //修改商品数量
    private void EditNum(final View view, final int position1, final int position2,final long num) {
        // The goods as tapped: a reload before the reply may have moved them to another row.
        final CateGoodsBean item = goods.get(position1);
        // Posts car_operation with the goods id, the spec's gn_id and num, which is the new count
        // for that spec rather than a change to it.
        HashMap<String,Object> map = new HashMap<>();
        map.put("g_id",goods.get(position1).getG_id());
        map.put("gn_id",goods.get(position1).getNorm().get(position2).getGn_id());
        map.put("num",num);
        RestClient.builder().url("index?method=car_operation").params(map).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                // On success the captured item's spec gets the new count even if the item has left
                // the list; only a row still holding it, found with indexOf, is redrawn with
                // payload "1".
                int row = goods.indexOf(item);
                List<SpecBean> norm = item.getNorm();
                SpecBean specBean = norm.get(position2);
                specBean.setG_number(num);
                norm.set(position2,specBean);
                item.setNorm(norm);
                if (row > -1) {
                    goods.set(row,item);
                    goodsAdapter.notifyItemChanged(row,"1");
                }
                //发送Broadcast 修改标记条数
                Intent intent = new Intent();
                // car_num is broadcast after each successful change; the animation runs only for
                // taps that supplied a view.
                intent.setAction("car_num");
                activity.sendBroadcast(intent);
                if (view != null) {
                    //加载动画
                    startAnim(view);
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

    //获取未读信息数量
    private void getMessageCount() {
        // Posts message_count with no params and sets the unread badge: 0 or less hides it, 1 to
        // 99 shows the number, and above 99 shows "99+", so 150 gives "99+". A reply without data
        // leaves the badge unchanged, and errors are ignored.
        RestClient.builder().url("index?method=message_count").success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                BaseDataResponse<MessageCountBean> dataResponse = JSON.parseObject(response, new TypeReference<BaseDataResponse<MessageCountBean>>() {});
                if (dataResponse.getData() != null) {
                    try {
                        long num = dataResponse.getData().getNum();
                        if (num > 0) {
                            if (num > 99) {
                                tv_message_num.setText("99+");
                            } else {
                                tv_message_num.setText(num + "");
                            }
                            tv_message_num.setVisibility(View.VISIBLE);
                        } else {
                            tv_message_num.setVisibility(View.GONE);
                        }
                    } catch (Exception ignored) {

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

    /***
     * 动画
     */
    public void startAnim(View v) {
        // Shared preference keys x and y give the animation's end point; while x reads 0, its
        // default here, no animation runs.
        if (DBSharedPreferences.getPreferences().getResultInt("x",0) == 0) {
            return;
        }
        int[] end_location = new int[2];
        int[] start_location = new int[2];
        v.getLocationInWindow(start_location);
        // A tapped view whose window position has 0 in either coordinate is skipped as well.
        if (start_location[0] == 0 || start_location[1] == 0) {
            return;
        }
        // A new dot image is flown over 500 ms from the tapped view to the stored point; the begin
        // and end callbacks do nothing.
        ImageView buyImg = new ImageView(activity);
        buyImg.setImageResource(R.drawable.dot_bar_15);
        mAniManager.setTime(500);
        end_location[0] = DBSharedPreferences.getPreferences().getResultInt("x",0);
        end_location[1] = DBSharedPreferences.getPreferences().getResultInt("y",0);
        mAniManager.setAnim(activity,buyImg,start_location,end_location);
        mAniManager.setOnAnimListener(new AniManager.AnimListener() {
            @Override
            public void setAnimBegin(AniManager mAniManager) { }
            @Override
            public void setAnimEnd(AniManager mAniManager) { }
        });
    }

    private void initDrawer() {

    }
    //刷新页面
    public void setRefreshCate() {
        // Clears the first column, second column and brands and collapses the brand grid, then
        // refetches the first column; the second column stays empty until a reply refills it.
        cates1.clear();
        cate1Adapter.notifyDataSetChanged();

        cates2.clear();
        cate2Adapter.notifyDataSetChanged();

        brands.clear();
        brandAdapter.notifyDataSetChanged();
        brandAdapter.setMore(false);

        getCate("0");
    }
    //创建实例
    public static final CateFragment newsInstance(String id) {
        // The id is stored under cate_id and read into intentCateId in onCreateView, where the
        // first getCate reply uses it to preselect a first-column entry.
        CateFragment cateFragment = new CateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate_id",id);
        cateFragment.setArguments(bundle);
        return cateFragment;
    }

    /**
     * Takes effect the next time the fragment is shown, through onHiddenChanged, or at the next
     * first-column getCate reply.
     */
    public void setIntentCateId(String id) {
        this.intentCateId = id;
    }
    /**
     * Implemented by the host, as onAttach casts to it; filter is called on each tv_filter tap.
     */
    public interface OnFliterLinstener {
        void filter();
    }
    /**
     * Receives each brand list loaded into the grid, after the adapter has been notified.
     */
    public interface OnFliterBrandLinstener {
        void filterBeands(List<BrandBean> brands);
    }
    /**
     * Called whenever a first-column tap or onHiddenChanged resets cate, brand, sort and tag.
     */
    public interface OnFliterClearLinstener {
        void filterClear();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching context is cast to all three interfaces, so a host lacking any of them
        // makes attach throw ClassCastException.
        onFliterLinstener = (OnFliterLinstener)context;
        onFliterClearLinstener = (OnFliterClearLinstener)context;
        onFliterBrandLinstener = (OnFliterBrandLinstener)context;
    }
    //筛选
    public void setTagBrandSort(int sort,String tag_id,String brand_id) {
        // Applies filters chosen in the host and reloads from page 1 while keeping cate_id; a sort
        // other than 1 or 2 leaves the label unchanged but is still sent as order.
        this.sort = sort;
        this.tag_id = tag_id;
        this.brand_id = brand_id;
        if (sort == 1) {
            tv_sort.setText("销量从高到低");
        } else if (sort == 2) {
            tv_sort.setText("销量从低到高");
        }
        page = 1;
        getGoods();
    }
    //广播
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the message_count action, the one registered in onCreateView, is acted on.
            if (intent.getAction().equals("message_count")) {
                //获取未读信息数量
                getMessageCount();
            }
        }
    };
    @Override
    public void onDestroy() {
        // unbind sets the bound views to null, which getGoods checks through refresh to drop
        // replies that arrive later.
        super.onDestroy();
        //解除绑定，布局消失后避免内存泄露
        unbinder.unbind();
        //解除注册广播
        activity.unregisterReceiver(myBroadcastReceiver);
        //状态栏
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    private boolean isOpen = false;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1, from the message screen, refreshes the badge; request 2, from search, reloads
        // goods from page 1; a result code 92 with a pos, from any request, syncs that row.
        if (requestCode == 1) {
            //获取未读信息数量
            getMessageCount();
        }
        if (requestCode == 2) {
            page = 1;
            getGoods();
        }
        // The returned collect flag replaces the row's, and each returned spec count is copied
        // onto the spec with the same gn_id; specs not returned keep their counts, so counts
        // returned only for spec A set A and leave spec B alone. A missing pos reads as -1 and is
        // skipped.
        if (resultCode == 92 && data != null) {
            int pos = data.getIntExtra("pos",-1);
            if (pos > -1) {
                CateGoodsBean goodsBean = goods.get(pos);
                goodsBean.setIs_collection(data.getStringExtra("collect"));
                //判断规格
                if (goodsBean.getNorm() != null) {
                    List<SpecBean> spec = goodsBean.getNorm();
                    if (data.getSerializableExtra("spec") != null) {
                        List<SpecNumBean> specNums = (List<SpecNumBean>) data.getSerializableExtra("spec");
                        for (int i = 0; i < specNums.size(); i++) {
                            for (int j = 0; j < spec.size();j++) {
                                SpecBean specBean = spec.get(j);
                                if (specBean.getGn_id().equals(specNums.get(i).getGn_id())) {
                                    specBean.setG_number(specNums.get(i).getNum());
                                    spec.set(j,specBean);
                                }
                            }
                        }
                    }
                    goodsBean.setNorm(spec);
                }
                goods.set(pos,goodsBean);
                goodsAdapter.notifyItemChanged(pos,"92");
            }
        }
    }
}
