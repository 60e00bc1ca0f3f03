/*
 * Shows a list of AddressBean entries as RecyclerView rows, each with a name-and-phone line, a
 * one-line address, and edit and delete icons. onCreateViewHolder inflates a row whose holder
 * attaches its click handlers once. onBindViewHolder writes the row's position into the tags of
 * the row, the edit icon and the delete icon, and the handlers read that tag back to tell the
 * matching callback which entry was tapped. The list is held by reference, so changes to it appear
 * only after the adapter is notified.
 */
package com.valdaren.mall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdaren.mall.R;
import com.valdaren.mall.bean.response.AddressBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
    private Context context;
    private List<AddressBean> addressBeans;

    /**
     * Three callbacks each receive the tapped view and its bound position: one for the whole row,
     * one for the edit icon and one for the delete icon.
     */
    private MyOnClickListener itemOnClickListener;
    private MyOnClickListener editOnClickListener;
    private MyOnClickListener delOnClickListener;

    public AddressAdapter(Context context, List<AddressBean> addressBeans, MyOnClickListener itemOnClickListener,
                          MyOnClickListener editOnClickListener, MyOnClickListener delOnClickListener) {
        this.context = context;
        this.addressBeans = addressBeans;
        this.itemOnClickListener = itemOnClickListener;
        this.editOnClickListener = editOnClickListener;
        this.delOnClickListener = delOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new AddressAdapter.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_address, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Tags are rewritten on every bind because holders are reused for other positions, and the
        // click handlers cast the tag back to int.
        viewHolder.itemView.setTag(i);
        viewHolder.iv_edit.setTag(i);
        viewHolder.iv_del.setTag(i);
        AddressBean bean = addressBeans.get(i);
        if (bean!=null){
            // Blank parts become empty strings but the space stays, so a name with a blank mobile
            // yields the name followed by a single space.
            viewHolder.tv_name.setText((AppUtils.checkBlankSpace(bean.getName())?"":bean.getName())+" "+
                    (AppUtils.checkBlankSpace(bean.getMobile())?"":bean.getMobile()));
            // The five address parts are joined with no separator; for example province A, city B,
            // a blank area, nearby C and place D give ABCD.
            viewHolder.tv_address.setText((AppUtils.checkBlankSpace(bean.getProvince())?"":bean.getProvince())+
                    (AppUtils.checkBlankSpace(bean.getCity())?"":bean.getCity())+
                    (AppUtils.checkBlankSpace(bean.getArea())?"":bean.getArea())+
                    (AppUtils.checkBlankSpace(bean.getNearby())?"":bean.getNearby())+
                    (AppUtils.checkBlankSpace(bean.getPlace())?"":bean.getPlace()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return addressBeans==null?0:addressBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_address)
        TextView tv_address;
        @BindView(R.id.iv_edit)
        ImageView iv_edit;
        @BindView(R.id.iv_del)
        ImageView iv_del;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemOnClickListener.onClickListener(view,(int)view.getTag());
                }
            });
            iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editOnClickListener.onClickListener(view,(int)view.getTag());
                }
            });
            iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delOnClickListener.onClickListener(view,(int)view.getTag());
                }
            });
        }
    }
}
