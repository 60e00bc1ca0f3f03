/*
 * Lists TypeBean names, one cell each, from a list the caller owns. At bind time each item view's
 * tag gets its position. The click listener, set once in the holder, reads that tag back and
 * passes it with the view to the MyOnClickListener given to the constructor.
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
import com.valdaren.mall.bean.response.TypeBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;

import java.util.List;

/**
 * 类目三级适配器: name cells of one second-level group; a tap reports the cell position.
 */
public class Cate3Adapter extends RecyclerView.Adapter<Cate3Adapter.ViewHolder> {
    private Context context;
    private List<TypeBean> cates3;
    private MyOnClickListener itemOnClickListener;

    public Cate3Adapter(Context context, List<TypeBean> cates3, MyOnClickListener itemOnClickListener) {
        this.context = context;
        this.cates3 = cates3;
        this.itemOnClickListener = itemOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_cate3, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rewritten on every bind, so a recycled holder reports its current position rather than
        // the one it first showed.
        holder.itemView.setTag(position);
        TypeBean bean = cates3.get(position);
        // A null element sets nothing, so the cell keeps whatever text it had.
        if (bean != null) {
            // Blank names, as judged by AppUtils.checkBlankSpace, show as empty text.
            holder.tv_name.setText(AppUtils.checkBlankSpace(bean.getName()) ? "" : bean.getName());
        }
    }

    @Override
    public int getItemCount() {
        // The child list of a group may be missing.
        return cates3 == null ? 0 : cates3.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so the constructor must get a
                    // non-null one.
                    itemOnClickListener.onClickListener(v, (int) v.getTag());
                }
            });
        }
    }
}
