/*
 * Lists collected goods: each row shows an image, a name, a delete icon and a vertical spec list
 * driven by SpecAdapter. Row and delete clicks go to two MyOnClickListener callbacks with the row
 * position taken from the view's tag, and spec reduce, add and count clicks go to three
 * MyItemOnClickListener callbacks with the row and spec positions. A payload bind with the String
 * code "1" refreshes only the spec list.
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

/**
 * 收藏 商品适配器
 */
public class CollectGoodsAdapter extends RecyclerView.Adapter<CollectGoodsAdapter.ViewHolder> {
    private Context context;
    private List<CateGoodsBean> goods;
    /**
     * Both receive (view, row position) read from the tag set on each bind.
     */
    private MyOnClickListener itemOnClickListener, delOnClickListener;
    /**
     * Each receives (view, row position, spec position); SpecAdapter's first listener slot is
     * wired to reduceOnClickListener and the second to addOnClickListener, not in the order these
     * fields are declared.
     */
    private MyItemOnClickListener addOnClickListener, reduceOnClickListener, numItemOnClickListener;

    public CollectGoodsAdapter(Context context, List<CateGoodsBean> goods, MyOnClickListener itemOnClickListener,
                               MyOnClickListener delOnClickListener, MyItemOnClickListener addOnClickListener,
                               MyItemOnClickListener reduceOnClickListener, MyItemOnClickListener numItemOnClickListener) {
        this.context = context;
        this.goods = goods;
        this.itemOnClickListener = itemOnClickListener;
        this.delOnClickListener = delOnClickListener;
        this.addOnClickListener = addOnClickListener;
        this.reduceOnClickListener = reduceOnClickListener;
        this.numItemOnClickListener = numItemOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_collect_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Tags are rewritten on every bind because the click listeners are attached once per
        // holder and must see the row the recycled view now shows.
        holder.layout_content.setTag(position);
        holder.iv_del.setTag(position);

        CateGoodsBean bean = goods.get(position);
        if (bean != null) {
            Glide.with(context)
                    .asBitmap()
                    .load(bean.getImg_url())
                    .into(holder.iv_img);

            holder.tv_name.setText(AppUtils.checkBlankSpace(bean.getName()) ? "" : bean.getName());

            // A null spec list empties the spec list, so a recycled holder drops its old specs.
            if (bean.getNorm() != null) {
                // The new SpecAdapter's listeners capture this bind's position, so spec clicks
                // report the row index as of the last bind together with SpecAdapter's spec index.
                SpecAdapter adapter = new SpecAdapter(context, bean.getNorm(), new MyOnClickListener() {
                    @Override
                    public void onClickListener(View view, int poi) {
                        reduceOnClickListener.onClickListener(view, position, poi);
                    }
                }, new MyOnClickListener() {
                    @Override
                    public void onClickListener(View view, int poi) {
                        addOnClickListener.onClickListener(view, position, poi);
                    }
                }, new MyOnClickListener() {
                    @Override
                    public void onClickListener(View view, int poi) {
                        numItemOnClickListener.onClickListener(view, position, poi);
                    }
                });

                holder.rv_spec.setAdapter(adapter);
            } else {
                holder.rv_spec.setAdapter(null);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            //全部刷新
            onBindViewHolder(holder, position);
        } else {
            //局部刷新 payloads 是一个包含设定参数的集合.局部刷新的关键所在.
            String type = (String) payloads.get(0);
            // Only the first payload is read and it must be a String, or the cast throws
            // ClassCastException; "1" rebuilds the spec list from the bean's current norm list,
            // and every other code changes nothing in this branch.
            if (type.equals("1")) {
                CateGoodsBean bean = goods.get(position);
                // A null norm list here keeps the holder's existing spec adapter.
                if (bean.getNorm() != null) {
                    SpecAdapter adapter = new SpecAdapter(context, bean.getNorm(), new MyOnClickListener() {
                        @Override
                        public void onClickListener(View view, int poi) {
                            reduceOnClickListener.onClickListener(view, position, poi);
                        }
                    }, new MyOnClickListener() {
                        @Override
                        public void onClickListener(View view, int poi) {
                            addOnClickListener.onClickListener(view, position, poi);
                        }
                    }, new MyOnClickListener() {
                        @Override
                        public void onClickListener(View view, int poi) {
                            numItemOnClickListener.onClickListener(view, position, poi);
                        }
                    });

                    holder.rv_spec.setAdapter(adapter);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null goods list yields zero rows.
        return goods == null ? 0 : goods.size();
    }

    /**
     * As an inner class the holder uses this adapter's context and listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        ImageView iv_img;
        @BindView(R.id.iv_del)
        ImageView iv_del;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.rv_spec)
        RecyclerView rv_spec;
        @BindView(R.id.layout_content)
        LinearLayout layout_content;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must precede the listener setup below, since it fills layout_content, iv_del
            // and rv_spec.
            ButterKnife.bind(this, itemView);

            //item的点击事件
            layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemOnClickListener.onClickListener(view, (Integer) view.getTag());
                }
            });

            //删除的点击事件
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unboxes the Integer row position stored as the tag in onBindViewHolder.
                    delOnClickListener.onClickListener(view, (Integer) view.getTag());
                }
            });

            // Specs stack vertically with nested scrolling off, so they scroll with the outer list
            // rather than on their own.
            rv_spec.setLayoutManager(new LinearLayoutManager(context, LinearLayout.VERTICAL, false));
            rv_spec.setNestedScrollingEnabled(false);
        }
    }
}
