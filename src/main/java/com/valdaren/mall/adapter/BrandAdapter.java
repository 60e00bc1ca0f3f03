/*
 * Shows brand names as RecyclerView rows, collapsing to five brands plus a toggle row when more
 * than six exist. getItemCount and onBindViewHolder both branch on the list size and on isMore, so
 * they must agree on which position holds the toggle. setMore flips that state and rebinds
 * everything, and the single click handler passes each row's tagged position to the callback.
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

import com.valdaren.mall.R;
import com.valdaren.mall.bean.response.BrandBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.ViewHolder> {
    private Context context;
    private List<BrandBean> brands;

    /**
     * Starts collapsed; it matters only when the list holds more than six brands.
     */
    private boolean isMore = false;

    private MyOnClickListener itemOnClickListener;

    public BrandAdapter(Context context, List<BrandBean> brands,
                        MyOnClickListener itemOnClickListener) {
        this.context = context;
        this.brands = brands;
        this.itemOnClickListener = itemOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new BrandAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_brand, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.itemView.setTag(i);
        // With six or fewer brands every row is a plain brand and the arrow stays hidden.
        if (brands.size() > 6) {
            if (isMore) {
                // Expanded, the extra last position equals brands.size(); for ten brands,
                // positions 0 to 9 show brands and position 10 shows '收起' with the up arrow.
                if (i==brands.size()){
                    viewHolder.tv_name.setText("收起");
                    viewHolder.iv_down.setImageResource(R.drawable.icon_up);
                    viewHolder.iv_down.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.iv_down.setVisibility(View.GONE);
                    BrandBean bean = brands.get(i);
                    if (bean!=null){
                        viewHolder.tv_name.setText(AppUtils.checkBlankSpace(bean.getName())?"":bean.getName());
                    }
                }
            } else {
                // Collapsed, only six positions exist, so index 5 shows '更多' with the down arrow
                // in place of the brand at that index.
                if (i==5) {
                    viewHolder.tv_name.setText("更多");
                    viewHolder.iv_down.setImageResource(R.drawable.icon_down1);
                    viewHolder.iv_down.setVisibility(View.VISIBLE);
                } else {
                    BrandBean bean = brands.get(i);
                    if (bean!=null){
                        viewHolder.tv_name.setText(AppUtils.checkBlankSpace(bean.getName())?"":bean.getName());
                    }
                    viewHolder.iv_down.setVisibility(View.GONE);
                }
            }
        }else {
            BrandBean bean = brands.get(i);
            if (bean!=null){
                viewHolder.tv_name.setText(AppUtils.checkBlankSpace(bean.getName())?"":bean.getName());
            }
            viewHolder.iv_down.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds all rows because the item count switches between 6 and size + 1.
     */
    public void setMore(boolean more) {
        isMore = more;
        notifyDataSetChanged();
    }

    public boolean isMore() {
        return isMore;
    }

    @Override
    public int getItemCount() {
        // For ten brands this gives 6 collapsed and 11 expanded; a list of exactly six stays at 6
        // with no toggle row.
        if (brands.size() > 6) {
            if (isMore) {
                return brands.size() + 1;
            } else {
                return 6;
            }
        } else {
            return brands.size();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.iv_down)
        ImageView iv_down;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Toggle rows reach the same callback with their position, 5 when collapsed or
            // brands.size() when expanded, so the callback needs isMore() to tell a toggle from a
            // brand.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemOnClickListener.onClickListener(view,(int)view.getTag());
                }
            });
        }
    }
}
