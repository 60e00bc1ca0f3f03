/*
 * Shows a fixed menu of six entries, each made of an icon from icons and a label from titles at
 * the same index. Each bind tags the row with its position. The click listener, registered once in
 * the ViewHolder, passes that tag to the caller's MyOnClickListener.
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
import com.valdaren.mall.impl.MyOnClickListener;

public class MineMenuAdapter extends RecyclerView.Adapter<MineMenuAdapter.ViewHolder> {
    private Context context;
    private MyOnClickListener itemOnClickListener;
    /**
     * Must stay in step with titles. The count comes from titles.length, so a shorter icons array
     * would throw ArrayIndexOutOfBoundsException when binding the last rows.
     */
    private int[] icons = {R.drawable.icon_coupon, R.drawable.icon_score, R.drawable.icon_address, R.drawable.icon_service, R.drawable.icon_problem, R.drawable.icon_goods_demand};
    private String[] titles = {"优惠券", "积分管理", "地址管理", "客服电话", "常见问题", "商品需求"};

    public MineMenuAdapter(Context context, MyOnClickListener itemOnClickListener) {
        this.context = context;
        this.itemOnClickListener = itemOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_mine_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click listener reads this tag back as an Integer. It has to be set on every bind so
        // a recycled row reports its new position.
        holder.itemView.setTag(position);

        holder.iv_icon.setImageResource(icons[position]);
        holder.tv_title.setText("" + titles[position]);
    }

    @Override
    public int getItemCount() {
        // Fixed at six, the length of titles, whatever data the caller has.
        return titles.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView iv_icon;

        @BindView(R.id.tv_title)
        TextView tv_title;

        /**
         * ButterKnife.bind must fill the fields before anything uses them. The click handler calls
         * itemOnClickListener without a null check, so it must be non-null.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemOnClickListener.onClickListener(v, (Integer) v.getTag());
                }
            });
        }
    }
}
