/*
 * Lists users from the RealName0User part of the certification data as item_renzheng_list rows.
 * Each bound row loads the avatar through Glide with a rounded transform, falling back to a
 * bundled head icon. It shows the mobile as returned by RegexUtil.HideMobile, the active value,
 * and the active level prefixed with S. Tapping the call icon reports the row position to the
 * OnItemCallClick listener, which must be set through setOnCallClick before any tap.
 */
package com.mitario.milevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mitario.milevideo.R;
import com.mitario.milevideo.bean.CetifactionBean;
import com.mitario.milevideo.util.GlideRoundTransform;
import com.mitario.milevideo.util.RegexUtil;

import java.util.List;

public class UnCetifactionAdapter extends RecyclerView.Adapter<UnCetifactionAdapter.ViewHolder> {

    private List<CetifactionBean.DataBean.RealName0UserBean> list;
    private Context context;


    public UnCetifactionAdapter(List<CetifactionBean.DataBean.RealName0UserBean> list, Context context) {
        this.list = list;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_renzheng_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        CetifactionBean.DataBean.RealName0UserBean realName0UserBean = list.get(position);
        // A new RequestOptions is built on every bind, and both the remote image and the fallback
        // image use it.
        RequestOptions options = new RequestOptions().transform(new GlideRoundTransform(context, 45));
        // An empty or a null face URL both fall to the bundled icon; testing for empty first
        // cannot throw, since "".equals(null) is false.
        if (!"".equals(realName0UserBean.getFaceUrl()) && realName0UserBean.getFaceUrl() != null) {
            Glide.with(context).load(realName0UserBean.getFaceUrl()).apply(options).into(holder.img_head);
        } else {
            Glide.with(context).load(R.mipmap.icon_user_head).apply(options).into(holder.img_head);
        }
        // The text shown is HideMobile's result, not the raw mobile; String.valueOf turns a null
        // result into the text "null".
        String phone = RegexUtil.HideMobile(realName0UserBean.getMobile());
        holder.text_name.setText(String.valueOf(phone));
        holder.text_coin.setText(realName0UserBean.getActive() + "");
        // E.g. an active level of 3 shows "S3".
        holder.text_level.setText("S" + realName0UserBean.getActiveLevel());
        // The listener captures the position passed to this bind and calls onItemCallClick without
        // a null check, so a tap before setOnCallClick throws.
        holder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemCallClick.setOnItemCallClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView img_head;
        TextView text_name;
        TextView text_time;
        TextView text_coin;
        TextView text_star;
        TextView text_level;

        ImageView img_call;

        public ViewHolder(View view) {
            super(view);
            this.view = view;

            img_head = (ImageView) view.findViewById(R.id.img_head_renzheng);
            text_name = (TextView) view.findViewById(R.id.text_user_name);
            text_time = (TextView) view.findViewById(R.id.text_time_renzheng);
            text_coin = (TextView) view.findViewById(R.id.text_coin);
            text_star = (TextView) view.findViewById(R.id.text_star);
            img_call = (ImageView) view.findViewById(R.id.call_invite);
            text_level = (TextView) view.findViewById(R.id.level);
        }
    }

    /**
     * Receives the positions of call taps; it stays null until setOnCallClick is called.
     */
    OnItemCallClick onItemCallClick;

    public void setOnCallClick(OnItemCallClick onCallClick) {
        onItemCallClick = onCallClick;
    }

    public interface OnItemCallClick {
        void setOnItemCallClick(int position);
    }
}
