/*
 * Shows brand names as selectable rows, and the row at index choose is drawn highlighted. Each
 * bind writes the row's position into the item view's tag, and the click listener reads it back to
 * report that position to the listener given at construction. The adapter does not move the
 * highlight on click; setChoose does that and redraws every row.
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
import com.valdaren.mall.bean.response.BrandBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;

import java.util.List;

public class Filter1Adapter extends RecyclerView.Adapter<Filter1Adapter.ViewHolder> {
    private Context context;
    private List<BrandBean> brands;
    private MyOnClickListener itemOnClickListener;
    /**
     * Highlighted position; the starting value -1 matches no position, so nothing is highlighted
     * until setChoose is called.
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
                    // The tag holds the position from the latest onBindViewHolder, so a reused
                    // holder reports its current index rather than the one it had when created.
                    itemOnClickListener.onClickListener(view, (int) view.getTag());
                }
            });
        }
    }

    public Filter1Adapter(Context context, List<BrandBean> brands, MyOnClickListener itemOnClickListener) {
        this.context = context;
        this.brands = brands;
        this.itemOnClickListener = itemOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_filter1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(position);

        // Both branches set background and text color, because a recycled holder may still carry
        // the highlighted style from its earlier position.
        if (position == choose) {
            holder.layout_content.setBackgroundResource(R.drawable.round_bar_5);
            holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.layout_content.setBackgroundResource(R.drawable.round_bg_5);
            holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.c25));
        }

        BrandBean brand = brands.get(position);
        if (brand != null) {
            // A name that AppUtils.checkBlankSpace flags shows as empty text, and a null bean
            // leaves the row's text as it was.
            holder.tv_name.setText(AppUtils.checkBlankSpace(brand.getName()) ? "" : brand.getName());
        }
    }

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
        // Rebinds all rows so both the old and the new highlighted positions are redrawn; passing
        // -1 clears the highlight.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return brands == null ? 0 : brands.size();
    }
}
