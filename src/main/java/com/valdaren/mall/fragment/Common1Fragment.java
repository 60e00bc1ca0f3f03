/*
 * Shows the frequently bought goods as a row of category chips and a paged goods list under them.
 * The chips come from the daily_type endpoint, and the list comes from daily_goods, filtered by
 * the selected chip. Rebuilding the chips always selects the leading all-goods chip and reloads
 * page 1, so pull-to-refresh and each getCommonCate call from CommonFragment restart the list. The
 * plus, minus and typed-count controls send a new cart count to car_operation, and the row changes
 * only when that request succeeds. The details screen reports collection and count changes back
 * through onActivityResult, which patches the same row in place.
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
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.valdaren.mall.adapter.CommonGoodsAdapter;
import com.valdaren.mall.base.BaseFragment;
import com.valdaren.mall.bean.SpecNumBean;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.BaseListDataResponse;
import com.valdaren.mall.bean.response.CateGoodsBean;
import com.valdaren.mall.bean.response.PageBean;
import com.valdaren.mall.bean.response.SpecBean;
import com.valdaren.mall.bean.response.TypeBean;
import com.valdaren.mall.db.DBSharedPreferences;
import com.valdaren.mall.impl.MyItemOnClickListener;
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
import java.util.Map;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

/**
 * 常购商品
 */
public class Common1Fragment extends BaseFragment {

    @BindView(R.id.rv_goods)
    RecyclerView rv_goods;

    /**
     * Also tells whether the views are still bound: unbinding in onDestroy sets it to null, and
     * getCollectGoods then drops any reply that arrives.
     */
    @BindView(R.id.refresh)
    RefreshLayout refresh;
    @BindView(R.id.flowlayout)
    FlowLayout flowlayout;
    /**
     * One chip per entry of typeBeans at the same index, with index 0 the all-goods chip; the
     * array is rebuilt each time the categories load.
     */
    private TextView[] textViews;
    /**
     * The categories last returned by the server, plus the all-goods entry that initFlowLayout
     * puts first.
     */
    private List<TypeBean> typeBeans = new ArrayList<>();

    private Unbinder unbinder;
    private View viewParent;

    private Activity activity;

    private CommonGoodsAdapter goodsAdapter;

    private ProgressDialog progressDialog;

    /**
     * 1-based page of the goods list. Selecting a chip resets it to 1, load-more advances it, and
     * a failed load steps it back.
     */
    private int page = 1;
    /**
     * Fixed page size, sent with every list request.
     */
    private int size = 20;
    /**
     * Rows given to the adapter at construction. It is changed in place, and each change is
     * followed by a notify call; page 1 replaces its contents and later pages append.
     */
    private List<CateGoodsBean> goods = new ArrayList<>();

    /**
     * gt_id of the selected chip: null before the first categories load, and the empty string for
     * the all-goods chip.
     */
    private String cate_id;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewParent = inflater.inflate(R.layout.fragment_collect, null);
        activity = getActivity();
        unbinder = ButterKnife.bind(this, viewParent);


        progressDialog = new ProgressDialog(activity);

        // Created before any tap can reach startAnim, which reuses this one instance for every
        // animation.
        mAniManager = new AniManager();

