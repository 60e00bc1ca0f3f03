/*
 * Adapter listing CouponUsefulBean coupons whose look depends on a type fixed at construction.
 * Type 0 shows the blue background with a use button; types 1 and 2 show a grey background with a
 * used or expired icon. Each row shows the discount, a validity range and a name line whose
 * wording depends on the coupon's obtain code. The use button's tag carries the row position, and
 * its listener passes that position to useOnClickListener.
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

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    private Context context;
    private List<CouponUsefulBean> couponBeans;
    /**
     * Display mode shared by every row: 0 shows the use button, 1 picks the icon_used image and 2
     * picks icon_expire.
     */
    private int type;

    private MyOnClickListener useOnClickListener;

    public CouponAdapter(Context context, List<CouponUsefulBean> couponBeans, int type, MyOnClickListener useOnClickListener) {
        this.context = context;
        this.couponBeans = couponBeans;
        this.type = type;
        this.useOnClickListener = useOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_use.setTag(position);
        CouponUsefulBean bean = couponBeans.get(position);
        // Background, visibility and name colour are set in both branches because holders are
        // recycled between rows.
        if (type == 0) {
            holder.layout_bg.setBackgroundResource(R.drawable.bg_coupon_blue);
            holder.tv_use.setVisibility(View.VISIBLE);
            holder.iv_status.setVisibility(View.GONE);
            holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.c3));
        } else {
            holder.layout_bg.setBackgroundResource(R.drawable.bg_coupon_grey);
            holder.tv_use.setVisibility(View.GONE);
            holder.iv_status.setVisibility(View.VISIBLE);
            holder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.c9));
            // Any other non-zero type keeps the grey look but leaves the status image as the
            // layout or a previous bind set it.
            if (type == 1) {
                holder.iv_status.setImageResource(R.drawable.icon_used);
            } else if (type == 2) {
                holder.iv_status.setImageResource(R.drawable.icon_expire);
            }
        }
        // With a null bean, the text views keep whatever a recycled holder showed before.
        if (bean != null) {
            holder.tv_money.setText("" + bean.getDiscount());
            // The start and end day are joined with a hyphen after the validity label.
            holder.tv_expire_time.setText("有效期 " + bean.getStart_day() + "-" + bean.getEnd_day());
            // This local shadows the type field inside the block; it holds the obtain code, and a
            // value flagged by checkBlankSpace becomes the empty string.
            String type = AppUtils.checkBlankSpace(bean.getObtain()) ? "" : bean.getObtain();
            // Obtain code "1" uses the fixed new-user wording; any other code, including empty,
            // uses the coupon's own name, and both end with the minimum spend.
            if (type.equals("1")) {
                holder.tv_name.setText("新用户专享 满" + bean.getMin_buy() + "使用");
            } else {
                holder.tv_name.setText(bean.getName() + " 满" + bean.getMin_buy() + "使用");
            }
        }
    }

    @Override
    public int getItemCount() {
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
        @BindView(R.id.tv_type)
        TextView tv_type;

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
