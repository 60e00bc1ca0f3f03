/*
 * Shows a list of messages, one row per MessageBean, with its title, its creation time and a dot
 * that is hidden once the message is read. Each bind stores the row position as the item view's
 * tag. The click listener, set once in the ViewHolder, reads that tag and reports the current
 * position to the caller's MyOnClickListener.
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
import com.valdaren.mall.bean.response.MessageBean;
import com.valdaren.mall.impl.MyOnClickListener;
import com.valdaren.mall.utils.AppUtils;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private Context context;
    private List<MessageBean> messageBeans;
    /**
     * Called on every row click without a null check, so it must not be null.
     */
    private MyOnClickListener itemOnClickListener;

    public MessageAdapter(Context context, List<MessageBean> messageBeans, MyOnClickListener itemOnClickListener) {
        this.context = context;
        this.messageBeans = messageBeans;
        this.itemOnClickListener = itemOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Set on every bind so that a recycled row reports its new position, not the one it had
        // when the listener was attached.
        holder.itemView.setTag(position);

        MessageBean msg = messageBeans.get(position);
        // A null entry leaves the recycled holder showing whatever its last bind set.
        if (msg != null) {
            // When AppUtils.checkBlankSpace reports the read flag blank, it becomes an empty
            // string. That fails the "1" test below, so the unread dot shows.
            String is_read = AppUtils.checkBlankSpace(msg.getIs_read()) ? "" : msg.getIs_read();
            if (is_read.equals("1")) {
                // INVISIBLE rather than GONE keeps the space the dot takes in the layout.
                holder.iv_read.setVisibility(View.INVISIBLE);
            } else {
                holder.iv_read.setVisibility(View.VISIBLE);
            }
            // Concatenation turns the value into text, so a null time appears as the word null.
            holder.tv_time.setText("" + msg.getCreate_time());
            holder.tv_title.setText("" + msg.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return messageBeans == null ? 0 : messageBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.tv_time)
        TextView tv_time;

        @BindView(R.id.iv_read)
        ImageView iv_read;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemOnClickListener.onClickListener(v, (Integer) v.getTag());
                }
            });
        }
    }
}
