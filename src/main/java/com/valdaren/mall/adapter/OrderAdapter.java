/*
 * Renders a list of orders. Each row shows the order number, a status label with its color, the
 * action buttons allowed for that order, and its goods split into a first item that is always
 * visible and the rest in a sub-list that can be expanded. Binding stores the row position as a
 * tag on the row and on each clickable view. The listeners registered once in ViewHolder read that
 * tag back and pass it to the matching callback from the constructor. Goods clicks come through
 * nested OrderGoodsAdapter instances and are reported as order position plus goods index. The
 * expanded state is kept on each OrderBean's isShow, and a bind with payload "1" applies it again
 * to the row.
 */
package com.valdaren.mall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdaren.mall.R;
import com.valdaren.mall.bean.response.OrderBean;
import com.valdaren.mall.impl.MyItemOnClickListener;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    private Context context;
    private MyOnClickListener itemOnClickListener;
    /**
     * Receives the order position and the goods index within that order's getGoods list, for
     * clicks in either goods sub-list.
     */
    private MyItemOnClickListener item1OnClickListener;
    /**
     * Shared by btn_pay and btn_pay1; the view passed in tells the caller which one fired.
     */
    private MyOnClickListener payOnClickListener;
    private MyOnClickListener cancelOnClickListener;
    private MyOnClickListener receiveOnClickListener;
    /**
     * Called when the toggle icon is tapped with only the row position. The adapter itself does
     * not change isShow on this click.
     */
    private MyOnClickListener zhedieOnClickListener;
    private List<OrderBean> orderBeans;

    /**
     * Each listener is invoked from a click handler without a null check, so all six must be
     * non-null. item1OnClickListener is called only on goods clicks.
     */
    public OrderAdapter(Context context, List<OrderBean> orderBeans, MyOnClickListener itemOnClickListener, MyItemOnClickListener item1OnClickListener, MyOnClickListener payOnClickListener,
                        MyOnClickListener cancelOnClickListener, MyOnClickListener receiveOnClickListener, MyOnClickListener zhedieOnClickListener) {
        this.context = context;
        this.orderBeans = orderBeans;
        this.itemOnClickListener = itemOnClickListener;
        this.item1OnClickListener = item1OnClickListener;
        this.payOnClickListener = payOnClickListener;
        this.cancelOnClickListener = cancelOnClickListener;
        this.receiveOnClickListener = receiveOnClickListener;
        this.zhedieOnClickListener = zhedieOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Tags are set before the null check on the bean, so the click handlers read this bind's
        // position even for a null entry.
        holder.itemView.setTag(position);
        holder.btn_pay.setTag(position);
        holder.btn_pay1.setTag(position);
        holder.btn_cancel.setTag(position);
        holder.btn_receive.setTag(position);

        holder.iv_zhedie.setTag(position);

        OrderBean orderBean = orderBeans.get(position);
        if (orderBean != null) {
            holder.tv_order_no.setText("订单编号：" + orderBean.getOrder_num());
            // A blank status becomes an empty string, which matches none of the branches below, so
            // the status text and buttons keep what the recycled holder last showed. The other
            // three codes default to "0" when blank.
            String status = AppUtils.checkBlankSpace(orderBean.getStatus()) ? "" : orderBean.getStatus();
            String pay_status = AppUtils.checkBlankSpace(orderBean.getPay_status()) ? "0" : orderBean.getPay_status();
            String o_examine = AppUtils.checkBlankSpace(orderBean.getO_examine()) ? "0" : orderBean.getO_examine();
            String pay_type = AppUtils.checkBlankSpace(orderBean.getPay_type()) ? "0" : orderBean.getPay_type();

            // Status "1" is split further by the review code o_examine. "0" and "1" offer pay and
            // cancel, "2" offers only cancel, "-1" offers nothing, and any other value leaves the
            // row as it was.
            if (status.equals("1")) {
                if (o_examine.equals("0")) {
                    holder.tv_status.setText("待支付");
                    // ceb1a2f is used for review codes "0" and "1" and for status "2"; every other
                    // handled state uses c9.
                    holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.ceb1a2f));

                    holder.btn_pay.setVisibility(View.VISIBLE);
                    holder.btn_pay1.setVisibility(View.GONE);
                    holder.btn_cancel.setVisibility(View.VISIBLE);
                    holder.btn_receive.setVisibility(View.GONE);
                } else if (o_examine.equals("1")) {
                    holder.tv_status.setText("审核通过");
                    holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.ceb1a2f));

                    holder.btn_pay.setVisibility(View.VISIBLE);
                    holder.btn_pay1.setVisibility(View.GONE);
                    holder.btn_cancel.setVisibility(View.VISIBLE);
                    holder.btn_receive.setVisibility(View.GONE);
                } else if (o_examine.equals("2")) {
                    holder.tv_status.setText("审核中");
                    holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.c9));

                    holder.btn_pay.setVisibility(View.GONE);
                    holder.btn_pay1.setVisibility(View.GONE);
                    holder.btn_cancel.setVisibility(View.VISIBLE);
                    holder.btn_receive.setVisibility(View.GONE);
                } else if (o_examine.equals("-1")) {
                    holder.tv_status.setText("审核未通过");
                    holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.c9));

                    holder.btn_pay.setVisibility(View.GONE);
                    holder.btn_pay1.setVisibility(View.GONE);
                    holder.btn_cancel.setVisibility(View.GONE);
                    holder.btn_receive.setVisibility(View.GONE);
                }

            } else if (status.equals("2")) {
                // Status "2" always shows the receive button and hides pay and cancel.
                holder.tv_status.setText("待收货");
                holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.ceb1a2f));

                holder.btn_pay.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_receive.setVisibility(View.VISIBLE);
                // btn_pay1 appears unless pay_status is exactly "1". A blank pay_status was
                // defaulted to "0" above, so it shows the button.
                if (pay_status.equals("1")) {
                    holder.btn_pay1.setVisibility(View.GONE);
                } else {
                    holder.btn_pay1.setVisibility(View.VISIBLE);
                }
            } else if (status.equals("3") || status.equals("5")) {
                // Statuses "3", "5", "4", "-1" and "6" differ only in their label; each hides all
                // four buttons.
                holder.tv_status.setText("已完成");
                holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.c9));

                holder.btn_pay.setVisibility(View.GONE);
                holder.btn_pay1.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_receive.setVisibility(View.GONE);
            } else if (status.equals("4")) {
                holder.tv_status.setText("售后中");
                holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.c9));

                holder.btn_pay.setVisibility(View.GONE);
                holder.btn_pay1.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_receive.setVisibility(View.GONE);
            } else if (status.equals("-1")) {
                holder.tv_status.setText("已取消");
                holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.c9));

                holder.btn_pay.setVisibility(View.GONE);
                holder.btn_pay1.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_receive.setVisibility(View.GONE);
            } else if (status.equals("6")) {
                holder.tv_status.setText("已退款");
                holder.tv_status.setTextColor(ContextCompat.getColor(context, R.color.c9));

                holder.btn_pay.setVisibility(View.GONE);
                holder.btn_pay1.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_receive.setVisibility(View.GONE);
            }

            // isShow is read on each bind, so the expanded state follows the bean rather than the
            // recycled holder.
            boolean isShow = orderBean.isShow();
            //显示在外部的商品集合
            List listShow = new ArrayList<>();
            //显示在里面隐藏的商品集合
            List listHide = new ArrayList<>();
            // Only index 0 goes to the visible list: for goods g0, g1, g2 the rows get listShow =
            // [g0] and listHide = [g1, g2]. A null goods list leaves both empty.
            if (orderBean.getGoods() != null) {
                for (int i = 0; i < orderBean.getGoods().size(); i++) {
                    if (i == 0) {
                        listShow.add(orderBean.getGoods().get(i));
                    } else {
                        listHide.add(orderBean.getGoods().get(i));
                    }
                }
            }
            //显示在外部的商品列表
            OrderGoodsAdapter goodsAdapter = new OrderGoodsAdapter(context, listShow, new MyOnClickListener() {
                // The order position here is the one captured when this row was bound, not read
                // from a tag. pos1 is already the goods index because listShow holds only index 0.
                @Override
                public void onClickListener(View v, int pos1) {
                    // Reports the order position together with the goods index in the order.
                    item1OnClickListener.onClickListener(v, position, pos1);
                }
            });
            holder.rv_goods.setAdapter(goodsAdapter);

            //隐藏的商品子列表
            OrderGoodsAdapter goodsAdapter1 = new OrderGoodsAdapter(context, listHide, new MyOnClickListener() {
                // Tapping the second hidden row gives pos1 = 1, which is reported as goods index
                // 2, that is g2 in getGoods.
                @Override
                public void onClickListener(View v, int pos1) {
                    // The hidden list starts at the second goods item.
                    item1OnClickListener.onClickListener(v, position, pos1 + 1);
                }
            });
            holder.rv_goods2.setAdapter(goodsAdapter1);
            // The toggle and the hidden layout appear only when there is at least one hidden goods
            // item. With a single goods item both are GONE, whatever isShow says.
            if (listHide.size() > 0) {
                // icon_up4 pairs with the visible layout and icon_down4 with the hidden one, so
                // the icon always matches the current state.
                if (isShow) {
                    holder.iv_zhedie.setImageResource(R.drawable.icon_up4);
                    holder.layout_goods2.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_zhedie.setImageResource(R.drawable.icon_down4);
                    holder.layout_goods2.setVisibility(View.GONE);
                }

                holder.iv_zhedie.setVisibility(View.VISIBLE);
            } else {
                holder.iv_zhedie.setVisibility(View.GONE);
                holder.layout_goods2.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return orderBeans == null ? 0 : orderBeans.size();
    }

    /**
     * RecyclerView passes the payloads given to notifyItemChanged; an empty list asks for a full
     * bind.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base implementation forwards to the two-argument onBindViewHolder, so the row is
        // fully bound here before the payload is examined.
        super.onBindViewHolder(holder, position, payloads);
        LogUtils.e("2222222222");
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read, and it is cast to String, so payloads sent to this
            // adapter must be Strings. Any value other than "1" adds nothing beyond the bind
            // above.
            String payload = (String) payloads.get(0);
            if (payload.equals("1")) {
                LogUtils.e("333333333");
                OrderBean orderBean = orderBeans.get(position);
                LogUtils.e(orderBean.isShow() + "===isShow=");
                // This branch only reads isShow, so the bean must already hold the new state when
                // payload "1" is sent.
                if (orderBean.isShow()) {
                    holder.iv_zhedie.setImageResource(R.drawable.icon_up4);
                    holder.layout_goods2.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_zhedie.setImageResource(R.drawable.icon_down4);
                    holder.layout_goods2.setVisibility(View.GONE);
                }

                holder.iv_zhedie.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An inner, non-static class, so its handlers can reach the adapter's listener fields and
     * context.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_status)
        TextView tv_status;

        @BindView(R.id.tv_order_no)
        TextView tv_order_no;

        @BindView(R.id.btn_pay)
        Button btn_pay;

        @BindView(R.id.btn_pay1)
        Button btn_pay1;

        @BindView(R.id.btn_cancel)
        Button btn_cancel;

        @BindView(R.id.btn_receive)
        Button btn_receive;

        @BindView(R.id.rv_goods)
        RecyclerView rv_goods;

        @BindView(R.id.iv_zhedie)
        ImageView iv_zhedie;

        @BindView(R.id.layout_goods2)
        RelativeLayout layout_goods2;

        @BindView(R.id.rv_goods2)
        RecyclerView rv_goods2;

        /**
         * Listeners and layout managers are attached once per holder, after ButterKnife.bind fills
         * the fields they use. Per-row data reaches them only through the tags set in
         * onBindViewHolder.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemOnClickListener.onClickListener(v, (Integer) v.getTag());
                }
            });
            // btn_pay and btn_pay1 report to the same callback. Which one is visible depends on
            // status: btn_pay for "1", btn_pay1 for "2".
            btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payOnClickListener.onClickListener(v, (Integer) v.getTag());
                }
            });
            btn_pay1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payOnClickListener.onClickListener(v, (Integer) v.getTag());
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelOnClickListener.onClickListener(v, (Integer) v.getTag());
                }
            });
            btn_receive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiveOnClickListener.onClickListener(v, (Integer) v.getTag());
                }
            });
            iv_zhedie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    zhedieOnClickListener.onClickListener(v, (Integer) v.getTag());
                }
            });
            // Both goods lists stack vertically and do not start nested scrolling, which leaves
            // scrolling to the outer order list.
            rv_goods.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            rv_goods.setNestedScrollingEnabled(false);

            rv_goods2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            rv_goods2.setNestedScrollingEnabled(false);
        }
    }
}
