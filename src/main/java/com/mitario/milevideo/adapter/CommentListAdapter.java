/*
 * Binds video comments into item_video_comment rows. The displayed name is the nickname, or the
 * user id when the nickname is null, and either one passes through RegexUtil.HideMobile before
 * display. The avatar is loaded with Glide through a rounding transform, and a long press on a row
 * is reported by position to the listener set with setOnCommentLongClick.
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
import com.mitario.milevideo.bean.CommentListBean;
import com.mitario.milevideo.util.GlideRoundTransform;
import com.mitario.milevideo.util.RegexUtil;

import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.ViewHolder> {

    private List<CommentListBean.DataBean.ListBean>list;
    private OnItemCommentLongClick onItemCommentLongClick;
    private Context context;

    public CommentListAdapter(List<CommentListBean.DataBean.ListBean> list, Context context){
        this.list = list;
        this.context = context;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_comment, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        CommentListBean.DataBean.ListBean bean = list.get(position);
        String userName;
        // Only null counts as missing here; an empty nickname is still used and is not replaced by
        // the user id.
        if (bean.getNickName()==null){
             userName = RegexUtil.HideMobile(bean.getUserId());

        }else{
            userName = RegexUtil.HideMobile(bean.getNickName());

        }
        holder.text_comment_user.setText(userName);
        holder.text_comment_content.setText(bean.getCommContent());
        holder.text_comment_time.setText(bean.getCreateDate());

        // The rounding transform receives 32 here, unlike the 45 used in the certification list.
        RequestOptions options = new RequestOptions().transform(new GlideRoundTransform(context,32));
        if (bean.getFaceUrl()==null){
            Glide.with(context).load(R.mipmap.icon_user_head).apply(options).into(holder.img_head);
        }else{
            Glide.with(context).load("https://"+bean.getFaceUrl()).apply(options).into(holder.img_head);
        }


        holder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemCommentLongClick.setOnItemCommentLongClick(position);
                // Returning true consumes the long press, so the row does not also receive a
                // normal click when the press is released.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * The listener must be set before a row is long-pressed, because the handler calls it without
     * a null check.
     */
    public void setOnCommentLongClick(OnItemCommentLongClick onItemCommentLongClick){
        this.onItemCommentLongClick = onItemCommentLongClick;
    }

    public interface OnItemCommentLongClick{
        void setOnItemCommentLongClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView img_head;
        TextView text_comment_user,text_comment_content,text_comment_time;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            img_head = (ImageView) view.findViewById(R.id.icon_head);
            text_comment_user = (TextView) view.findViewById(R.id.comment_user);
            text_comment_content = (TextView) view.findViewById(R.id.comment_content);
            text_comment_time = (TextView) view.findViewById(R.id.comment_time);
        }
    }
}
