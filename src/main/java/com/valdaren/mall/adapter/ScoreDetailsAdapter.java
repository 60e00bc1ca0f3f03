/*
 * Lists points-history entries, one row per ScoreDetailsBean. Each row shows a title chosen by the
 * entry's type, a signed points amount chosen by its status, and its day text. Type and status
 * codes follow the table in the class comment and are compared as strings after blanks become "".
 * Rows are display-only: the holder binds three text views and adds no click handling.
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
import com.valdaren.mall.bean.response.ScoreDetailsBean;
import com.valdaren.mall.utils.AppUtils;

import java.util.List;

/**
 * @des 积分明细
 * <p>
 * 字段	说明	备注
 * type	1为消费，2为兑换，3为退货，4后台操作
 * integral	值	数值
 * price	金额	有或没有的时候0
 * order_num	订单编号	没有为空
 * status	1为正增长，2为负增长
 * day	显示时间	字符串
 */
public class ScoreDetailsAdapter extends RecyclerView.Adapter<ScoreDetailsAdapter.ViewHolder> {

    private Context context;
    private List<ScoreDetailsBean> scoreDetailsBeans;

    public ScoreDetailsAdapter(Context context, List<ScoreDetailsBean> scoreDetailsBeans) {
        this.context = context;
        this.scoreDetailsBeans = scoreDetailsBeans;
    }

    @NonNull
    @Override
    public ScoreDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScoreDetailsAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_score_details, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ScoreDetailsAdapter.ViewHolder viewHolder, final int position) {
        ScoreDetailsBean scoreDetailsBean = scoreDetailsBeans.get(position);
        if (scoreDetailsBean != null) {
            // A blank type becomes "", which like any unknown type shows no title.
            String type = AppUtils.checkBlankSpace(scoreDetailsBean.getType()) ? "" : scoreDetailsBean.getType();
            // Type "1" (purchase) titles the row with the amount spent, prefixed by the order
            // number when there is one. A blank price shows as "0", e.g. order "A1" with price
            // "25" gives "订单号：A1 消费：￥25元".
            if (type.equals("1")) {
        	// Turning a blank order number into "" lets the check below choose the shorter title
        	// without the order number.
        	String orderNum = AppUtils.checkBlankSpace(scoreDetailsBean.getOrder_num()) ? "" : scoreDetailsBean.getOrder_num();
        	if (AppUtils.checkBlankSpace(orderNum)) {
		    viewHolder.tv_title.setText("消费：￥" + (AppUtils.checkBlankSpace(scoreDetailsBean.getPrice()) ? "0" : scoreDetailsBean.getPrice()) + "元");
		} else {
		    viewHolder.tv_title.setText("订单号：" + orderNum + " 消费：￥" + (AppUtils.checkBlankSpace(scoreDetailsBean.getPrice()) ? "0" : scoreDetailsBean.getPrice()) + "元");
		}
            } else if (type.equals("3")) {
                // Type "3" (return) builds the same two title forms as type "1", with the 退货 label
                // in place of 消费.
                String orderNum = AppUtils.checkBlankSpace(scoreDetailsBean.getOrder_num()) ? "" : scoreDetailsBean.getOrder_num();
                if (AppUtils.checkBlankSpace(orderNum)) {
                    viewHolder.tv_title.setText("退货：￥" + (AppUtils.checkBlankSpace(scoreDetailsBean.getPrice()) ? "0" : scoreDetailsBean.getPrice()) + "元");
                } else {
                    viewHolder.tv_title.setText("订单号：" + orderNum + " 退货：￥" + (AppUtils.checkBlankSpace(scoreDetailsBean.getPrice()) ? "0" : scoreDetailsBean.getPrice()) + "元");
                }
            } else if (type.equals("2")) {
                // Exchange entries show a fixed label with no amount or order number.
                viewHolder.tv_title.setText("兑换");
            } else if (type.equals("4")) {
                viewHolder.tv_title.setText("后台操作");
            } else {
                // Setting empty text also clears a title left over from whatever row this recycled
                // holder showed before.
                viewHolder.tv_title.setText("");
            }
                
            // Status "2" marks a decrease; every other value, blank included, is shown as an
            // increase. For example, integral 30 with status "2" gives "-30积分", and with status
            // "1" gives "+30积分".
            String status = AppUtils.checkBlankSpace(scoreDetailsBean.getStatus()) ? "" : scoreDetailsBean.getStatus();
            if (status.equals("2")) {
        	viewHolder.tv_score.setText("-" + scoreDetailsBean.getIntegral() + "积分");
            } else {
        	viewHolder.tv_score.setText("+" + scoreDetailsBean.getIntegral() + "积分");
            }
            
            // The day string is shown as given; a blank one becomes empty text.
            viewHolder.tv_time.setText(AppUtils.checkBlankSpace(scoreDetailsBean.getDay()) ? "" : scoreDetailsBean.getDay());
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called.
        return scoreDetailsBeans == null ? 0 : scoreDetailsBeans.size();
    }

    /**
     * Holds the three text views of one row, bound by ButterKnife from the inflated view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_score)
        TextView tv_score;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
