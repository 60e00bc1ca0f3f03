/*
 * Shows CateBean categories from a caller-owned list; each cell has a name and an image that Glide
 * loads from getImg_url. Each bind stores the position in the item view's tag. The holder's one
 * click listener hands that tag to the MyOnClickListener from the constructor.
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
import com.valdaren.mall.bean.response.CateBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;

import java.util.List;

/**
 * 首页分类: grid cells with the category icon and name; a tap reports the cell position.
 */
public class HomeCateAdapter extends RecyclerView.Adapter<HomeCateAdapter.ViewHolder> {
    private Context context;
    private List<CateBean> cateBeans;
    private MyOnClickListener itemOnClickListener;

    public HomeCateAdapter(Context context, List<CateBean> cateBeans, MyOnClickListener itemOnClickListener) {
        this.context = context;
        this.cateBeans = cateBeans;
        this.itemOnClickListener = itemOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_home_cate, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rewritten per bind so recycled cells report the right position.
        holder.itemView.setTag(position);
        CateBean bean = cateBeans.get(position);
        // A null element sets neither text nor image, leaving the recycled cell's old contents.
        if (bean != null) {
            holder.tv_name.setText(AppUtils.checkBlankSpace(bean.getName()) ? "" : bean.getName());
            // Loading into the same ImageView replaces any earlier Glide request for a recycled
            // cell.
            Glide.with(context).asBitmap().load(bean.getImg_url()).into(holder.iv_img);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return cateBeans == null ? 0 : cateBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        ImageView iv_img;
        @BindView(R.id.tv_name)
        TextView tv_name;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called without a null check, so the constructor needs a non-null listener.
                    itemOnClickListener.onClickListener(v, (int) v.getTag());
                }
            });
        }
    }
}
