/*
 * Binds RealName1UserBean entries into item_renzheng_list rows. Each row shows a rounded avatar
 * loaded with Glide, the mobile number masked by RegexUtil.HideMobile, the activity value and the
 * level as "S" plus its number. Only a tap on the call_invite image is reported, by position, to
 * the OnItemCallClick listener registered with setOnCallClick.
 */
package com.mitario.milevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mitario.milevideo.R;
import com.mitario.milevideo.bean.CetifactionBean;
import com.mitario.milevideo.util.GlideRoundTransform;
import com.mitario.milevideo.util.RegexUtil;

import java.util.List;

public class CetifactionAdapter extends RecyclerView.Adapter<CetifactionAdapter.ViewHolder> {

    private OnItemCallClick onItemCallClick;
    private List<CetifactionBean.DataBean.RealName1UserBean>list;
    private Context context;

    public CetifactionAdapter(List<CetifactionBean.DataBean.RealName1UserBean> list, Context context){
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_renzheng_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {


        CetifactionBean.DataBean.RealName1UserBean bean = list.get(position);

        // A fresh transform is built on each bind and applied to both branches, so the fallback
        // icon is rounded the same way as loaded avatars.
        RequestOptions options = new RequestOptions().transform(new GlideRoundTransform(context,45));
        // "".equals is checked first and returns false for null, so both an empty and a null URL
        // fall back to the bundled head icon.
        if ("".equals(bean.getFaceUrl())||bean.getFaceUrl()==null){
            Glide.with(context).load(R.mipmap.icon_user_head).apply(options).into(holder.img_head);
        }else{
            Glide.with(context).load(bean.getFaceUrl()).apply(options).into(holder.img_head);
        }
          String userPhone = RegexUtil.HideMobile(bean.getMobile());
        holder.text_name.setText(String.valueOf(userPhone));
            // Concatenating with "" turns the double into text, e.g. 120 becomes "120.0".
            String active = "" + bean.getActive();
            holder.text_coin.setText(active);
            int level = bean.getActiveLevel();
            // The level number gets an "S" prefix, e.g. 3 is shown as "S3".
            holder.text_level.setText("S"+level);

        // The listener goes on the call_invite image, not the whole row, so taps elsewhere on the
        // row are not reported.
        holder.call_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is the one captured at bind time; the listener must already be
                // registered or this call fails.
                onItemCallClick.setOnCallClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnCallClick(OnItemCallClick onItemCallClick){
        this.onItemCallClick = onItemCallClick;
    }

    public interface OnItemCallClick{
        void setOnCallClick(int position);
    }

   /**
    * Caches the row's views once per holder; text_level is looked up from itemView, which is the
    * same view as the view field.
    */
   static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView img_head,call_invite;
        TextView text_name,text_time,text_coin, text_star,text_level;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            img_head = (ImageView) view.findViewById(R.id.img_head_renzheng);
            text_name = (TextView) view.findViewById(R.id.text_user_name);
            text_time = (TextView) view.findViewById(R.id.text_time_renzheng);
            text_coin = (TextView) view.findViewById(R.id.text_coin);
            text_star = (TextView) view.findViewById(R.id.text_star);
            call_invite = (ImageView)view.findViewById(R.id.call_invite);
            text_level = (TextView) itemView.findViewById(R.id.level);
        }
    }
}
