/*
 * Lists GoodsBean items in a RecyclerView and reports a tap on a whole row, with that row's
 * position, to a MyOnClickListener. onBindViewHolder stores the position as the row view's tag. It
 * then fills the image and name from the bean, and the count, price, spec and approximate price
 * from the bean's SpecBean. The click listener set once in the ViewHolder reads that tag back, so
 * the tag must be written on every bind for clicks to report the current row.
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
import com.valdaren.mall.bean.response.GoodsBean;
import com.valdaren.mall.bean.response.SpecBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;

import java.util.List;

public class OrderGoodsAdapter extends RecyclerView.Adapter<OrderGoodsAdapter.ViewHolder> {

    private Context context;
    private List<GoodsBean> goodsBeans;
    /**
     * Called from every row click with the tagged position; the click handler calls it without a
     * null check.
     */
    private MyOnClickListener itemOnClickListener;

    public OrderGoodsAdapter(Context context, List<GoodsBean> goodsBeans, MyOnClickListener itemOnClickListener) {
        this.context = context;
        this.goodsBeans = goodsBeans;
        this.itemOnClickListener = itemOnClickListener;
    }

    @NonNull
    @Override
    public OrderGoodsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row; parent only supplies the
        // layout params.
        return new OrderGoodsAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_order_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderGoodsAdapter.ViewHolder viewHolder, final int position) {
        // 点击的菜品下标
        viewHolder.itemView.setTag(position);

        GoodsBean goodsBean = goodsBeans.get(position);
        if (goodsBean != null) {
            // Glide loads the image URL as a bitmap into iv_img, scoped to the adapter's context.
            Glide.with(context).asBitmap().load(goodsBean.getImg_url()).into(viewHolder.iv_img);
            viewHolder.tv_name.setText(AppUtils.checkBlankSpace(goodsBean.getName()) ? "" : goodsBean.getName());

            // Without a SpecBean the quantity, price, spec and weight views are cleared.
            SpecBean specBean = goodsBean.getNorm();
            if (specBean != null) {
                // A lower-case x is used here, e.g. 2 gives "x 2".
                viewHolder.tv_num.setText("x " + specBean.getNumber());
                // The "￥" prefix is added only when the spec price is not blank, e.g. "18" gives
                // "￥18".
                viewHolder.tv_price.setText(AppUtils.checkBlankSpace(specBean.getPrice()) ? "" : "￥" + specBean.getPrice());
                viewHolder.tv_spec.setText(AppUtils.checkBlankSpace(specBean.getName()) ? "" : specBean.getName());
                // The "≈￥" line shows only when a detail price exists.
                if (!AppUtils.checkBlankSpace(specBean.getDetail_price()))
                    viewHolder.tv_weight.setText("≈￥" + specBean.getDetail_price());
                else
                    viewHolder.tv_weight.setText("");
            } else {
                viewHolder.tv_num.setText("");
                viewHolder.tv_price.setText("");
                viewHolder.tv_spec.setText("");
                viewHolder.tv_weight.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return goodsBeans == null ? 0 : goodsBeans.size();
    }

    /**
     * Row holder. Its click listener is attached once here and reused for every position the
     * holder is later bound to.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img)
        ImageView iv_img;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_num)
        TextView tv_num;
        @BindView(R.id.tv_spec)
        TextView tv_spec;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_weight)
        TextView tv_weight;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unboxes the Integer position stored as the tag in onBindViewHolder and
                    // passes it along with the clicked row view.
                    itemOnClickListener.onClickListener(v, (int) v.getTag());
                }
            });
        }
    }
}
