/*
 * Shows coupons that can be exchanged for points, one row per CouponBean, each with a button that
 * reports its row's position to a MyOnClickListener. onBindViewHolder tags the button with the
 * position and sets a fixed blue background. It then fills the points cost, discount, name with
 * minimum spend, and validity period. Finally it forces the button visible with the exchange label
 * and hides the status image. The button's listener, set once in the ViewHolder, reads the tag
 * back.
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
import com.valdaren.mall.bean.response.CouponBean;
import com.valdaren.mall.impl.MyOnClickListener;

import java.util.List;

/**
 * @des 积分兑换优惠劵
 */
public class ScoreCouponAdapter extends RecyclerView.Adapter<ScoreCouponAdapter.ViewHolder> {

    private Context context;
    private List<CouponBean> couponBeans;
    /**
     * Receives taps on tv_use together with the tagged position; it is called without a null
     * check.
     */
    private MyOnClickListener useOnClickListener;
    
    public ScoreCouponAdapter(Context context, List<CouponBean> couponBeans, MyOnClickListener useOnClickListener) {
        this.context = context;
        this.couponBeans = couponBeans;
        this.useOnClickListener = useOnClickListener;
    }

    @NonNull
    @Override
    public ScoreCouponAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScoreCouponAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ScoreCouponAdapter.ViewHolder viewHolder, final int position) {
        // 点击的优惠券下标
        viewHolder.tv_use.setTag(position);
        // 样式
        viewHolder.layout_bg.setBackgroundResource(R.drawable.bg_coupon_blue);

        CouponBean couponBean = couponBeans.get(position);
        if (couponBean != null) {
            // Appending "" turns the points value into a String for setText, e.g. 500 shows "500".
            viewHolder.tv_money.setText(couponBean.getNeed_integral() + "");
            viewHolder.tv_price.setText("￥" + couponBean.getDiscount());
            // Name and minimum spend form one line, e.g. minimum 100 gives "<name> 满100使用".
            viewHolder.tv_name.setText(couponBean.getName() + " 满" + couponBean.getMin_buy() + "使用");
            // Start and end day are joined with "-" exactly as the bean returns them, with no
            // formatting.
            viewHolder.tv_expire_time.setText("有效期 " + couponBean.getStart_day() + "-" + couponBean.getEnd_day());
        }

        // These run even for a null bean. They reset state a recycled row may carry: every coupon
        // here shows the same exchange button, no status icon and the R.color.c3 name colour.
        viewHolder.tv_use.setVisibility(View.VISIBLE);
        viewHolder.tv_use.setText("去兑换");
        viewHolder.iv_status.setVisibility(View.GONE);
        viewHolder.tv_name.setTextColor(ContextCompat.getColor(context, R.color.c3));
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows.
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
        @BindView(R.id.tv_price)
        TextView tv_price;
        
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The listener is attached once per holder. It reads the position from the tag because
            // the holder is reused for other rows.
            tv_use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 去兑换
                    useOnClickListener.onClickListener(v, (int) v.getTag());
                }
            });
        }
    }
}
