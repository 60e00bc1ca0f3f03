/*
 * Shows the user's collected goods as a paged list filtered by category tags, and lets the user
 * remove items and change per-spec cart counts. Loading starts with getCollectCate, which fetches
 * categories. initFlowLayout then builds one tag per category after a leading "所有" tag, selects
 * that first tag and calls getCollectGoods for page 1. Tag clicks, pull-to-refresh and load-more
 * all reach getCollectGoods through the shared page and cate_id fields. Adapter callbacks open the
 * details screen, confirm deletion through cancelCollect, or send an absolute count through
 * EditNum, which updates matching rows, broadcasts "car_num" and may animate a dot;
 * onActivityResult merges edits made on the details screen.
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
import com.valdaren.mall.adapter.CollectGoodsAdapter;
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

public class CollectFragment extends BaseFragment {
    @BindView(R.id.rv_goods)
    RecyclerView rv_goods;
    @BindView(R.id.refresh)
    RefreshLayout refresh;
    @BindView(R.id.flowlayout)
    FlowLayout flowlayout;

    private Unbinder unbinder;
    private Activity activity;
    private View viewParent;
    private AniManager mAniManager;
    private ProgressDialog progressDialog;
    private CollectGoodsAdapter goodsAdapter;
    /**
     * page is the 1-based page number sent to my_collect, and size is the page length of 20. page
     * is reset to 1 on every tag choice and is raised only by load-more.
     */
    private int page = 1,size = 20;
    /**
     * Category filter of the selected tag. It is sent as gt_id only when AppUtils.checkBlankSpace
     * does not report it blank.
     */
    private String cate_id;
    /**
     * One tag view per entry of typeBeans, at the same index, so a click on tag i selects
     * typeBeans.get(i).
     */
    private TextView[] textViews;

    /**
     * Categories from collect_type, with the "所有" entry that initFlowLayout inserts at index 0.
     */
    private List<TypeBean> typeBeans = new ArrayList<>();
    /**
     * Collected goods handed to the adapter. Positions reported by the adapter callbacks index
     * into this list, and each change to it is followed by a notify call.
     */
    private List<CateGoodsBean> goods = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewParent = inflater.inflate(R.layout.fragment_collect,null);
        activity = getActivity();
        unbinder = ButterKnife.bind(this,viewParent);

        progressDialog = new ProgressDialog(activity);
        mAniManager = new AniManager();

        rv_goods.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        // The adapter gets five callbacks, in this order: open details, delete, add one, remove
        // one, and type a count.
        goodsAdapter = new CollectGoodsAdapter(activity,goods, new MyOnClickListener() {
            @Override
            public void onClickListener(View v, int position) {
                Intent intent = new Intent(activity, GoodsDetailsActivity.class);
                // The details screen gets the goods id and the list position; the position comes
                // back in onActivityResult so the same row can be updated.
                intent.putExtra("id", goods.get(position).getG_id());
                intent.putExtra("pos",position);
                startActivityForResult(intent,1);
                activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        }, new MyOnClickListener() {
            @Override
            public void onClickListener(View v, int position) {
                showDel(position);
            }
        }, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View v, int position, int index) {
                SpecBean specBean = goods.get(position).getNorm().get(index);
                long stock = specBean.getStock();
                // Plus stops at stock. With stock 5, a count of 5 only shows the toast, while a
                // count of 4 asks EditNum for 5; the clicked view is passed so the animation can
                // start from it.
                if (specBean.getG_number() >= stock){
                    MyToast.showCenterShort(activity, "库存不足");
                    return;
                }
                EditNum(v, position, index, specBean.getG_number() + 1);
            }
        }, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View v, int position, int index) {
                SpecBean specBean = goods.get(position).getNorm().get(index);
                // Minus does nothing at zero, so this button never asks for a negative count; a
                // count of 1 becomes 0.
                if (specBean.getG_number() > 0){
                    EditNum(v, position, index, specBean.getG_number() - 1);
                }
            }
        }, new MyItemOnClickListener() {
            @Override
            public void onClickListener(View v, int position, int index) {
                showNum(position, index);
            }
        });

        rv_goods.setAdapter(goodsAdapter);

        //刷新
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the 500 ms delay the categories are reloaded, which rebuilds the
                        // tags, reselects "所有" and fetches page 1 again.
                        getCollectCate();
                        refreshlayout.finishRefresh();
                    }
                }, 500);
            }
        });
        //加载
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is advanced before the request; getCollectGoods moves it back if
                        // the request fails.
                        page++;
                        // Uses the cate_id of the tag that is currently selected.
                        getCollectGoods();
                        refreshlayout.finishLoadMore();
                    }
                }, 500);
            }
        });

        // Initial load. Goods are fetched only after the categories arrive, from initFlowLayout.
        getCollectCate();

        return viewParent;
    }

    /**
     * Fetches the categories present in the user's collection. A response without data leaves the
     * tags and goods as they were, and error or failure are ignored.
     */
    public void getCollectCate(){
        RestClient.builder()
                .url("index?method=collect_type")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The views are unbound once the fragment has left its activity.
                        if (getActivity() == null) return;
                        BaseListDataResponse<TypeBean> baseResponse = JSON.parseObject(response,new TypeReference<BaseListDataResponse<TypeBean>>(){});
                        if (baseResponse.getData() != null) {
                            // Cleared before adding, so repeated refreshes do not pile up
                            // duplicate categories.
                            typeBeans.clear();
                            typeBeans.addAll(baseResponse.getData());
                            initFlowLayout();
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

    private void getCollectGoods(){
        // Returns early when called before onCreateView has created the adapter.
        if (goodsAdapter == null)
            return;

        Map<String,Object> map = new HashMap<>();
        map.put("page",page);
        map.put("size",size);
        if (!AppUtils.checkBlankSpace(cate_id))
            map.put("gt_id",cate_id);
        RestClient.builder()
                .url("index?method=my_collect")
                .params(map)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        if (getActivity() == null) return;
                        BaseDataResponse<PageBean<CateGoodsBean>> baseResponse = JSON.parseObject(response,new TypeReference<BaseDataResponse<PageBean<CateGoodsBean>>>(){});
                        if (baseResponse.getData() != null) {
                            PageBean<CateGoodsBean> data = baseResponse.getData();
                            // Paging end: with max_page 3, pages 1 and 2 keep load-more enabled
                            // and page 3 marks that there is no more data.
                            if (page < data.getMax_page()) {
                                refresh.setNoMoreData(false);
                            } else {
                                refresh.setNoMoreData(true);
                            }
                            if (data.getData() != null) {
                                // Page 1 replaces the list (new tag or refresh); later pages
                                // append to it.
                                if (page == 1) {
                                    goods.clear();
                                }
                                goods.addAll(data.getData());
                                goodsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        // Undoes the load-more increment so the next attempt asks for the same
                        // page again; page 1 is left as it is.
                        if (page > 1) page--;
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        if (page > 1) page--;
                    }
                })
                .build()
                .post();
    }

    /**
     * Asks for confirmation before removing an entry from the collection. Only the confirm button
     * sends the request; cancel just closes the dialog.
     */
    private void showDel(final int pos) {
        View view = getLayoutInflater().inflate(R.layout.dialog_common1, null);
        final Dialog dia = MyDialog.myCenterDialog(activity, view);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_content.setText("确定删除此商品?");

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dia.dismiss();
                cancelCollect(pos);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dia.dismiss();
            }
        });
    }

    private void cancelCollect(final int position){
        Map<String,Object> map = new HashMap<>();
        // The item itself is kept, not its position, since an earlier removal may shift the list
        // while this request is pending.
        final CateGoodsBean bean = goods.get(position);
        map.put("g_id",bean.getG_id());
        RestClient.builder()
                .url("index?method=del_collect")
                .params(map)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // The row disappears only after the server accepts the removal; on error
                        // or failure the list is unchanged.
                        goods.remove(bean);
                        goodsAdapter.notifyDataSetChanged();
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
     * Lets the user type a count for spec postion2 of goods position1. The field starts at the
     * current count with the cursor at its end, and the soft keyboard is requested 300 ms later.
     */
    private void showNum(final int position1, final int postion2) {
        View view = getLayoutInflater().inflate(R.layout.dialog_num, null);
        final Dialog dia = MyDialog.myCenterDialog2(activity, view);
        final EditText et_num = (EditText) view.findViewById(R.id.et_num);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        final SpecBean specBean = goods.get(position1).getNorm().get(postion2);
        et_num.setText(specBean.getG_number() + "");

        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_num, 0);
            }
        }, 300);

        et_num.setSelection(et_num.getText().toString().length());

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: blank text, then a value of zero or less, then a value
                // above stock. With stock 10, typing 12 shows 库存不足 and keeps the dialog open,
                // while typing 7 sends 7.
                if (AppUtils.checkBlankSpace(et_num.getText().toString())) {
                    MyToast.showCenterShort(activity, "请输入商品数量");
                    return;
                }
                // Non-numeric or overflowing input throws NumberFormatException, which is
                // caught with the same message, leaving the dialog open.
                try {
                    long num = Long.parseLong(et_num.getText().toString());
                    if (num <= 0) {
                        MyToast.showCenterShort(activity, "请输入商品数量");
                        return;
                    }
                    if (num > specBean.getStock()){
                        MyToast.showCenterShort(activity, "库存不足");
                        return;
                    }
                    // Passes a null view, so no cart animation runs for a typed count.
                    EditNum(null, position1, postion2, Long.parseLong(et_num.getText().toString()));
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    dia.dismiss();
                } catch (Exception e) {
                    MyToast.showCenterShort(activity, "请输入商品数量");
                }
            }
        });
    }

    /**
     * 修改购物车数量
     */
    private void EditNum(final View v, final int position1, final int position2, final long num) {
        // Sends the absolute count for one spec, not a delta; num 3 sets that spec's cart count to
        // 3. The item is found again by g_id in the callback, since a removal or reload may have
        // moved it meanwhile.
        final String g_id = goods.get(position1).getG_id();
        Map<String,Object> map = new HashMap<>();
        map.put("g_id",g_id);
        // gn_id selects the spec within the goods, so the count applies to that one spec only.
        map.put("gn_id",goods.get(position1).getNorm().get(position2).getGn_id());
        map.put("num",num);
        RestClient.builder()
                .url("index?method=car_operation")
                .params(map)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        // Every entry with this g_id is updated, not only the first, and the spec
                        // index position2 from the request is reused on each entry found.
                        for (int i = 0; i < goods.size(); i++) {
                            if (!g_id.equals(goods.get(i).getG_id())) continue;
                            CateGoodsBean goodsBean = goods.get(i);
                            List<SpecBean> norms = goodsBean.getNorm();
                            SpecBean specBean = norms.get(position2);
                            specBean.setG_number(num);
                            norms.set(position2, specBean);
                            goodsBean.setNorm(norms);
                            goods.set(i,goodsBean);
                            // The payload "1" is handed to the adapter's bind call for this row,
                            // which is refreshed without notifying the whole list.
                            goodsAdapter.notifyItemChanged(i, "1");
                        }

                        Intent intent = new Intent();
                        // Sent after each successful count change with action "car_num", for
                        // receivers elsewhere in the app.
                        intent.setAction("car_num");
                        activity.sendBroadcast(intent);
                        // The plus and minus buttons pass their view; a typed count passes null
                        // and skips the animation.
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

    //初始化分类标签
    private void initFlowLayout() {
        // A "所有" tag is put first. It is selected by default, and its gt_id becomes cate_id.
        TypeBean typeBean1 = new TypeBean();
        typeBean1.setGt_id("");
        typeBean1.setName("所有");
        typeBeans.add(0,typeBean1);

        // Old tags are removed first, because this runs again on every refresh.
        flowlayout.removeAllViews();
        if (typeBeans.size() > 0){
            textViews = new TextView[typeBeans.size()];
            // All tags share one layout-params object: 30 dp high, with 10 dp margins on the left,
            // right and bottom.
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dip2px(activity,30));
            margin.setMargins(ScreenUtils.dip2px(activity,10), 0, ScreenUtils.dip2px(activity,10), ScreenUtils.dip2px(activity,10));//4个参数按顺序分别是左上右下
            for (int i = 0; i < textViews.length; i++) {
                TextView textView = new TextView(activity);
                textView.setPadding(ScreenUtils.dip2px(activity,15),0,ScreenUtils.dip2px(activity,15),0);
                textView.setTextColor(ContextCompat.getColor(activity, R.color.c35));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                textView.setText(typeBeans.get(i).getName() + "");
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setLines(1);
                textView.setBackgroundResource(R.drawable.round_bg_15);
                // The first tag starts selected and triggers the page-1 load for its category;
                // this is how goods follow a getCollectCate call.
                if (i == 0){
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.bar));
                    textView.setBackgroundResource(R.drawable.round_stroke_bar_15);
                    cate_id = typeBeans.get(i).getGt_id();
                    page = 1;
                    getCollectGoods();
                }
                textViews[i] = textView;
                flowlayout.addView(textViews[i], margin);
            }

            for (int i = 0; i < textViews.length; i++) {
                final int finalI = i;
                textViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click restyles every tag: the clicked one gets the bar colour and
                        // stroke, and all others go back to the default. Goods for its category
                        // are then reloaded from page 1.
                        for (int j = 0; j < textViews.length; j++) {
                            if (j == finalI){
                                textViews[finalI].setTextColor(ContextCompat.getColor(activity, R.color.bar));
                                textViews[finalI].setBackgroundResource(R.drawable.round_stroke_bar_15);
                                cate_id = typeBeans.get(finalI).getGt_id();
                                page = 1;
                                getCollectGoods();
                            }else{
                                textViews[j].setTextColor(ContextCompat.getColor(activity, R.color.c35));
                                textViews[j].setBackgroundResource(R.drawable.round_bg_15);
                            }
                        }
                    }
                });
            }

        }else{
            if (goodsAdapter != null) {
                goods.clear();
                goodsAdapter.notifyDataSetChanged();
            }
        }
    }

    // 购物车动画
    public void startAnim(View v) {
        // A stored x of 0 means no animation target is known, so nothing runs.
        if (DBSharedPreferences.getPreferences().getResultInt("x",0) == 0){
            return;
        }
        // 获取点击控件的位置
        int[] start_location = new int[2];
        int[] end_location = new int[2];

        v.getLocationInWindow(start_location);

        // A click location with either coordinate equal to 0 is also skipped.
        if (start_location[0] == 0 || start_location[1] == 0){
            return;
        }
        ImageView buyImg = new ImageView(activity);//buyImg是动画的图片
        buyImg.setImageResource(R.drawable.dot_bar_15);// 设置buyImg的图片

        // The dot flies for 500 ms from the clicked view's window position to the stored (x, y).
        mAniManager.setTime(500);

        end_location[0] = DBSharedPreferences.getPreferences().getResultInt("x",0);
        end_location[1] = DBSharedPreferences.getPreferences().getResultInt("y",0);

        mAniManager.setAnim(activity, buyImg, start_location, end_location);// 开始执行动画
        mAniManager.setOnAnimListener(new AniManager.AnimListener() {
            @Override
            public void setAnimBegin(AniManager aniManager) {
            }

            @Override
            public void setAnimEnd(AniManager aniManager) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bound views; they are null afterwards, so late network callbacks that touch
        // them return early.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 92 from the details screen updates the row at the returned pos. Other
        // codes, a missing intent, or a pos of -1 leave the list alone.
        if (resultCode == 92) {
            if (data != null) {
                int pos = data.getIntExtra("pos", -1);
                if (pos > -1) {
                    CateGoodsBean goodsBean = goods.get(pos);
                    // is_collection is overwritten with the returned "collect" value.
                    goodsBean.setIs_collection(data.getStringExtra("collect"));
                    if (goodsBean.getNorm() != null) {
                        List<SpecBean> norms = goodsBean.getNorm();
                        if (data.getSerializableExtra("spec") != null) {
                            List<SpecNumBean> specs = (List<SpecNumBean>) data.getSerializableExtra("spec");
                            // Counts are merged by gn_id. A returned entry {gn_id A, num 2} sets
                            // every spec with id A to 2, and specs not returned keep their counts.
                            for (int i = 0; i < specs.size(); i++) {
                                for (int j = 0; j < norms.size(); j++) {
                                    SpecBean specBean = norms.get(j);
                                    if (specBean.getGn_id().equals(specs.get(i).getGn_id())) {
                                        specBean.setG_number(specs.get(i).getNum());
                                        norms.set(j, specBean);
                                    }
                                }
                            }
                        }
                        goodsBean.setNorm(norms);
                    }
                    goods.set(pos, goodsBean);
                    goodsAdapter.notifyItemChanged(pos, "1");
                }
            }
        }
    }
}
