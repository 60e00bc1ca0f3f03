/*
 * Shows the specs of one goods item as rows inflated from rv_item_spec and passes taps on reduce,
 * add and the count to three callbacks given by the caller. Every bind writes the row position
 * into the tags of those three views. The click handlers are attached once per holder and read
 * that tag back, so a tap reports the position from the latest bind.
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
import com.valdaren.mall.bean.response.SpecBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;

import java.util.List;

/**
 * 商品规格: one row per spec with name, "￥price", "≈￥detail_price" and the cart count between
 * reduce and add. Reduce, add and the count report the clicked view and the spec index; payload
 * "1" refreshes only the count.
 */
public class SpecAdapter extends RecyclerView.Adapter<SpecAdapter.ViewHolder> {
    private Context context;
    /**
     * The caller's own list, not a copy; a null list shows no rows.
     */
    private List<SpecBean> specBeans;
    private MyOnClickListener reduceOnClickListener, addOnClickListener, numOnClickListener;

    public SpecAdapter(Context context, List<SpecBean> specBeans, MyOnClickListener reduceOnClickListener, MyOnClickListener addOnClickListener, MyOnClickListener numOnClickListener) {
        this.context = context;
        this.specBeans = specBeans;
        this.reduceOnClickListener = reduceOnClickListener;
        this.addOnClickListener = addOnClickListener;
        this.numOnClickListener = numOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still applies the row's layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_spec, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Tags are set before the null check, so even a row with a null spec has an index, and the
        // int cast in its click handlers has a value to unbox.
        holder.iv_reduce.setTag(position);
        holder.iv_add.setTag(position);
        holder.tv_num.setTag(position);

        SpecBean specBean = specBeans.get(position);
        if (specBean != null) {
            // An empty string is written when the value is flagged, so a recycled row never keeps
            // text from another spec; a price of 12.5 shows as ￥12.5.
            holder.tv_spec.setText(AppUtils.checkBlankSpace(specBean.getName()) ? "" : specBean.getName());
            holder.tv_price.setText(AppUtils.checkBlankSpace(specBean.getPrice()) ? "" : "￥" + specBean.getPrice());
            holder.tv_weight.setText(AppUtils.checkBlankSpace(specBean.getDetail_price()) ? "" : "≈￥" + specBean.getDetail_price());
            showNum(holder, specBean);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if ("1".equals(payloads.get(0)) && specBeans.get(position) != null) {
            // payload "1": only the count changed
            holder.iv_reduce.setTag(position);
            holder.iv_add.setTag(position);
            holder.tv_num.setTag(position);
            showNum(holder, specBeans.get(position));
        } else {
            // Other payloads, and a "1" for a null spec, take the full bind, which for a null spec
            // writes only the tags.
            onBindViewHolder(holder, position);
        }
    }

    /**
     * A count of zero hides the reduce button and the count, leaving only add.
     */
    private void showNum(ViewHolder holder, SpecBean specBean) {
        // The "" prefix turns the number into text; a bare int passed to setText would be read as
        // a string resource id.
        holder.tv_num.setText("" + specBean.getG_number());
        // A count of 3 shows reduce and "3"; a negative count is hidden the same way as 0.
        int visibility = specBean.getG_number() > 0 ? View.VISIBLE : View.GONE;
        holder.iv_reduce.setVisibility(visibility);
        holder.tv_num.setVisibility(visibility);
    }

    @Override
    public int getItemCount() {
        return specBeans == null ? 0 : specBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_spec)
        TextView tv_spec;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_weight)
        TextView tv_weight;
        @BindView(R.id.iv_reduce)
        ImageView iv_reduce;
        @BindView(R.id.tv_num)
        TextView tv_num;
        @BindView(R.id.iv_add)
        ImageView iv_add;

        public ViewHolder(View view) {
            super(view);
            // Binding must come first: the annotated fields are null until ButterKnife fills them,
            // and the listeners are set on them next.
            ButterKnife.bind(this, view);

            // The listeners get the clicked view itself (the fly-to-cart animation starts there)
            // and the index read from its tag.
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
            tv_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    numOnClickListener.onClickListener(v, (int) v.getTag());
                }
            });
        }
    }
}
