/*
 * Shows ProblemBean titles from a caller-owned list, one row each. Each bind stores the row
 * position in the item view's tag. The click listener created with the holder passes that tag and
 * the view to the MyOnClickListener from the constructor.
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
import com.valdaren.mall.bean.response.ProblemBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;

import java.util.List;

/**
 * 常见问题: one row per question title; a tap reports the row position.
 */
public class ProblemAdapter extends RecyclerView.Adapter<ProblemAdapter.ViewHolder> {
    private Context context;
    private List<ProblemBean> problemBeans;
    private MyOnClickListener itemOnClickListener;

    public ProblemAdapter(Context context, List<ProblemBean> problemBeans, MyOnClickListener itemOnClickListener) {
        this.context = context;
        this.problemBeans = problemBeans;
        this.itemOnClickListener = itemOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_problem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Refreshed per bind, so recycled rows report their current position.
        holder.itemView.setTag(position);
        ProblemBean bean = problemBeans.get(position);
        // A null element sets nothing, so the recycled row keeps its old title.
        if (bean != null) {
            // Blank titles, per AppUtils.checkBlankSpace, show as empty text.
            holder.tv_title.setText(AppUtils.checkBlankSpace(bean.getTitle()) ? "" : bean.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return problemBeans == null ? 0 : problemBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The Integer tag is unboxed here, and the listener must not be null.
                    itemOnClickListener.onClickListener(v, (int) v.getTag());
                }
            });
        }
    }
}
