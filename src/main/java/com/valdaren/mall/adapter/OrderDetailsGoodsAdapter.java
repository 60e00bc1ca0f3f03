/*
 * Shows the goods of one order as a display-only RecyclerView list, with one row per CarGoodsBean.
 * onCreateViewHolder inflates the row layout, and the ViewHolder binds its six views through
 * ButterKnife. onBindViewHolder then fills the image, name, count, price, spec and approximate
 * price from the bean at that position. The list is kept by reference, so the adapter shows the
 * caller's list as it stands when rows are bound.
 */
package com.valdaren.mall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valdaren.mall.R;
import com.valdaren.mall.bean.response.CarGoodsBean;
import com.valdaren.mall.utils.AppUtils;

import java.util.List;

public class OrderDetailsGoodsAdapter extends RecyclerView.Adapter<OrderDetailsGoodsAdapter.ViewHolder> {

    private Context context;
    private List<CarGoodsBean> goodsBeans;

    public OrderDetailsGoodsAdapter(Context context, List<CarGoodsBean> goodsBeans) {
        this.context = context;
        this.goodsBeans = goodsBeans;
    }

    @NonNull
    @Override
    public OrderDetailsGoodsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params without
        // attaching the view; RecyclerView adds the row itself.
        return new OrderDetailsGoodsAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_order_details_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailsGoodsAdapter.ViewHolder viewHolder, final int position) {
        CarGoodsBean goodsBean = goodsBeans.get(position);
        if (goodsBean != null) {
            // Glide decodes the image URL as a bitmap and loads it into iv_img, tied to the
            // adapter's context.
            Glide.with(context).asBitmap().load(goodsBean.getImg_url()).into(viewHolder.iv_img);
            // When AppUtils.checkBlankSpace reports the name blank, the view gets empty text. Each
            // view in this branch is set on every bind, so a recycled row does not keep an earlier
            // item's text.
            viewHolder.tv_name.setText(AppUtils.checkBlankSpace(goodsBean.getName()) ? "" : goodsBean.getName());
            // The count is appended as is, e.g. 3 gives "X 3".
            viewHolder.tv_num.setText("X " + goodsBean.getNumber());
            // The currency sign is added only to a non-blank price, e.g. "9.90" shows "￥9.90".
            viewHolder.tv_price.setText(AppUtils.checkBlankSpace(goodsBean.getPrice()) ? "" : "￥" + goodsBean.getPrice());
            viewHolder.tv_spec.setText(AppUtils.checkBlankSpace(goodsBean.getGn_name()) ? "" : goodsBean.getGn_name());
            // The approximate price shows only when present, e.g. "12.5" gives "≈￥12.5".
            if (!AppUtils.checkBlankSpace(goodsBean.getDetail_price()))
                viewHolder.tv_weight.setText("≈￥" + goodsBean.getDetail_price());
            else
                viewHolder.tv_weight.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never asked for one.
        return goodsBeans == null ? 0 : goodsBeans.size();
    }

    /**
     * Holds the six views of one row, filled by ButterKnife from the inflated view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img)
        ImageView iv_img;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_weight)
        TextView tv_weight;
        @BindView(R.id.tv_spec)
        TextView tv_spec;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_num)
        TextView tv_num;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
