/*
 * Shows a list of GoodsBean items in a RecyclerView, one row each, and passes taps on a row's
 * content, collection icon, add, reduce and count controls to five caller-supplied
 * MyOnClickListener callbacks. A full bind writes the adapter position into the tag of each
 * clickable view, and the holder's click handlers read it back as the position they report. That
 * bind fills image, name, price, spec, per-unit price, count controls, collection icon, special
 * badge and iv_empty marker. A bind with payload "1" redoes only the count controls and collection
 * icon.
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
import com.valdaren.mall.bean.response.GoodsBean;
import com.valdaren.mall.bean.response.SpecBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;

import java.util.List;

public class Home1GoodsAdapter extends RecyclerView.Adapter<Home1GoodsAdapter.ViewHolder> {

    /**
     * Used only to start Glide image loads in onBindViewHolder.
     */
    private Context context;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show on the next
     * bind; a null list gives zero rows.
     */
    private List<GoodsBean> goodsBeans;
    /**
     * None of these callbacks is null-checked before a tap calls it; each receives the tapped view
     * and the position stored in its tag.
     */
    private MyOnClickListener itemOnClickListener,attentionOnClickListener,addOnClickListener,reduceOnClickListener,numOnClickListener;

    public Home1GoodsAdapter(Context context, List<GoodsBean> goodsBeans, MyOnClickListener itemOnClickListener, MyOnClickListener attentionOnClickListener, MyOnClickListener addOnClickListener, MyOnClickListener reduceOnClickListener, MyOnClickListener numOnClickListener) {
        this.context = context;
        this.goodsBeans = goodsBeans;
        this.itemOnClickListener = itemOnClickListener;
        this.attentionOnClickListener = attentionOnClickListener;
        this.addOnClickListener = addOnClickListener;
        this.reduceOnClickListener = reduceOnClickListener;
        this.numOnClickListener = numOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the view type i is
        // ignored, so all rows share one layout.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_home1_goods, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Holders are reused across positions, so the tags are rewritten on every full bind; the
        // click handlers in ViewHolder read them back as the position to report.
        viewHolder.layout_content.setTag(i);
        viewHolder.iv_attention.setTag(i);
        viewHolder.iv_add.setTag(i);
        viewHolder.iv_reduce.setTag(i);
        viewHolder.tv_num.setTag(i);

        GoodsBean goodsBean = goodsBeans.get(i);
        // For a null bean only the tags above change; the other views keep what they showed
        // before.
        if (goodsBean != null){
            Glide.with(context).asBitmap().load(goodsBean.getImg_url()).into(viewHolder.iv_img);
            SpecBean specBean = goodsBean.getNorm();
            if (specBean != null){
                // The count is shown as plain decimal text, e.g. 3 shows "3".
                viewHolder.tv_num.setText("" + specBean.getG_number());
                // When AppUtils.checkBlankSpace returns true the price is cleared; otherwise it
                // gets a yen prefix, e.g. "12.50" shows "￥12.50".
                viewHolder.tv_price.setText(AppUtils.checkBlankSpace(specBean.getPrice()) ? "" : "￥" + specBean.getPrice());
                viewHolder.tv_spec.setText(AppUtils.checkBlankSpace(specBean.getName()) ? "" : specBean.getName());
                if (!AppUtils.checkBlankSpace(specBean.getDetail_price())){
                    viewHolder.tv_weight.setText("≈￥" + specBean.getDetail_price());
                }else {
                    viewHolder.tv_weight.setText("");
                }
                // Reduce and count show only for a count above zero, e.g. 0 hides both and 2 shows
                // them; iv_add visibility is never changed here.
                if (specBean.getG_number() > 0){
                    viewHolder.iv_reduce.setVisibility(View.VISIBLE);
                    viewHolder.tv_num.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.iv_reduce.setVisibility(View.GONE);
                    viewHolder.tv_num.setVisibility(View.GONE);
                }
                // Stock of zero or less shows the iv_empty marker; any positive stock hides it.
                if (specBean.getStock() <= 0){
                    viewHolder.iv_empty.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.iv_empty.setVisibility(View.GONE);
                }
            }else {
                // Without a spec the row shows no price, spec, count or empty marker.
                viewHolder.tv_price.setText("");
                viewHolder.tv_spec.setText("");
                viewHolder.tv_weight.setText("");
                viewHolder.iv_reduce.setVisibility(View.GONE);
                viewHolder.tv_num.setVisibility(View.GONE);
                viewHolder.iv_empty.setVisibility(View.GONE);
            }

            // A blank flag is treated as "0"; only the exact string "1" picks the selected icon,
            // and any other value picks the plain one.
            String is_collection = AppUtils.checkBlankSpace(goodsBean.getIs_collection()) ? "0" : goodsBean.getIs_collection();
            if (is_collection.equals("1")){
                viewHolder.iv_attention.setImageResource(R.drawable.icon_attention_sel);
            }else {
                viewHolder.iv_attention.setImageResource(R.drawable.icon_attention);
            }

            // Same rule as the collection flag: only "1" shows the tv_special badge.
            String special = AppUtils.checkBlankSpace(goodsBean.getSpecial()) ? "0" : goodsBean.getSpecial();
            viewHolder.tv_name.setText(AppUtils.checkBlankSpace(goodsBean.getName()) ? "" : goodsBean.getName());
            if (special.equals("1")){
                viewHolder.tv_special.setVisibility(View.VISIBLE);
            }else {
                viewHolder.tv_special.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i, @NonNull List<Object> payloads) {
        super.onBindViewHolder(viewHolder, i, payloads);
        // An empty payload list asks for a full rebind of the row.
        if (payloads.isEmpty()){
            onBindViewHolder(viewHolder, i);
        }else {
            // payload "1": refresh only the cart count and collection state
            String flag = (String) payloads.get(0);
            if (flag.equals("1")){
                // Goods without a spec have no count to refresh.
                SpecBean specBean = goodsBeans.get(i).getNorm();
                if (specBean != null){
                    viewHolder.tv_num.setText("" + specBean.getG_number());
                    if (specBean.getG_number() > 0){
                        viewHolder.iv_reduce.setVisibility(View.VISIBLE);
                        viewHolder.tv_num.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.iv_reduce.setVisibility(View.GONE);
                        viewHolder.tv_num.setVisibility(View.GONE);
                    }
                }

                // The collection icon is refreshed even for goods without a spec; the bean at i
                // must be non-null here, unlike in the full bind, which checks it.
                String is_collection = AppUtils.checkBlankSpace(goodsBeans.get(i).getIs_collection()) ? "0" : goodsBeans.get(i).getIs_collection();
                if (is_collection.equals("1")){
                    viewHolder.iv_attention.setImageResource(R.drawable.icon_attention_sel);
                }else {
                    viewHolder.iv_attention.setImageResource(R.drawable.icon_attention);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports no rows, so no bind ever indexes it.
        return goodsBeans == null ? 0 : goodsBeans.size();
    }

    /**
     * Inner rather than static so its click handlers can reach the adapter's listener fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img) ImageView iv_img;
        @BindView(R.id.tv_name) TextView tv_name;
        @BindView(R.id.tv_weight) TextView tv_weight;
        @BindView(R.id.tv_spec) TextView tv_spec;
        @BindView(R.id.tv_price) TextView tv_price;
        @BindView(R.id.iv_attention) ImageView iv_attention;
        @BindView(R.id.iv_add) ImageView iv_add;
        @BindView(R.id.iv_reduce) ImageView iv_reduce;
        @BindView(R.id.tv_num) TextView tv_num;
        @BindView(R.id.layout_content) LinearLayout layout_content;
        @BindView(R.id.tv_special) TextView tv_special;
        @BindView(R.id.iv_empty) ImageView iv_empty;

        public ViewHolder(View view) {
            super(view);
            // Must run before the setOnClickListener calls below, which use the bound fields.
            ButterKnife.bind(this, view);

            // Each handler is attached once per holder and takes the position from the view tag,
            // unboxed from Integer to int, so a row must be bound before it is tapped.
            layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemOnClickListener.onClickListener(view, (int) view.getTag());
                }
            });

            // The icon is redrawn only when the row is bound again, e.g. with payload "1"; the tap
            // alone does not change it.
            iv_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    attentionOnClickListener.onClickListener(view, (int) view.getTag());
                }
            });

            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addOnClickListener.onClickListener(view, (int) view.getTag());
                }
            });

            iv_reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reduceOnClickListener.onClickListener(view, (int) view.getTag());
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
