/*
 * Runs a product search screen with two panels: hot-search keyword chips loaded from the server,
 * and a paged, pull-to-refresh list of matching goods. A search can start from the keyboard search
 * action, the search button, a tapped chip or a "search" intent extra, and each of these resets
 * the page to 1 before getSearch posts the text in the box. Adapter callbacks toggle favourites,
 * change cart quantities and open a quantity dialog. Each posts to the server and, on success,
 * updates goodsBeans in place, then notifies the adapter with a payload. A successful quantity
 * change also broadcasts the "car_num" action and may fly a dot toward stored coordinates, and
 * results from the detail screen are merged back in onActivityResult.
 */
package com.valdaren.mall.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.paradoxie.shopanimlibrary.AniManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valdaren.mall.R;
import com.valdaren.mall.adapter.Home1GoodsAdapter;
import com.valdaren.mall.base.BaseActivity;
import com.valdaren.mall.bean.SpecNumBean;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.BaseListDataResponse;
import com.valdaren.mall.bean.response.GoodsBean;
import com.valdaren.mall.bean.response.PageBean;
import com.valdaren.mall.bean.response.SpecBean;
import com.valdaren.mall.db.DBSharedPreferences;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.utils.ScreenUtils;
import com.valdaren.mall.weight.FlowLayout;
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

