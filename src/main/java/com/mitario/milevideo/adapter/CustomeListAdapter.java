/*
 * Binds CustomeListBean.DataBean entries into item_custome_list rows. Each row shows the entry's
 * remarks text as its type and the mobile number exactly as stored, without masking. A tap
 * anywhere on the row is passed by position to the listener set with setOnPhoneClick.
 */
package com.mitario.milevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitario.milevideo.R;
import com.mitario.milevideo.bean.CustomeListBean;

import java.util.List;

public class CustomeListAdapter extends RecyclerView.Adapter<CustomeListAdapter.ViewHolder> {

    private OnItemClick onItemClick;
    /**
     * The list is kept by reference; changes by the caller appear after the caller notifies the
     * adapter.
     */
    private List<CustomeListBean.DataBean>list;
    private Context context;

    public CustomeListAdapter(List<CustomeListBean.DataBean> list, Context context){
        this.list = list;
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custome_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        CustomeListBean.DataBean bean = list.get(position);
        // The remarks field supplies the text shown in the call_type view.
        String type = bean.getRemarks();
        String mobile = bean.getMobile();

        holder.text_call_type.setText(type);
        holder.text_call_nums.setText(mobile);

        // holder.itemView is the same view as holder.view, so the whole row is the tap target.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.setOnItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Must be called before the first tap, because the click handler uses the listener without a
     * null check.
     */
    public void setOnPhoneClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick{
        void setOnItemClick(int position);
    }

   /**
    * Looks up the two text views once, so binding only sets their text.
    */
   static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView text_call_type, text_call_nums;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            text_call_type = (TextView) view.findViewById(R.id.call_type);
            text_call_nums = (TextView) view.findViewById(R.id.call_nums);
        }
    }
}
