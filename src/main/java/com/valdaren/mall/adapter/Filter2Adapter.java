/*
 * Shows two fixed sort-order labels as selectable rows, using the same row layout and highlight
 * styling as the brand list. The row position goes into the item view's tag, and the click
 * listener passes it to the caller's listener. setChoose moves the single highlight and redraws
 * all rows.
 */
package com.valdaren.mall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdaren.mall.R;
import com.valdaren.mall.impl.MyOnClickListener;

import java.util.ArrayList;
import java.util.List;

public class Filter2Adapter extends RecyclerView.Adapter<Filter2Adapter.ViewHolder> {
    private Context context;
    /**
     * Filled only in the constructor, so there are exactly two rows and a click can report only
     * position 0 or 1.
     */
    private List<String> filter2 = new ArrayList<>();
    private MyOnClickListener itemOnClickListener;
    /**
     * -1 means neither option is highlighted.
     */
    private int choose = -1;

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_content)
        LinearLayout layout_content;
        @BindView(R.id.tv_name)
        TextView tv_name;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position written into the tag by the latest bind, so reused
                    // holders report their current row.
                    itemOnClickListener.onClickListener(view, (int) view.getTag());
                }
            });
        }
    }

    public Filter2Adapter(Context context, MyOnClickListener itemOnClickListener) {
        this.context = context;
        this.itemOnClickListener = itemOnClickListener;
        filter2.add("从高到低");
        filter2.add("从低到高");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_filter1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(position);

        // Both styles are set on every bind so a recycled holder drops the highlight it had at its
        // old position.
        if (position == choose) {
            holder.layout_content.setBackgroundResource(R.drawable.round_bar_5);
            holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.layout_content.setBackgroundResource(R.drawable.round_bg_5);
            holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.c25));
        }

        holder.tv_name.setText("" + filter2.get(position));
    }

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
        // Rebinding both rows redraws the old and the new choice together.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filter2 == null ? 0 : filter2.size();
    }
}