public class SearchActivity extends BaseActivity {
    /**
     * Holds this activity so the anonymous listeners below can use it as the Context for toasts,
     * dialogs, broadcasts and the adapter.
     */
    private Activity activity;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.layout_search)
    LinearLayout layout_search;
    @BindView(R.id.layout_result)
    LinearLayout layout_result;
    @BindView(R.id.flowlayout)
    FlowLayout flowlayout;
    @BindView(R.id.rv_goods)
    RecyclerView rv_goods;
    @BindView(R.id.refresh)
    RefreshLayout refresh;
    /**
     * Chip views built by initFlowLayout; their click listeners read the keyword back from this
     * array by index, so it is replaced whenever the chips are rebuilt.
     */
    private TextView[] textViews;
    /**
     * One-based page number sent with every search. New queries and pull-to-refresh reset it to 1,
     * load-more increments it and a failed load-more takes it back; each response is read against
     * the page its request sent.
     */
    private int page = 1;
    private int size = 20;
    private Home1GoodsAdapter goodsAdapter;
    /**
     * Hot-search keywords. getHot only appends to this list, and initFlowLayout draws one chip per
     * entry.
     */
    private List<String> hotSearches = new ArrayList<>();
    /**
     * Shared by reference with goodsAdapter, so every change is made in place and followed by a
     * notify call to keep adapter positions equal to list indexes.
     */
    private List<GoodsBean> goodsBeans = new ArrayList<>();
    private AniManager mAniManager;//抛物线动画管理器
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        activity = this;
        setOnTitle("搜索");
        setIBtnLeft(R.drawable.icon_back_white);
        progressDialog = new ProgressDialog(activity);
        //抛物线动画的初始化
        mAniManager = new AniManager();
        // initFlowLayout runs at once with an empty list, which only clears the flow layout;
        // getHot's success callback rebuilds the chips once keywords arrive.
        getHot();
        initFlowLayout();
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action starts a search; returning false leaves the default
                // editor handling in place for every action.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank input only shows a toast and sends no request.
                    if (AppUtils.checkBlankSpace(et_search.getText().toString())) {
                        MyToast.showCenterShort(activity, "请输入商品名称");
                    } else {
                        // This keyboard path also recolours tv_search with c6; the button path in
                        // onClick does not.
                        tv_search.setTextColor(ContextCompat.getColor(activity, R.color.c6));
                        layout_search.setVisibility(View.GONE);
                        layout_result.setVisibility(View.VISIBLE);
                        page = 1;
                        getSearch();
                    }
                }
                return false;
            }
        });
        rv_goods.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The five callbacks handle, in order: opening an item, toggling its favourite, plus,
        // minus, and the quantity dialog.
        goodsAdapter = new Home1GoodsAdapter(activity, goodsBeans, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int pos) {
                // Request code 1 with "pos" as an extra; the detail screen returns "pos", and
                // onActivityResult uses it to find which goods id to refresh.
                startActivityForResult(new Intent(activity, GoodsDetailsActivity.class).putExtra("id", goodsBeans.get(pos).getG_id()).putExtra("pos", pos), 1);
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int pos) {
                // A blank is_collection is treated as "0", so only an exact "1" counts as
                // favourited and calls cancelCollect; any other value calls collect.
                String is_collection = AppUtils.checkBlankSpace(goodsBeans.get(pos).getIs_collection()) ? "0" : goodsBeans.get(pos).getIs_collection();
                if (is_collection.equals("1")) {
                    cancelCollect(pos);
                } else {
                    collect(pos);
                }
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int pos) {
                GoodsBean goodsBean = goodsBeans.get(pos);
                if (goodsBean == null) {
                    return;
                }
                SpecBean specBean = goodsBean.getNorm();
                if (specBean == null) {
                    return;
                }
                long stock = specBean.getStock();
                long num = specBean.getG_number();
                // Plus stops once the count has reached stock: with stock 5, a count of 5 shows a
                // toast, while a count of 4 sends EditNum with 5.
                if (num >= stock) {
                    MyToast.showCenterShort(activity, "库存不足");
                    return;
                }
                // Passes the tapped view so that a successful update can start the fly animation
                // from it.
                EditNum(view, pos, num + 1);
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int pos) {
                GoodsBean goodsBean = goodsBeans.get(pos);
                if (goodsBean == null) {
                    return;
                }
                SpecBean specBean = goodsBean.getNorm();
                if (specBean == null) {
                    return;
                }
                long num = specBean.getG_number();
                // Minus does nothing at 0, so a count of 1 sends 0 and the count never goes below
                // zero from this button.
                if (num <= 0) {
                    return;
                }
                EditNum(view, pos, num - 1);
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int pos) {
                showNum(pos);
            }
        });
        rv_goods.setAdapter(goodsAdapter);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // Refresh and load-more both wait 2000 ms before fetching, and they finish the
                // indicator right after posting the request, not when the response arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getSearch();
                        refreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request, so getSearch appends the
                        // results because page is no longer 1.
                        page++;
                        getSearch();
                        refreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
        // A non-blank "search" extra skips the hot panel and searches at once, with the caret
        // placed after the prefilled text.
        String search = getIntent().getStringExtra("search");
        if (!AppUtils.checkBlankSpace(search)) {
            layout_search.setVisibility(View.GONE);
            layout_result.setVisibility(View.VISIBLE);
            et_search.setText(search);
            et_search.setSelection(et_search.getText().toString().length());
            page = 1;
            getSearch();
        }
        // tv_search clicks go to this activity's onClick override below.
        tv_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Calls super first so that BaseActivity's own click handling still runs before the
        // search-button check.
        super.onClick(view);
        if (view == tv_search) {
            if (AppUtils.checkBlankSpace(et_search.getText().toString())) {
                MyToast.showCenterShort(activity, "请输入商品名称");
            } else {
                layout_search.setVisibility(View.GONE);
                layout_result.setVisibility(View.VISIBLE);
                page = 1;
                getSearch();
            }
        }
    }

    /**
     * Posts hot_search and parses the response as a list of strings. On success it appends the
     * strings to hotSearches and rebuilds the chips; the failure and error handlers are empty, so
     * the chip panel simply stays as it is.
     */
    private void getHot() {
        RestClient.builder().url("index?method=hot_search").success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                BaseListDataResponse<String> dataResponse = JSON.parseObject(response, new TypeReference<BaseListDataResponse<String>>() {
                });
                if (dataResponse.getData() != null) {
                    hotSearches.addAll(dataResponse.getData());
                    initFlowLayout();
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
     * Sends the current page, the page size and the search text, then refreshes the list. It
     * returns early while goodsAdapter has not been created.
     */
    private void getSearch() {
        if (goodsAdapter == null) {
            return;
        }
        // A reply decides replacing or appending by the page it asked for; a later page's reply
        // arriving after a new search or refresh has reset the page is dropped.
        final int requestPage = page;
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        // The name is read from et_search when each request is built, so load-more searches
        // whatever text the box holds at that moment.
        params.put("name", et_search.getText().toString());
        RestClient.builder().url("index?method=search").params(params).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                if (requestPage > page) {
                    return;
                }
                BaseDataResponse<PageBean<GoodsBean>> dataResponse = JSON.parseObject(response, new TypeReference<BaseDataResponse<PageBean<GoodsBean>>>() {
                });
                if (dataResponse.getData() != null) {
                    PageBean<GoodsBean> dataBean = dataResponse.getData();
                    // Decides whether load-more stays available: page 2 of max_page 3 keeps it on,
                    // while page 3 of 3 calls setNoMoreData(true).
                    if (requestPage < dataBean.getMax_page()) {
                        refresh.setNoMoreData(false);
                    } else {
                        refresh.setNoMoreData(true);
                    }
                    if (dataBean.getData() != null) {
                        // Page 1 replaces the list, and later pages append to it.
                        if (requestPage == 1) {
                            goodsBeans.clear();
                        }
                        goodsBeans.addAll(dataBean.getData());
                        goodsAdapter.notifyDataSetChanged();
                    } else {
                        // A page-1 response with no goods empties the list; on later pages the
                        // rows already shown are kept.
                        if (requestPage == 1) {
                            goodsBeans.clear();
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (requestPage == 1) {
                        goodsBeans.clear();
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
            }
        }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                if (requestPage > 1 && requestPage == page) {
                    page--;
                }
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {
                if (requestPage > 1 && requestPage == page) {
                    page--;
                }
            }
        }).build().post();
    }

    /**
     * 修改数量
     */
    private void EditNum(View view, final int position, final long num) {
        // Sends the absolute target quantity, not a delta, for the item's g_id and the gn_id of
        // its norm; the local count changes only after the server reports success.
        HashMap<String, Object> params = new HashMap<>();
        params.put("g_id", goodsBeans.get(position).getG_id());
        params.put("gn_id", goodsBeans.get(position).getNorm().getGn_id());
        params.put("num", num);
        RestClient.builder().url("index?method=car_operation").params(params).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                GoodsBean goodsBean = goodsBeans.get(position);
                SpecBean spec = goodsBean.getNorm();
                // Stores the new count in the item's norm, then notifies with payload "1", the
                // same payload onActivityResult uses after a count change.
                spec.setG_number(num);
                goodsBean.setNorm(spec);
                goodsBeans.set(position, goodsBean);
                goodsAdapter.notifyItemChanged(position, "1");
                // Broadcasts the "car_num" action after every successful quantity change so any
                // registered receiver can react.
                Intent intent = new Intent();
                intent.setAction("car_num");
                activity.sendBroadcast(intent);
                // The quantity dialog passes a null view, so only the plus and minus buttons play
                // the animation.
                if (view != null) {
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

    /**
     * Opens a dialog prefilled with the item's current count. The soft keyboard is requested after
     * a 300 ms delay, giving the dialog time to show first.
     */
    private void showNum(final int position) {
        View view = getLayoutInflater().inflate(R.layout.dialog_num, null);
        final Dialog dialog = MyDialog.myCenterDialog2(activity, view);
        final EditText et_num = view.findViewById(R.id.et_num);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        GoodsBean goodsBean = goodsBeans.get(position);
        if (goodsBean != null) {
            SpecBean specBean = goodsBean.getNorm();
            if (specBean != null) {
                // Appending "" turns the long count into text for the field.
                et_num.setText(specBean.getG_number() + "");
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_num, 0);
            }
        }, 300);
        et_num.setSelection(et_num.getText().toString().length());
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is checked in this order: blank, then non-positive, then above stock. For
                // example, with stock 10, input 12 shows a toast and input 3 sends EditNum(null,
                // pos, 3).
                if (AppUtils.checkBlankSpace(et_num.getText().toString())) {
                    MyToast.showCenterShort(activity, "请输入商品数量");
                    return;
                }
                // Non-numeric input makes parseLong throw; the empty catch leaves the dialog open
                // and shows no message.
                try {
                    long num = Long.parseLong(et_num.getText().toString());
                    if (num <= 0) {
                        MyToast.showCenterShort(activity, "请输入商品数量");
                        return;
                    }
                    if (num > goodsBeans.get(position).getNorm().getStock()) {
                        MyToast.showCenterShort(activity, "库存不足");
                        return;
                    }
                    // The keyboard is hidden and the dialog dismissed right after the request is
                    // posted, without waiting for the server's answer.
                    EditNum(null, position, Long.parseLong(et_num.getText().toString()));
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    dialog.dismiss();
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Rebuilds one chip per keyword: 30 dp tall with 10 dp side and bottom margins, 15 dp
     * horizontal padding and 13 sp single-line text. All views are removed first so repeated calls
     * do not duplicate chips, and one layout-params object is shared by every chip.
     */
    private void initFlowLayout() {
        flowlayout.removeAllViews();
        if (hotSearches.size() > 0) {
            textViews = new TextView[hotSearches.size()];
            ViewGroup.MarginLayoutParams flp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(this, 30));
            flp.setMargins(ScreenUtils.dip2px(this, 10), 0, ScreenUtils.dip2px(this, 10), ScreenUtils.dip2px(this, 10));
            for (int i = 0; i < textViews.length; i++) {
                TextView textView = new TextView(this);
                textView.setPadding(ScreenUtils.dip2px(this, 15), 0, ScreenUtils.dip2px(this, 15), 0);
                textView.setTextColor(ContextCompat.getColor(activity, R.color.c25));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                textView.setText(hotSearches.get(i));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setLines(1);
                textView.setBackgroundResource(R.drawable.round_bg_15);
                textViews[i] = textView;
                flowlayout.addView(textViews[i], flp);
            }
            for (int i = 0; i < textViews.length; i++) {
                // Copies i into a final local because the anonymous listener can only capture an
                // effectively final variable.
                final int finalI = i;
                textViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tapped chip puts its keyword in the box, switches to the results panel
                        // and searches from page 1.
                        et_search.setText(textViews[finalI].getText().toString());
                        et_search.setSelection(et_search.getText().toString().length());
                        layout_search.setVisibility(View.GONE);
                        layout_result.setVisibility(View.VISIBLE);
                        page = 1;
                        getSearch();
                    }
                });
            }
        }
    }

    /**
     * 取消收藏
     */
    private void cancelCollect(final int position) {
        // Posts del_collect for the item's g_id. On success it sets is_collection to "0" on every
        // row with the same g_id, not only the tapped one, and notifies each of those rows with
        // payload "3".
        HashMap<String, Object> params = new HashMap<>();
        params.put("g_id", goodsBeans.get(position).getG_id());
        RestClient.builder().url("index?method=del_collect").params(params).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                MyToast.showCenterShort(activity, "取消成功");
                for (int i = 0; i < goodsBeans.size(); i++) {
                    if (goodsBeans.get(position).getG_id().equals(goodsBeans.get(i).getG_id())) {
                        GoodsBean goodsBean = goodsBeans.get(i);
                        goodsBean.setIs_collection("0");
                        goodsBeans.set(i, goodsBean);
                        goodsAdapter.notifyItemChanged(i, "3");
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
     * 添加收藏
     */
    private void collect(final int position) {
        // Mirrors cancelCollect: posts collect, then sets "1" on every row sharing the g_id and
        // notifies each with payload "2".
        HashMap<String, Object> params = new HashMap<>();
        params.put("g_id", goodsBeans.get(position).getG_id());
        RestClient.builder().url("index?method=collect").params(params).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                MyToast.showCenterShort(activity, "收藏成功");
                for (int i = 0; i < goodsBeans.size(); i++) {
                    if (goodsBeans.get(position).getG_id().equals(goodsBeans.get(i).getG_id())) {
                        GoodsBean goodsBean = goodsBeans.get(i);
                        goodsBean.setIs_collection("1");
                        goodsBeans.set(i, goodsBean);
                        goodsAdapter.notifyItemChanged(i, "2");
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
     * Flies a dot from the tapped view to the point stored under the "x" and "y" preferences, with
     * a duration of 500 ms. It does nothing while the stored x is 0 or either window coordinate of
     * the view is 0.
     */
    public void startAnim(View view) {
        if (DBSharedPreferences.getPreferences().getResultInt("x", 0) == 0) {
            return;
        }

        int[] start_location = new int[2];
        int[] end_location = new int[2];
        //这里是子view在window中的位置（也就是手机根坐标）
        view.getLocationInWindow(start_location);
        if (start_location[0] == 0 || start_location[1] == 0) {
            return;
        }
        //动画效果展示的View，可自己编写布局
        ImageView mAnimView = new ImageView(activity);
        mAnimView.setImageResource(R.drawable.dot_bar_15);
        //动画动作的设置，单位为毫秒
        mAniManager.setTime(500);
        //获取结束位置
        end_location[0] = DBSharedPreferences.getPreferences().getResultInt("x", 0);
        end_location[1] = DBSharedPreferences.getPreferences().getResultInt("y", 0);
        //设置动画(context,动画效果展示的View,"商品View的开始坐标","商品View的结束坐标")
        mAniManager.setAnim(activity, mAnimView, start_location, end_location);
        //动画结束的监听
        mAniManager.setOnAnimListener(new AniManager.AnimListener() {
            @Override
            public void setAnimBegin(AniManager mAniManager) {
            }

            @Override
            public void setAnimEnd(AniManager mAniManager) {
            }
        });

    }

    /**
     * Handles only resultCode 92 and does not check the request code. The returned "pos" picks a
     * goods id, and every row with that id receives the "collect" string and, when a "spec" list
     * is present, the count from the entry whose gn_id matches its norm.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 92) {
            if (data != null) {
                int pos = data.getIntExtra("pos", -1);
                if (pos > -1) {
                    GoodsBean goodsBean = goodsBeans.get(pos);
                    for (int i = 0; i < goodsBeans.size(); i++) {
                        GoodsBean goodsBeanX = goodsBeans.get(i);
                        if (goodsBean.getG_id().equals(goodsBeanX.getG_id())) {
                            goodsBeanX.setIs_collection(data.getStringExtra("collect"));
                            if (goodsBeanX.getNorm() != null) {
                                SpecBean specBean = goodsBeanX.getNorm();
                                if (data.getSerializableExtra("spec") != null) {
                                    // The extra is cast unchecked to List<SpecNumBean>; entries
                                    // whose gn_id does not match leave the count unchanged.
                                    List<SpecNumBean> numBeans = (List<SpecNumBean>) data.getSerializableExtra("spec");
                                    for (int j = 0; j < numBeans.size(); j++) {
                                        if (specBean.getGn_id().equals(numBeans.get(j).getGn_id())) {
                                            specBean.setG_number(numBeans.get(j).getNum());
                                        }
                                    }
                                }
                                goodsBeanX.setNorm(specBean);
                            }
                            goodsBeans.set(i, goodsBeanX);
                            goodsAdapter.notifyItemChanged(i, "1");
                        }
                    }
                }
            }
        }
    }
}
