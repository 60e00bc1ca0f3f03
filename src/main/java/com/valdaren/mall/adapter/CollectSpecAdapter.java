/*
 * Adapter for a RecyclerView of spec rows, each with reduce and add icons, a count, a spec label
 * and a price. Rows are inflated from rv_item_collect_spec, and their views are bound through
 * ButterKnife in the holder. Each bind writes the row position into the tags of the row, the
 * reduce icon and the add icon. The click listeners are installed once per holder; they read those
 * tags back and pass the position to the matching callback.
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

public class CollectSpecAdapter extends RecyclerView.Adapter<CollectSpecAdapter.ViewHolder> {

    private Context context;

    /**
     * Callbacks for a tap on the whole row, on the reduce icon and on the add icon; each receives
     * the clicked view and its row position.
     */
    private MyOnClickListener itemOnClickListener, reduceOnClickListener, addOnClickListener;

    public CollectSpecAdapter(Context context, MyOnClickListener itemOnClickListener, MyOnClickListener reduceOnClickListener, MyOnClickListener addOnClickListener) {
        this.context = context;
        this.itemOnClickListener = itemOnClickListener;
        this.reduceOnClickListener = reduceOnClickListener;
        this.addOnClickListener = addOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_collect_spec, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Tags are refreshed on every bind because holders are recycled; the listeners read the
        // position from them rather than capturing it.
        holder.itemView.setTag(position);
        holder.iv_reduce.setTag(position);
        holder.iv_add.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The list always reports two rows; no data source is consulted.
        return 2;
    }

    /**
     * Inner rather than static, so its click listeners can reach the adapter's three callback
     * fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_reduce)
        ImageView iv_reduce;
        @BindView(R.id.tv_num)
        TextView tv_num;
        @BindView(R.id.iv_add)
        ImageView iv_add;
        @BindView(R.id.tv_spec)
        TextView tv_spec;
        @BindView(R.id.tv_price)
        TextView tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
            // Must run before the listeners below are attached, since it is what assigns iv_reduce
            // and iv_add.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemOnClickListener.onClickListener(v, (int) v.getTag());
                }
            });
            iv_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reduceOnClickListener.onClickListener(v, (int) v.getTag());
                }
            });
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addOnClickListener.onClickListener(v, (int) v.getTag());
                }
            });
        }
    }
}
