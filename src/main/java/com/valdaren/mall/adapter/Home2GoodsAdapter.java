/*
 * Shows a list of RushGoodsBean items in a RecyclerView and passes taps on a row's content, buy,
 * add, reduce and count controls to five caller-supplied MyOnClickListener callbacks, each given
 * the position stored in the tapped view's tag by the last full bind. A full bind fills image,
 * name, price, spec, per-unit price and special badge, swaps the buy button for the count controls
 * once the count is above zero, and drives a progress bar whose maximum is the spec's stock and
 * whose progress is the bean's sales. A bind with payload "1" redoes only the count controls and
 * the bar maximum.
 */
package com.valdaren.mall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valdaren.mall.R;
import com.valdaren.mall.bean.response.RushGoodsBean;
import com.valdaren.mall.bean.response.SpecBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;

import java.util.List;

public class Home2GoodsAdapter extends RecyclerView.Adapter<Home2GoodsAdapter.ViewHolder> {

    /**
     * Used only to start Glide image loads.
     */
    private Context context;
    /**
     * Kept by reference and read again on every bind; null gives zero rows.
     */
    private List<RushGoodsBean> goodsBeans;
    /**
     * No callback is null-checked; each receives the tapped view and the position from its tag.
     */
    private MyOnClickListener itemOnClickListener,addOnClickListener,reduceOnClickListener,buyOnClickListener,numOnClickListener;

