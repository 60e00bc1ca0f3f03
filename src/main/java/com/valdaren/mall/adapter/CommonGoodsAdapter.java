/*
 * Adapter for a list of CateGoodsBean goods; each row shows an image, a name and a nested
 * RecyclerView of the item's specs, driven by SpecAdapter. A tap on the row's content area reports
 * the row position, taken from the tag written at bind time. For each row a new SpecAdapter is
 * built whose three spec-level callbacks wrap this adapter's reduce, add and number listeners and
 * add the goods position, so callers get both indexes. A partial bind with payload "1" rebuilds
 * only the spec list.
 */
package com.valdaren.mall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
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
import com.valdaren.mall.bean.response.CateGoodsBean;
import com.valdaren.mall.impl.MyItemOnClickListener;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;

import java.util.List;

public class CommonGoodsAdapter extends RecyclerView.Adapter<CommonGoodsAdapter.ViewHolder> {

    private Context context;
    private List<CateGoodsBean> goods;

    private MyOnClickListener itemOnClickListener;
    /**
     * Two-index callbacks: the first int is the goods position and the second the spec row within
     * that goods.
     */
    private MyItemOnClickListener addOnClickListener, reduceOnClickListener,numItemOnClickListener;

    public CommonGoodsAdapter(Context context, List<CateGoodsBean> goods, MyOnClickListener itemOnClickListener, MyItemOnClickListener addOnClickListener, MyItemOnClickListener reduceOnClickListener, MyItemOnClickListener numItemOnClickListener) {
        this.context = context;
        this.goods = goods;
        this.itemOnClickListener = itemOnClickListener;
        this.addOnClickListener = addOnClickListener;
        this.reduceOnClickListener = reduceOnClickListener;
        this.numItemOnClickListener = numItemOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_common_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Read back by the content click listener that the holder constructor sets.
        holder.layout_content.setTag(position);
        final CateGoodsBean bean = goods.get(position);
        // A null bean leaves the recycled holder's image, name and spec list as they were.
        if (bean != null) {
            Glide.with(context).asBitmap().load(bean.getImg_url()).into(holder.iv_img);
            holder.tv_name.setText(AppUtils.checkBlankSpace(bean.getName()) ? "" : bean.getName());
            if (bean.getNorm() != null) {
                // Each spec callback captures this bind's position, so a reduce on spec 1 of goods
                // 3 arrives as reduceOnClickListener(view, 3, 1); the three wrappers are passed in
                // the order reduce, add, number.
                SpecAdapter adapter = new SpecAdapter(context, bean.getNorm(), new MyOnClickListener() {
                    @Override
                    public void onClickListener(View view, int specPosition) {
                        reduceOnClickListener.onClickListener(view, position, specPosition);
                    }
                }, new MyOnClickListener() {
                    @Override
                    public void onClickListener(View view, int specPosition) {
                        addOnClickListener.onClickListener(view, position, specPosition);
                    }
                },new MyOnClickListener() {
                    @Override
                    public void onClickListener(View view, int specPosition) {
                        numItemOnClickListener.onClickListener(view, position, specPosition);
                    }
                });
                holder.rv_spec.setAdapter(adapter);
            } else {
                // Clearing the adapter keeps a recycled holder from showing the specs of the goods
                // it displayed before.
                holder.rv_spec.setAdapter(null);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position, @NonNull List<Object> payloads) {
        // The superclass version delegates to the two-argument onBindViewHolder, so a full bind
        // runs here before the payloads are looked at.
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read, and it is cast to String; "1" rebuilds the spec
            // adapter from the current norm list, and any other value does nothing further.
            if (((String) payloads.get(0)).equals("1")) {
                final CateGoodsBean bean = goods.get(position);
                // Unlike the full bind, a null norm list here leaves the existing spec adapter in
                // place.
                if (bean.getNorm() != null) {
                    SpecAdapter adapter = new SpecAdapter(context, bean.getNorm(), new MyOnClickListener() {
                        @Override
                        public void onClickListener(View view, int specPosition) {
                            reduceOnClickListener.onClickListener(view, position, specPosition);
                        }
                    }, new MyOnClickListener() {
                        @Override
                        public void onClickListener(View view, int specPosition) {
                            addOnClickListener.onClickListener(view, position, specPosition);
                        }
                    }, new MyOnClickListener() {
                        @Override
                        public void onClickListener(View view, int specPosition) {
                            numItemOnClickListener.onClickListener(view, position, specPosition);
                        }
                    });
                    holder.rv_spec.setAdapter(adapter);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null goods list counts as empty.
        return goods == null ? 0 : goods.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img)
        ImageView iv_img;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.rv_spec)
        RecyclerView rv_spec;
        @BindView(R.id.layout_content)
        LinearLayout layout_content;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemOnClickListener.onClickListener(v, (int) v.getTag());
                }
            });
            // Set once per holder; every SpecAdapter bound later reuses this vertical layout
            // manager, and nested scrolling is turned off for the inner list.
            rv_spec.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            rv_spec.setNestedScrollingEnabled(false);
        }
    }
}
