/*
 * Shows second-level categories as rows, each with a name and a three-column grid of its children
 * fed by a Cate3Adapter. A click inside a grid reaches the supplied MyItemOnClickListener with
 * both the row position and the child position, so the caller can locate the exact child. Row
 * holders are inner instances, so they read this adapter's context when setting up their grid.
 */
package com.valdaren.mall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdaren.mall.R;
import com.valdaren.mall.bean.response.TypeBean;
import com.valdaren.mall.impl.MyItemOnClickListener;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;

import java.util.List;

/**
 * 类目二级适配器
 */
public class Cate2Adapter extends RecyclerView.Adapter<Cate2Adapter.ViewHolder> {
    private Context context;
    private List<TypeBean> cates2;
    /**
     * Receives (view, row position, child position) for each click relayed from a nested grid.
     */
    private MyItemOnClickListener itemOnClickListener;

    public Cate2Adapter(Context context, List<TypeBean> cates2, MyItemOnClickListener itemOnClickListener) {
        this.context = context;
        this.cates2 = cates2;
        this.itemOnClickListener = itemOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_cate2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Cate2Adapter.ViewHolder holder, int position) {
        TypeBean bean = cates2.get(position);
        if (bean != null) {
            holder.tv_name.setText(AppUtils.checkBlankSpace(bean.getName()) ? "" : bean.getName());

            // A new child adapter is built on every bind, and its listener captures this bind's
            // position, so clicks report the row index as of the last bind.
            Cate3Adapter adapter = new Cate3Adapter(context, cates2.get(position).getChild(), new MyOnClickListener() {
                @Override
                public void onClickListener(View view, int poi) {
                    itemOnClickListener.onClickListener(view, position, poi);
                }
            });

            holder.rv_cate3.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return cates2 == null ? 0 : cates2.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.rv_cate3)
        RecyclerView rv_cate3;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Layout is set once per holder: full width, height wrapping the grid, three columns,
            // and nested scrolling off so the grid does not scroll on its own inside the outer
            // list.
            RelativeLayout.LayoutParams pl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rv_cate3.setLayoutParams(pl);
            rv_cate3.setLayoutManager(new GridLayoutManager(context, 3));
            rv_cate3.setNestedScrollingEnabled(false);
        }
    }
}
