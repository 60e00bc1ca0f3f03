/*
 * Shows a list of image URL strings, loading each through Glide as a bitmap. Each holder is sized
 * once, when it is created, from the screen width. Each bind writes the position into the item
 * view's tag, and the click listener reports that tag to the MyOnClickListener from the
 * constructor.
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

/**
 * Read-only image grid of a goods request: square cells, three per row, sized like the picker
 * grid of GoodsDemandDetailsAddImgAdapter; a tap reports the image index.
 */
public class GoodsDemandDetailsImgAdapter extends RecyclerView.Adapter<GoodsDemandDetailsImgAdapter.ViewHolder> {
    private Context context;
    private List<String> imgs;
    private MyOnClickListener itemOnClickListener;

    public GoodsDemandDetailsImgAdapter(Context context, List<String> imgs, MyOnClickListener itemOnClickListener) {
        this.context = context;
        this.imgs = imgs;
        this.itemOnClickListener = itemOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_goods_demand_img, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Refreshed per bind, so the reported index follows recycling.
        holder.itemView.setTag(position);
        // The string goes to Glide unchecked; loading into a recycled view replaces that view's
        // earlier request.
        Glide.with(context).asBitmap().load(imgs.get(position)).into(holder.iv_img);
    }

    @Override
    public int getItemCount() {
        return imgs == null ? 0 : imgs.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_content)
        RelativeLayout layout_content;
        @BindView(R.id.iv_img)
        ImageView iv_img;

        public ViewHolder(View view) {
            super(view);
            // Must come first, since the resize below reads layout_content.
            ButterKnife.bind(this, view);

            // square cells, three per row
            int width = (ScreenUtils.getScreenWidthPx(context) - ScreenUtils.dip2px(context, 64)) / 3;
            // Example: with a 1080 px screen and 64 dp converting to 192 px, width is (1080 - 192)
            // / 3 = 296 px for both sides; integer division drops any remainder.
            ViewGroup.LayoutParams layoutParams = layout_content.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            layout_content.setLayoutParams(layoutParams);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so the constructor needs a
                    // non-null one.
                    itemOnClickListener.onClickListener(v, (int) v.getTag());
                }
            });
        }
    }
}
