/*
 * Lists the goods of a category: each row shows an image, a name, a collect icon and a vertical
 * list of specs driven by SpecAdapter. Row and collect clicks go to two MyOnClickListener
 * callbacks with the row position read from the view's tag, while spec reduce, add and count
 * clicks go to three MyItemOnClickListener callbacks with the row position and the spec position.
 * Besides full binds, a payload bind accepts a String code so a caller can refresh only the specs,
 * only the collect icon, or both, without reloading the image.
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
 * 分类 商品适配器
 */
public class CateGoodsAdapter extends RecyclerView.Adapter<CateGoodsAdapter.ViewHolder> {
    private Context context;
    private List<CateGoodsBean> goods;
    /**
     * Both receive (view, row position); the position comes from the tag set in onBindViewHolder.
     */
    private MyOnClickListener itemOnClickListener, attentionOnClickListener;
    /**
     * Each receives (view, row position, spec position) relayed from the spec list of a row.
     */
    private MyItemOnClickListener reduceItemOnClickListener, addItemOnClickListener, numItemOnClickListener;

    public CateGoodsAdapter(Context context, List<CateGoodsBean> goods, MyOnClickListener itemOnClickListener,
                            MyOnClickListener attentionOnClickListener, MyItemOnClickListener reduceItemOnClickListener,
                            MyItemOnClickListener addItemOnClickListener, MyItemOnClickListener numItemOnClickListener) {
        this.context = context;
        this.goods = goods;
        this.itemOnClickListener = itemOnClickListener;
        this.attentionOnClickListener = attentionOnClickListener;
        this.reduceItemOnClickListener = reduceItemOnClickListener;
        this.addItemOnClickListener = addItemOnClickListener;
        this.numItemOnClickListener = numItemOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_cate_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Tags must be set on each bind because the click listeners are attached once per holder
        // and read the tag to learn which row a recycled view now shows.
        holder.layout_content.setTag(position);
        holder.iv_attention.setTag(position);

        CateGoodsBean bean = goods.get(position);
        if (bean != null) {
            holder.tv_name.setText(AppUtils.checkBlankSpace(bean.getName()) ? "" : bean.getName());

            Glide.with(context)
                    .asBitmap()
                    .load(bean.getImg_url())
                    .into(holder.iv_img);

            // A blank collection flag is treated as "0"; only "1" shows the selected icon and any
            // other value shows the plain one, so "1" gives icon_attention_sel and "2" gives
            // icon_attention.
            String type = AppUtils.checkBlankSpace(bean.getIs_collection()) ? "0" : bean.getIs_collection();
            if (type.equals("1")) {
                holder.iv_attention.setImageResource(R.drawable.icon_attention_sel);
            } else {
                holder.iv_attention.setImageResource(R.drawable.icon_attention);
            }

            // With no spec list the spec list is emptied, so the holder drops its previous row's specs.
            if (bean.getNorm() != null) {
                // The SpecAdapter is rebuilt per bind, and its three listeners, in the order
                // reduce, add, count, capture this bind's position and pair it with the spec index
                // SpecAdapter passes as poi.
                SpecAdapter adapter = new SpecAdapter(context, bean.getNorm(), new MyOnClickListener() {
                    @Override
                    public void onClickListener(View view, int poi) {
                        reduceItemOnClickListener.onClickListener(view, position, poi);
                    }
                }, new MyOnClickListener() {
                    @Override
                    public void onClickListener(View view, int poi) {
                        addItemOnClickListener.onClickListener(view, position, poi);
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
            // ClassCastException; code "1" rebuilds just the spec list from the bean's current
            // norm list.
            if (type.equals("1")) {
                CateGoodsBean bean = goods.get(position);
                // With a null norm list this branch keeps whatever spec adapter the holder already
                // has.
                if (bean.getNorm() != null) {
                    SpecAdapter adapter = new SpecAdapter(context, bean.getNorm(), new MyOnClickListener() {
                        @Override
                        public void onClickListener(View view, int poi) {
                            reduceItemOnClickListener.onClickListener(view, position, poi);
                        }
                    }, new MyOnClickListener() {
                        @Override
                        public void onClickListener(View view, int poi) {
                            addItemOnClickListener.onClickListener(view, position, poi);
                        }
                    }, new MyOnClickListener() {
                        @Override
                        public void onClickListener(View view, int poi) {
                            numItemOnClickListener.onClickListener(view, position, poi);
                        }
                    });

                    holder.rv_spec.setAdapter(adapter);
                }
            } else if (type.equals("2")) {
                // Codes "2" and "3" set the collect icon directly to selected or plain without
                // reading the bean, so the caller's code alone decides the icon.
                holder.iv_attention.setImageResource(R.drawable.icon_attention_sel);
            } else if (type.equals("3")) {
                holder.iv_attention.setImageResource(R.drawable.icon_attention);
            } else if (type.equals("92")) {
                // Code "92" combines both refreshes: the spec list is rebuilt as for "1", then the
                // icon follows the bean's collection flag with the same blank-as-"0" rule as a
                // full bind. Codes other than these four change nothing in this branch.
                CateGoodsBean bean = goods.get(position);
                if (bean.getNorm() != null) {
                    SpecAdapter adapter = new SpecAdapter(context, bean.getNorm(), new MyOnClickListener() {
                        @Override
                        public void onClickListener(View view, int poi) {
                            reduceItemOnClickListener.onClickListener(view, position, poi);
                        }
                    }, new MyOnClickListener() {
                        @Override
                        public void onClickListener(View view, int poi) {
                            addItemOnClickListener.onClickListener(view, position, poi);
                        }
                    }, new MyOnClickListener() {
                        @Override
                        public void onClickListener(View view, int poi) {
                            numItemOnClickListener.onClickListener(view, position, poi);
                        }
                    });

                    holder.rv_spec.setAdapter(adapter);
                }
                String type2 = AppUtils.checkBlankSpace(bean.getIs_collection()) ? "0" : bean.getIs_collection();
                if (type2.equals("1")) {
                    holder.iv_attention.setImageResource(R.drawable.icon_attention_sel);
                } else {
                    holder.iv_attention.setImageResource(R.drawable.icon_attention);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return goods == null ? 0 : goods.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        ImageView iv_img;
        @BindView(R.id.iv_attention)
        ImageView iv_attention;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.rv_spec)
        RecyclerView rv_spec;
        @BindView(R.id.layout_content)
        LinearLayout layout_content;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must come first, since the listener setup below uses layout_content,
            // iv_attention and rv_spec; as an inner class the holder also reads the adapter's
            // listeners and context.
            ButterKnife.bind(this, itemView);

            //item的点击事件
            layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unboxes the Integer row position written as the tag in onBindViewHolder.
                    itemOnClickListener.onClickListener(view, (Integer) view.getTag());
                }
            });

            //关注的点击事件
            iv_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    attentionOnClickListener.onClickListener(view, (Integer) view.getTag());
                }
            });

            // Specs stack vertically and nested scrolling is off, so the spec list does not scroll
            // on its own inside the outer list.
            rv_spec.setLayoutManager(new LinearLayoutManager(context, LinearLayout.VERTICAL, false));
            rv_spec.setNestedScrollingEnabled(false);
        }
    }
}