        rv_goods.setLayoutManager(new LinearLayoutManager(activity, OrientationHelper.VERTICAL, false));
        goodsAdapter = new CommonGoodsAdapter(activity, goods, new MyOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                // Uses request code 1 and passes the row index as pos. onActivityResult reads pos
                // back from the result to find the row to patch.
                startActivityForResult(new Intent(activity, GoodsDetailsActivity.class).putExtra("id", goods.get(position).getG_id()).putExtra("pos",position), 1);
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        }, new MyItemOnClickListener() {
            // Plus button: raises the count by one only while it is below the spec's stock. For
            // example, with stock 3 and count 3 the tap only shows the out-of-stock toast and
            // sends nothing.
            @Override
            public void onClickListener(View view, int position, int specPosition) {
                SpecBean specBean = goods.get(position).getNorm().get(specPosition);
                long stock = specBean.getStock();//规格库存
                if (specBean.getG_number() >= stock) {//当前购买数量已经达到库存
                    MyToast.showCenterShort(activity, "库存不足");
                } else {
                    EditNum(view, position, specPosition, specBean.getG_number() + 1);
                }
            }
        }, new MyItemOnClickListener() {
            // Minus button: lowers the count by one and stops at 0, so a tap at 0 sends nothing.
            // Unlike the typed-count dialog, this path can set a count of 0.
            @Override
            public void onClickListener(View view, int position, int specPosition) {
                SpecBean specBean = goods.get(position).getNorm().get(specPosition);
                if (specBean.getG_number() > 0) {//数量大于0时才可减少
                    EditNum(view, position, specPosition, specBean.getG_number() - 1);
                }
            }
        }, new MyItemOnClickListener() {
            // Tapping the count opens a dialog where a count can be typed directly.
            @Override
            public void onClickListener(View view, int position, int specPosition) {
                showNum(position,specPosition);
            }
        });


        rv_goods.setAdapter(goodsAdapter);

        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // After 500 ms the categories are reloaded. That rebuilds the chips and restarts
                // the list at page 1 under the all-goods chip, and finishRefresh runs as soon as
                // getCommonCate returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCommonCate();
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
                        // The page is advanced before the request, and a failed request rolls it
                        // back, so the next load-more asks for that page again.
                        page++;
                        getCollectGoods();
                        refreshLayout.finishLoadMore();
                    }
                }, 500);
            }
        });

        // First load fetches the categories; on success it builds the chips and, through the
        // leading chip, fetches page 1 of the list.
        getCommonCate();

        return viewParent;
    }

    //商品类别
    public void getCommonCate() {
        RestClient.builder()
                .url("index?method=daily_type")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseListDataResponse<TypeBean> result = JSON.parseObject(response, new TypeReference<BaseListDataResponse<TypeBean>>() {
                        });
                        // Only non-null data replaces the categories. An error, a failure or null
                        // data leaves the old chips and the old list as they are.
                        if (result.getData() != null) {
                            // Clearing comes first because initFlowLayout inserts the all-goods
                            // entry at index 0 on every call; without it that entry would repeat
                            // on each reload.
                            typeBeans.clear();
                            typeBeans.addAll(result.getData());
                            // Any exception while rebuilding the chips is swallowed, for example
                            // when the views are already unbound. When that happens, the list is
                            // not reloaded.
                            try {
                                initFlowLayout();
                            } catch (Exception e) {

                            }
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String message) {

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


    //商品列表
    private void getCollectGoods() {
        // No request is sent until onCreateView has created the adapter.
        if (goodsAdapter == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // The reply is read against the page and category it asked for, and dropped once another
        // chip or a refresh has started the list again, or once the views are unbound at destroy.
        final int asked = page;
        final String cate = cate_id;
        params.put("page", page);
        params.put("size", size);
        // gt_id is sent only when checkBlankSpace does not flag cate_id, so the all-goods chip's
        // empty id is left out of the request.
        if (!AppUtils.checkBlankSpace(cate_id)) {
            params.put("gt_id", cate_id);
        }

        RestClient.builder()
                .url("index?method=daily_goods")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Example: a load-more asks for page 3, then a chip tap resets page to 1.
                        // The late page-3 reply has asked 3 > page 1, so it is dropped and not
                        // appended to the new category's rows.
                        if (asked > page || !TextUtils.equals(cate, cate_id) || refresh == null) {
                            return;
                        }
                        BaseDataResponse<PageBean<CateGoodsBean>> result = JSON.parseObject(response, new TypeReference<BaseDataResponse<PageBean<CateGoodsBean>>>() {
                        });
                        if (result.getData() != null) {
                            PageBean<CateGoodsBean> data = result.getData();
                            // Load-more stays on only while the asked page is below max_page. With
                            // max_page 4, pages 1 to 3 keep it on and page 4 turns it off.
                            if (asked < data.getMax_page()) {
                                refresh.setNoMoreData(false);
                            } else {
                                refresh.setNoMoreData(true);
                            }

                            if (data.getData() != null) {
                                // Page 1 replaces the rows and later pages append to them.
                                if (asked == 1) {
                                    goods.clear();
                                }

                                goods.addAll(data.getData());
                                goodsAdapter.notifyDataSetChanged();
                            } else {
                                // A page-1 reply without rows still empties the list, so switching
                                // to an empty category does not leave the previous category's rows
                                // on screen.
                                if (asked == 1) {
                                    goods.clear();
                                    goodsAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // The same applies when the reply carries no data at all.
                            if (asked == 1) {
                                goods.clear();
                                goodsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String message) {
                        // Only the newest page is stepped back, and never below 1. If a chip has
                        // since reset page or another load-more has moved it on, asked no longer
                        // equals page and the count is left alone.
                        if (asked == page && page > 1) {
                            page--;
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // Same rollback as onError.
                        if (asked == page && page > 1) {
                            page--;
                        }
                    }
                })
                .build()
                .post();
    }

    /**
     * Sends the spec's new cart count to car_operation; num is the whole count, not a step. The
     * row's count changes only in the success callback, so an error or failure leaves the old
     * count on screen. A null view, which the typed-count dialog passes, skips the fly-to-cart
     * animation.
     */
    private void EditNum(View view, int position1, int position2, long num) {
        // The goods as tapped: a reload or another chip before the reply may have moved them.
        CateGoodsBean cateGoodsBean = goods.get(position1);
        Map<String, Object> params = new HashMap<>();
        params.put("g_id", goods.get(position1).getG_id());
        params.put("gn_id", goods.get(position1).getNorm().get(position2).getGn_id());
        params.put("num", num);
        RestClient.builder()
                .url("index?method=car_operation")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Finds where the tapped bean sits now. A result of -1 means it has left
                        // the list: the bean is still updated, but no row is redrawn.
                        int row = goods.indexOf(cateGoodsBean);
                        List<SpecBean> specBeans = cateGoodsBean.getNorm();
                        SpecBean specBean = specBeans.get(position2);
                        specBean.setG_number(num);
                        specBeans.set(position2, specBean);
                        cateGoodsBean.setNorm(specBeans);
                        if (row > -1) {
                            goods.set(row, cateGoodsBean);
                            goodsAdapter.notifyItemChanged(row, "1");
                        }

                        // A car_num broadcast with no extras goes out after every accepted change,
                        // whether tapped or typed.
                        Intent intent = new Intent();
                        intent.setAction("car_num");
                        activity.sendBroadcast(intent);

                        if (view != null) {
                            startAnim(view);
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String message) {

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
     * Shows the typed-count dialog, prefilled with the current count and with the cursor after it.
     * The keyboard opens after 300 ms. On confirm, only whole numbers from 1 up to the spec's
     * stock are sent.
     */
    private void showNum(final int position1, final int postion2) {
        View view = getLayoutInflater().inflate(R.layout.dialog_num, null);

        final Dialog dialog = MyDialog.myCenterDialog2(activity, view);

        final EditText et_num = (EditText) view.findViewById(R.id.et_num);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        // Captured when the dialog opens; the stock check on confirm uses this object.
        final SpecBean specBean = goods.get(position1).getNorm().get(postion2);

        et_num.setText(specBean.getG_number() + "");

        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_num, 0);
            }
        }, 300);
        et_num.setSelection(et_num.getText().toString().length());//设置光标在最后

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: blank text, text that does not parse as a long (caught
                // below), a value of 0 or less, then more than stock. Example with stock 5: "0"
                // and "abc" show the enter-a-count toast, "6" shows the out-of-stock toast, and
                // "5" sends 5.
                if (AppUtils.checkBlankSpace(et_num.getText().toString())) {
                    MyToast.showCenterShort(activity, "请输入商品数量");
                } else {
                    try {
                        long num = Long.parseLong(et_num.getText().toString());
                        if (num <= 0) {
                            MyToast.showCenterShort(activity, "请输入商品数量");
                            return;
                        }

                        if (num > specBean.getStock()) {
                            MyToast.showCenterShort(activity, "库存不足");
                            return;
                        }

                        // Passes no view, so no animation plays. The dialog closes here in every
                        // case; if the server rejects the count, the row just keeps its old value.
                        EditNum(null, position1, postion2, Long.parseLong(et_num.getText().toString()));

                        InputMethodManager imm = (InputMethodManager) activity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);

                        dialog.dismiss();
                    } catch (Exception e) {
                        MyToast.showCenterShort(activity, "请输入商品数量");
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the chip row from typeBeans after inserting the all-goods entry at index 0. It then
     * selects that entry, which sets cate_id to the empty string, resets page to 1 and loads the
     * list. The selection is kept only in the chip styles and in cate_id.
     */
    private void initFlowLayout() {

        TypeBean bean = new TypeBean();
        bean.setGt_id("");
        bean.setName("所有");
        typeBeans.add(0, bean);

        flowlayout.removeAllViews();
        if (typeBeans.size() > 0) {
            textViews = new TextView[typeBeans.size()];

            // One shared params object gives every chip a 30 dp height, 10 dp side margins and a
            // 10 dp bottom margin.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(activity, 30));
            params.setMargins(ScreenUtils.dip2px(activity, 10), 0,
                    ScreenUtils.dip2px(activity, 10), ScreenUtils.dip2px(activity, 10));
            for (int i = 0; i < textViews.length; i++) {
                TextView textView = new TextView(activity);
                textView.setPadding(ScreenUtils.dip2px(activity, 15), 0, ScreenUtils.dip2px(activity, 15), 0);
                textView.setTextColor(ContextCompat.getColor(activity, R.color.c35));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                textView.setText(typeBeans.get(i).getName() + "");
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setLines(1);
                textView.setBackgroundResource(R.drawable.round_bg_15);
                if (i == 0) {
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.bar));
                    textView.setBackgroundResource(R.drawable.round_stroke_bar_15);
                    cate_id = typeBeans.get(i).getGt_id();
                    page = 1;
                    getCollectGoods();
                }
                textViews[i] = textView;
                flowlayout.addView(textViews[i], params);
            }
            for (int i = 0; i < textViews.length; i++) {
                final int finalI = i;
                textViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap restyles every chip. The tapped one gets the selected colour and
                        // outline, sets cate_id, resets page to 1 and reloads; the others go back
                        // to the plain style. Tapping the chip that is already selected reloads it
                        // too.
                        for (int i = 0; i < textViews.length; i++) {
                            if (i == finalI) {
                                TextView textView = textViews[finalI];
                                textView.setTextColor(ContextCompat.getColor(activity, R.color.bar));
                                textView.setBackgroundResource(R.drawable.round_stroke_bar_15);
                                cate_id = typeBeans.get(finalI).getGt_id();
                                page = 1;
                                getCollectGoods();
                            } else {
                                TextView textView1 = textViews[i];
                                textView1.setTextColor(ContextCompat.getColor(activity, R.color.c35));
                                textView1.setBackgroundResource(R.drawable.round_bg_15);
                            }
                        }
                    }
                });
            }
        } else {
            if (goodsAdapter != null) {
                goods.clear();
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    /*
    * 加入购物车动画
    * */
    private AniManager mAniManager;

    /**
     * Flies a dot from the tapped control to the stored point (x, y) over 500 ms. A stored x of 0
     * stops it before anything runs, and so does a control whose window x or y is 0.
     */
    public void startAnim(View view) {
        if (DBSharedPreferences.getPreferences().getResultInt("x", 0) == 0) {
            return;
        }
        int[] resultArrayEnd = new int[2];
        int[] resultArray = new int[2];
        view.getLocationInWindow(resultArray);
        int[] showArray = new int[2];
        showArray[0] = resultArray[0];
        showArray[1] = resultArray[1];


        if (showArray[0] == 0 || showArray[1] == 0) {
            return;
        }

        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.dot_bar_15);

        mAniManager.setTime(500);

        resultArrayEnd[0] = DBSharedPreferences.getPreferences().getResultInt("x", 0);
        resultArrayEnd[1] = DBSharedPreferences.getPreferences().getResultInt("y", 0);

        mAniManager.setAnim(activity, imageView, showArray, resultArrayEnd);

        mAniManager.setOnAnimListener(new AniManager.AnimListener() {
            @Override
            public void setAnimBegin(AniManager aniManager) {

            }

            @Override
            public void setAnimEnd(AniManager aniManager) {

            }
        });
    }

    /**
     * Unbinding sets the bound views to null. getCollectGoods checks that through refresh before
     * it uses a late reply.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 92 is handled. The collect extra becomes the row's collection flag, and
        // the row at pos is then redrawn.
        if (resultCode == 92) {
            if (data != null) {
                int pos = data.getIntExtra("pos", -1);
                if (pos > -1){
                    CateGoodsBean cateGoodsBean = goods.get(pos);
                    cateGoodsBean.setIs_collection(data.getStringExtra("collect"));
                    if (cateGoodsBean.getNorm() != null){
                        List<SpecBean> specBeans = cateGoodsBean.getNorm();
                        if (data.getSerializableExtra("spec") != null){
                            List<SpecNumBean> specNumBeans = (List<SpecNumBean>) data.getSerializableExtra("spec");
                            // Each returned entry is compared with every spec by gn_id. Unmatched
                            // entries are ignored, and specs missing from the result keep their
                            // count.
                            for (int i = 0; i < specNumBeans.size();i++){
                                for (int j = 0; j< specBeans.size();j++){
                                    SpecBean specBean = specBeans.get(j);
                                    if (specBean.getGn_id().equals(specNumBeans.get(i).getGn_id())){
                                        specBean.setG_number(specNumBeans.get(i).getNum());
                                        specBeans.set(j,specBean);
                                    }
                                }
                            }
                        }

                        cateGoodsBean.setNorm(specBeans);
                    }

                    goods.set(pos,cateGoodsBean);
                    goodsAdapter.notifyItemChanged(pos,"1");
                }
            }
        }
    }
}
