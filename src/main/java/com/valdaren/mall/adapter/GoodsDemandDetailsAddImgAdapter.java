/*
 * Shows the image sources in imgs as a grid of square cells, and while there are fewer than nine
 * images it adds one more cell at the end that shows only an add button. The delete and add
 * buttons carry their cell's position in their tags. Their click listeners pass that position to
 * the two listeners given at construction. The adapter never changes imgs itself; it only draws
 * the list and reports positions.
 */
package com.valdaren.mall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valdaren.mall.R;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.ScreenUtils;

import java.util.List;

public class GoodsDemandDetailsAddImgAdapter extends RecyclerView.Adapter<GoodsDemandDetailsAddImgAdapter.ViewHolder> {
    private Context context;
    private List<String> imgs;
    private MyOnClickListener addOnClickListener;
    private MyOnClickListener delOnClickListener;


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_content)
        RelativeLayout layout_content;
        @BindView(R.id.iv_add)
        ImageView iv_add;
        @BindView(R.id.iv_img)
        ImageView iv_img;
        @BindView(R.id.iv_del)
        ImageView iv_del;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // square cells, three per row
            int width = (ScreenUtils.getScreenWidthPx(context) - ScreenUtils.dip2px(context, 64)) / 3;

            ViewGroup.LayoutParams layoutParams_content = layout_content.getLayoutParams();
            layoutParams_content.width = width;
            layoutParams_content.height = width;
            layout_content.setLayoutParams(layoutParams_content);

            // Both listeners read the tag written in onBindViewHolder. A cell shows only one of
            // the two buttons, so a click comes either from an image cell's delete button or from
            // the add cell.
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delOnClickListener.onClickListener(view, (int) view.getTag());
                }
            });

            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addOnClickListener.onClickListener(view, (int) view.getTag());
                }
            });
        }
    }

    public GoodsDemandDetailsAddImgAdapter(Context context, List<String> imgs, MyOnClickListener addOnClickListener, MyOnClickListener delOnClickListener) {
        this.context = context;
        this.imgs = imgs;
        this.addOnClickListener = addOnClickListener;
        this.delOnClickListener = delOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_goods_demand_add_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.iv_del.setTag(position);
        // Both tags are refreshed on every bind, so whichever button is visible reports the cell's
        // current position.
        holder.iv_add.setTag(position);

        // At nine or more images there is no add cell, so every position maps to an image.
        if (imgs.size() >= 9) {
            Glide.with(context).asBitmap().load(imgs.get(position)).into(holder.iv_img);
            holder.iv_img.setVisibility(View.VISIBLE);
            holder.iv_del.setVisibility(View.VISIBLE);
            holder.iv_add.setVisibility(View.GONE);
        } else {
            // Below nine, the last position is the add cell. With 4 images getItemCount is 5, so
            // positions 0 to 3 show images and position 4 shows the add button.
            if (position < (getItemCount() - 1)) {
                Glide.with(context).asBitmap().load(imgs.get(position)).into(holder.iv_img);
                holder.iv_img.setVisibility(View.VISIBLE);
                holder.iv_del.setVisibility(View.VISIBLE);
                holder.iv_add.setVisibility(View.GONE);
            } else {
                // The image and delete views are hidden here because a recycled holder may have
                // shown an image cell before.
                holder.iv_img.setVisibility(View.GONE);
                holder.iv_del.setVisibility(View.GONE);
                holder.iv_add.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With 0 images the count is 1, a lone add cell; with 8 it is 9; with 9 it stays 9 and the add
     * cell is gone.
     */
    @Override
    public int getItemCount() {
        // one extra slot for the add button while fewer than 9 images
        return imgs.size() >= 9 ? imgs.size() : imgs.size() + 1;
    }
}
