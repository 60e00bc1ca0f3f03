/*
 * Shows cart entries as RecyclerView rows with image, name, price, spec, approximate price,
 * quantity and a selection icon, and forwards taps on five controls to five separate callbacks.
 * onBindViewHolder writes the position into the tag of each tappable view, and handlers attached
 * once per holder read it back so each callback learns which entry was tapped. The three-argument
 * bind accepts the payload strings "1" and "2", which refresh just the quantity or just the
 * selection icon.
 */
package com.valdaren.mall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.valdaren.mall.R;
import com.valdaren.mall.bean.response.CarGoodsBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;

import java.util.List;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.ViewHolder> {
    private Context context;
    private List<CarGoodsBean> carGoods;

    /**
     * The row callback is wired to layout_content rather than itemView, since itemView gets no
     * tag; the other four go to the select icon, minus, plus and quantity views.
     */
    private MyOnClickListener itemOnClickListener;
    private MyOnClickListener chooseOnClickListener;
    private MyOnClickListener reduceOnClickListener;
    private MyOnClickListener addOnClickListener;
    private MyOnClickListener numOnClickListener;

    public CarAdapter(Context context, List<CarGoodsBean> carGoods,
                      MyOnClickListener itemOnClickListener,
                      MyOnClickListener chooseOnClickListener,
                      MyOnClickListener reduceOnClickListener,
                      MyOnClickListener addOnClickListener,
                      MyOnClickListener numOnClickListener) {
        this.context = context;
        this.carGoods = carGoods;
        this.itemOnClickListener = itemOnClickListener;
        this.chooseOnClickListener = chooseOnClickListener;
        this.reduceOnClickListener = reduceOnClickListener;
        this.addOnClickListener = addOnClickListener;
        this.numOnClickListener = numOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CarAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_car, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Tags are reset on every bind because recycled holders serve other positions.
        viewHolder.layout_content.setTag(i);
        viewHolder.iv_choose.setTag(i);
        viewHolder.iv_reduce.setTag(i);
        viewHolder.iv_add.setTag(i);
        viewHolder.tv_num.setTag(i);
        CarGoodsBean bean = carGoods.get(i);
        if (bean != null) {
            // Glide loads the image as a Bitmap into iv_img with the adapter's context, so each
            // bind replaces the request left by the holder's previous row.
            Glide.with(context).asBitmap().load(bean.getImg_url()).into(viewHolder.iv_img);
            viewHolder.tv_name.setText(AppUtils.checkBlankSpace(bean.getName()) ? "" : bean.getName());
            // A blank price shows nothing; otherwise the ￥ sign is prefixed, so a price of 12.5
            // shows as ￥12.5.
            viewHolder.tv_price.setText(AppUtils.checkBlankSpace(bean.getPrice()) ? "" : "￥" + bean.getPrice());
            viewHolder.tv_spec.setText(AppUtils.checkBlankSpace(bean.getGn_name()) ? "" : bean.getGn_name());
            // tv_weight shows detail_price when present and is cleared otherwise, so a recycled
            // holder does not keep the previous row's text.
            if (!AppUtils.checkBlankSpace(bean.getDetail_price()))
                viewHolder.tv_weight.setText("≈￥" + bean.getDetail_price());
            else
                viewHolder.tv_weight.setText("");
            // Concatenating with an empty string turns the quantity into text, so 3 shows as "3".
            viewHolder.tv_num.setText(bean.getNumber() + "");
            if (bean.isChoose()) {
                viewHolder.iv_choose.setImageResource(R.drawable.icon_choose_sel);
            } else {
                viewHolder.iv_choose.setImageResource(R.drawable.icon_choose);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The default implementation of this overload calls the two-argument bind, so the row is
        // fully bound here before the payload branches run.
        super.onBindViewHolder(holder, position, payloads);
        // No payload means a full rebind was requested, so the two-argument bind runs again.
        if (payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else {
            // Only the first payload is read, and it must be a String: later payloads queued for
            // the same row are ignored, and a payload of any other type throws ClassCastException.
            String type = (String) payloads.get(0);
            CarGoodsBean bean=carGoods.get(position);
            // "1" re-reads the quantity and "2" re-reads the selection flag from the same list
            // entry; any other string changes nothing beyond the full bind above.
            if(type.equals("1")){
                holder.tv_num.setText(""+bean.getNumber());
            }else if(type.equals("2")){
                if(bean.isChoose()){
                    holder.iv_choose.setImageResource(R.drawable.icon_choose_sel);
                }else {
                    holder.iv_choose.setImageResource(R.drawable.icon_choose);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return carGoods == null ? 0 : carGoods.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_choose)
        ImageView iv_choose;
        @BindView(R.id.iv_img)
        ImageView iv_img;
        @BindView(R.id.iv_reduce)
        ImageView iv_reduce;
        @BindView(R.id.iv_add)
        ImageView iv_add;
        @BindView(R.id.tv_spec)
        TextView tv_spec;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_num)
        TextView tv_num;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_weight)
        TextView tv_weight;
        @BindView(R.id.layout_content)
        LinearLayout layout_content;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Handlers are attached once per holder and read the position from the tag at tap
            // time, so they stay correct after the holder is rebound to another row.
            layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemOnClickListener.onClickListener(view, (int) view.getTag());
                }
            });
            iv_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseOnClickListener.onClickListener(view, (int) view.getTag());
                }
            });
            iv_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reduceOnClickListener.onClickListener(view, (int) view.getTag());
                }
            });
            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addOnClickListener.onClickListener(view, (int) view.getTag());
                }
            });
            tv_num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    numOnClickListener.onClickListener(view, (int) view.getTag());
                }
            });
        }
    }
}
