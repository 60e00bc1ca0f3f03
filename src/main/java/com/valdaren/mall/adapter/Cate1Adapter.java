/*
 * Shows TypeBean names as RecyclerView rows and highlights the one at index choose. Binding styles
 * each row as selected or not from choose alone, and setChoose moves the highlight by rebinding
 * every row. The click handler passes the row's position, read from its tag, to the callback.
 */
package com.valdaren.mall.adapter;

import android.content.Context;
import android.graphics.Typeface;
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
import com.valdaren.mall.bean.response.TypeBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;

import java.util.List;

public class Cate1Adapter extends RecyclerView.Adapter<Cate1Adapter.ViewHolder> {
    private Context context;
    private List<TypeBean> cates1;
    /**
     * Index of the highlighted row, starting at the first; a value outside 0 to size - 1 leaves
     * every row unhighlighted.
     */
    private int choose=0;

    private MyOnClickListener itemOnClickListener;

    public Cate1Adapter(Context context, List<TypeBean> cates1, MyOnClickListener itemOnClickListener) {
        this.context = context;
        this.cates1 = cates1;
        this.itemOnClickListener = itemOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_cate1, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        TypeBean bean=cates1.get(position);
        if(bean!=null){
            holder.tv_name.setText(AppUtils.checkBlankSpace(bean.getName())?"":bean.getName());
        }
        // Both branches set background, iv_line visibility, typeface and colour, so a recycled
        // holder never keeps the style of its previous row; INVISIBLE rather than GONE keeps the
        // line's space reserved, so the text does not shift.
        if(position==choose){
            holder.layout_content.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            holder.iv_line.setVisibility(View.VISIBLE);
            holder.tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.tv_name.setTextColor(ContextCompat.getColor(context,R.color.black));
        }else {
            holder.layout_content.setBackgroundColor(ContextCompat.getColor(context,R.color.bg));
            holder.iv_line.setVisibility(View.INVISIBLE);
            holder.tv_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.tv_name.setTextColor(ContextCompat.getColor(context,R.color.c25));
        }
    }

    @Override
    public int getItemCount() {
        return cates1==null?0:cates1.size();
    }

    /**
     * notifyDataSetChanged rebinds every row, which clears the old highlight and draws the new
     * one; for example, moving from 0 to 3 restyles rows 0 and 3.
     */
    public void setChoose(int choose) {
        this.choose = choose;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.iv_line)
        ImageView iv_line;
        @BindView(R.id.layout_content)
        LinearLayout layout_content;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Clicks report the position stored in the tag at bind time, not a value captured
            // here, since the holder is reused for other rows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemOnClickListener.onClickListener(view,(int)view.getTag());
                }
            });
        }
    }
}
