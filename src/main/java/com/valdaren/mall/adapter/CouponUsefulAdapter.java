/*
 * Adapter for a list of CouponUsefulBean coupons, all shown in the usable style: blue background,
 * a visible use button labelled 立即使用 and no status icon. It shares the rv_item_coupon layout with
 * CouponAdapter and fills the same discount, validity and name texts. The use button's tag holds
 * the row position, and the click listener set once per holder passes it to useOnClickListener.
 */
package com.valdaren.mall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdaren.mall.R;
import com.valdaren.mall.bean.response.CouponUsefulBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;

import java.util.List;

public class CouponUsefulAdapter extends RecyclerView.Adapter<CouponUsefulAdapter.ViewHolder> {

    private Context context;
    private List<CouponUsefulBean> couponBeans;
    private MyOnClickListener useOnClickListener;

    public CouponUsefulAdapter(Context context, List<CouponUsefulBean> couponBeans, MyOnClickListener useOnClickListener) {
        this.context = context;
        this.couponBeans = couponBeans;
        this.useOnClickListener = useOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Written on every bind so that the listener in a recycled holder reports the row now
        // shown.
        holder.tv_use.setTag(position);
        holder.layout_bg.setBackgroundResource(R.drawable.bg_coupon_blue);
        CouponUsefulBean bean = couponBeans.get(position);
        // A null bean skips only the texts; the styling below still runs.
        if (bean != null) {
            holder.tv_money.setText("" + bean.getDiscount());
            holder.tv_expire_time.setText("有效期 " + bean.getStart_day() + "-" + bean.getEnd_day());
            // Codes flagged by checkBlankSpace become the empty string, so only an exact "1"
            // selects the new-user wording; otherwise the coupon name is shown, and both end with
            // the minimum spend.
            String type = AppUtils.checkBlankSpace(bean.getObtain()) ? "" : bean.getObtain();
            if (type.equals("1")) {
                holder.tv_name.setText("新用户专享 满" + bean.getMin_buy() + "使用");
            } else {
                holder.tv_name.setText(bean.getName() + " 满" + bean.getMin_buy() + "使用");
            }
        }
        // These four properties are reset on every bind, whatever the bean holds, so a recycled
        // holder takes on the usable style.
        holder.tv_use.setVisibility(View.VISIBLE);
        holder.tv_use.setText("立即使用");
        holder.iv_status.setVisibility(View.GONE);
        holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.c3));
    }

    @Override
    public int getItemCount() {
        // A null coupon list counts as empty.
        return couponBeans == null ? 0 : couponBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_bg)
        LinearLayout layout_bg;
        @BindView(R.id.tv_money)
        TextView tv_money;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_expire_time)
        TextView tv_expire_time;
        @BindView(R.id.tv_use)
        TextView tv_use;
        @BindView(R.id.iv_status)
        ImageView iv_status;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tv_use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    useOnClickListener.onClickListener(v,(int)v.getTag());
                }
            });
        }
    }
}
