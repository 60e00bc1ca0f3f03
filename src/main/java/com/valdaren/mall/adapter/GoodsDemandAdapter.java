/*
 * Shows DemandBean rows from a caller-owned list, writing category, goods name, day and a status
 * label into each row. Each bind stores the row position in the item view's tag. The single click
 * listener made with the holder passes that tag to the MyOnClickListener from the constructor, so
 * the caller maps it back to its own list.
 */
package com.valdaren.mall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdaren.mall.R;
import com.valdaren.mall.bean.response.DemandBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;

import java.util.List;

/**
 * 商品需求列表: one row per goods request with category, goods name, day and status (status "2"
 * is 已记录, anything else 已提交, as on the details screen); a tap reports the row position.
 */
public class GoodsDemandAdapter extends RecyclerView.Adapter<GoodsDemandAdapter.ViewHolder> {
    private Context context;
    private List<DemandBean> demandBeans;
    private MyOnClickListener itemOnClickListener;

    public GoodsDemandAdapter(Context context, List<DemandBean> demandBeans, MyOnClickListener itemOnClickListener) {
        this.context = context;
        this.demandBeans = demandBeans;
        this.itemOnClickListener = itemOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_goods_demand, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Refreshed on each bind so a recycled row reports its current position.
        holder.itemView.setTag(position);
        DemandBean bean = demandBeans.get(position);
        // A null element sets no text, so a recycled row keeps its previous values.
        if (bean != null) {
            // Blank values show as empty text, per AppUtils.checkBlankSpace.
            holder.tv_cate_name.setText(AppUtils.checkBlankSpace(bean.getGt_name()) ? "" : bean.getGt_name());
            holder.tv_goods_name.setText(AppUtils.checkBlankSpace(bean.getName()) ? "" : bean.getName());
            holder.tv_time.setText(AppUtils.checkBlankSpace(bean.getDay()) ? "" : bean.getDay());
            // "2".equals is null-safe: status "2" gives 已记录, while "1", any other value or null
            // gives 已提交.
            holder.tv_status.setText("2".equals(bean.getStatus()) ? "已记录" : "已提交");
        }
    }

    @Override
    public int getItemCount() {
        return demandBeans == null ? 0 : demandBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_cate_name)
        TextView tv_cate_name;
        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_status)
        TextView tv_status;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unboxes the Integer tag; the listener is called without a null check.
                    itemOnClickListener.onClickListener(v, (int) v.getTag());
                }
            });
        }
    }
}