    public Home2GoodsAdapter(Context context, List<RushGoodsBean> goodsBeans, MyOnClickListener itemOnClickListener, MyOnClickListener addOnClickListener, MyOnClickListener reduceOnClickListener, MyOnClickListener buyOnClickListener, MyOnClickListener numOnClickListener) {
        this.context = context;
        this.goodsBeans = goodsBeans;
        this.itemOnClickListener = itemOnClickListener;
        this.addOnClickListener = addOnClickListener;
        this.reduceOnClickListener = reduceOnClickListener;
        this.buyOnClickListener = buyOnClickListener;
        this.numOnClickListener = numOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the view type i is
        // ignored, so all rows share one layout.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_home2_goods, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Holders are reused across positions, so these tags are rewritten on every full bind; the
        // click handlers read them as the position to report.
        viewHolder.layout_content.setTag(i);
        viewHolder.tv_buy.setTag(i);
        viewHolder.iv_add.setTag(i);
        viewHolder.iv_reduce.setTag(i);
        viewHolder.tv_num.setTag(i);

        // For a null bean only the tags above change.
        RushGoodsBean goodsBean = goodsBeans.get(i);
        if (goodsBean != null){
            Glide.with(context).asBitmap().load(goodsBean.getImg_url()).into(viewHolder.iv_img);
            SpecBean specBean = goodsBean.getNorm();
            if (specBean != null){
                viewHolder.tv_price.setText(AppUtils.checkBlankSpace(specBean.getPrice()) ? "" : "￥" + specBean.getPrice());
                viewHolder.tv_spec.setText(AppUtils.checkBlankSpace(specBean.getName()) ? "" : specBean.getName());
                if (!AppUtils.checkBlankSpace(specBean.getDetail_price())){
                    viewHolder.tv_weight.setText("≈￥" + specBean.getDetail_price());
                }else {
                    viewHolder.tv_weight.setText("");
                }
                viewHolder.tv_num.setText("" + specBean.getG_number());
                // A count above zero swaps the buy button for the count controls, e.g. 2 shows
                // layout_num with "2"; zero or less shows tv_buy and hides layout_num.
                if (specBean.getG_number() > 0){
                    viewHolder.tv_buy.setVisibility(View.GONE);
                    viewHolder.layout_num.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.tv_buy.setVisibility(View.VISIBLE);
                    viewHolder.layout_num.setVisibility(View.GONE);
                }
                try {
                    // The stock is narrowed to int by the cast; if setMax throws, the exception is
                    // dropped and the bind goes on.
                    viewHolder.bar.setMax((int) specBean.getStock());
                }catch (Exception e){

                }
                // Zero or negative stock shows the iv_empty marker; positive stock hides it.
                if (specBean.getStock() <= 0){
                    viewHolder.iv_empty.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.iv_empty.setVisibility(View.GONE);
                }
            }else {
                // Without a spec the row shows no price, spec or count, and the bar has no stock.
                viewHolder.tv_price.setText("");
                viewHolder.tv_spec.setText("");
                viewHolder.tv_weight.setText("");
                viewHolder.tv_buy.setVisibility(View.VISIBLE);
                viewHolder.layout_num.setVisibility(View.GONE);
                // With a maximum of 0, ProgressBar clamps the sales progress set below to 0.
                viewHolder.bar.setMax(0);
                viewHolder.iv_empty.setVisibility(View.GONE);
            }
            // The percentage is shown as given, e.g. 45 shows "45%", and is not computed from
            // sales and stock.
            viewHolder.tv_progress.setText(goodsBean.getPercentage() + "%");
            // Sales fill the slot between the fixed prefix and suffix, e.g. 8 gives "已抢8件".
            viewHolder.tv_buy_num.setText("已抢" + goodsBean.getSales() + "件");
            try {
                // Progress is the raw sales figure against the stock maximum; ProgressBar clamps
                // it, so sales above stock show a full bar. The payload bind below leaves progress
                // alone.
                viewHolder.bar.setProgress(goodsBean.getSales());
            }catch (Exception e){

            }
            viewHolder.tv_name.setText(AppUtils.checkBlankSpace(goodsBean.getName()) ? "" : goodsBean.getName());

            // A blank flag counts as "0"; only the exact string "1" shows the tv_special badge.
            String special = AppUtils.checkBlankSpace(goodsBean.getSpecial()) ? "0" : goodsBean.getSpecial();
            if (special.equals("1")){
                viewHolder.tv_special.setVisibility(View.VISIBLE);
            }else {
                viewHolder.tv_special.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i, @NonNull List<Object> payloads) {
        super.onBindViewHolder(viewHolder, i, payloads);
        // An empty payload list asks for a full rebind.
        if (payloads.isEmpty()){
            onBindViewHolder(viewHolder, i);
        }else {
            // payload "1": refresh only the cart count and stock bar
            String flag = (String) payloads.get(0);
            if (flag.equals("1")){
                // Goods without a spec have no count or stock to refresh.
                SpecBean specBean = goodsBeans.get(i).getNorm();
                if (specBean != null){
                    viewHolder.tv_num.setText("" + specBean.getG_number());
                    if (specBean.getG_number() > 0){
                        viewHolder.tv_buy.setVisibility(View.GONE);
                        viewHolder.layout_num.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.tv_buy.setVisibility(View.VISIBLE);
                        viewHolder.layout_num.setVisibility(View.GONE);
                    }
                    try {
                        // Only the maximum is refreshed; progress keeps the sales value from the
                        // last full bind.
                        viewHolder.bar.setMax((int) specBean.getStock());
                    }catch (Exception e){

                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports no rows, so no bind ever indexes it.
        return goodsBeans == null ? 0 : goodsBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.layout_right_w) RelativeLayout layout_right_w;
        @BindView(R.id.iv_img) ImageView iv_img;
        @BindView(R.id.iv_add) ImageView iv_add;
        @BindView(R.id.iv_reduce) ImageView iv_reduce;
        @BindView(R.id.iv_empty) ImageView iv_empty;
        @BindView(R.id.tv_name) TextView tv_name;
        @BindView(R.id.tv_weight) TextView tv_weight;
        @BindView(R.id.tv_spec) TextView tv_spec;
        @BindView(R.id.tv_price) TextView tv_price;
        @BindView(R.id.tv_buy) TextView tv_buy;
        @BindView(R.id.bar) ProgressBar bar;
        @BindView(R.id.tv_buy_num) TextView tv_buy_num;
        @BindView(R.id.tv_progress) TextView tv_progress;
        @BindView(R.id.layout_num) LinearLayout layout_num;
        @BindView(R.id.tv_num) TextView tv_num;
        @BindView(R.id.layout_content) LinearLayout layout_content;
        @BindView(R.id.tv_special) TextView tv_special;

        public ViewHolder(View view) {
            super(view);
            // Must run before the setOnClickListener calls below, which use the bound fields.
            ButterKnife.bind(this, view);

            // Each handler is attached once per holder and reads the position from the view tag,
            // unboxed from Integer to int, so a row must be bound before it is tapped.
            layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemOnClickListener.onClickListener(view, (int) view.getTag());
                }
            });

            // tv_buy is visible only when the count is at most zero or the bean has no spec, so
            // only those rows can send taps here.
            tv_buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buyOnClickListener.onClickListener(view, (int) view.getTag());
                }
            });

            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addOnClickListener.onClickListener(view, (int) view.getTag());
                }
            });

            iv_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reduceOnClickListener.onClickListener(view, (int) view.getTag());
                }
            });

            tv_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    numOnClickListener.onClickListener(view, (int) view.getTag());
                }
            });

        }

    }

}
