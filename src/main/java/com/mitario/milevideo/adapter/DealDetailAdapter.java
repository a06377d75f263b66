/*
 * Binds transaction records into item_dealdetail rows. The record type chooses the label and icon:
 * 1 deposit, 2 VIP exchange, 3 cash withdrawal. The state chooses the amount text and the status
 * label. The rows have no click handling, and the list is only read.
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

import com.mitario.milevideo.R;
import com.mitario.milevideo.bean.DealDetailBean;

import java.util.List;

public class DealDetailAdapter extends RecyclerView.Adapter<DealDetailAdapter.ViewHolder> {

    private List<DealDetailBean.DataBean.ListBean>list;
    private Context context;

    public DealDetailAdapter(List<DealDetailBean.DataBean.ListBean> list, Context context){
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dealdetail, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        DealDetailBean.DataBean.ListBean bean = list.get(position);
        // Only types 1, 2 and 3 write the label and icon; for any other type neither view is set
        // during this bind.
        if (bean.getType() == 1) {
            holder.text_deposit.setText(context.getString(R.string.deposit));
            holder.img_deposit.setImageResource(R.mipmap.icon_chongzhi);
        } else if(bean.getType() == 2)
        {
            holder.text_deposit.setText(context.getString(R.string.text_exchange_vip));
            holder.img_deposit.setImageResource(R.mipmap.icon_by_vip);
        }
        else if(bean.getType() == 3)
        {
            holder.text_deposit.setText(context.getString(R.string.get_cash));
            holder.img_deposit.setImageResource(R.mipmap.icon_getcash);
        }


         String time = bean.getCreateDate();

         holder.text_create_time.setText(time);

        // Every state shows the same coin text, and only state 2 adds a leading "+". States other
        // than 1 to 5 leave both the amount and the status view unset in this bind.
        if (bean.getState()==1){
            //1：冻结中
            holder.text_deposit_nums.setText(""+bean.getCoin());
            holder.text_state.setText(context.getString(R.string.have_frozen));
        }else if (bean.getState()==2){
            // Only a completed deposit gets the explicit plus sign.
            holder.text_deposit_nums.setText("+"+bean.getCoin());
            holder.text_state.setText(context.getString(R.string.have_deposit));
        }else if (bean.getState()==3){
            //      3: 打款失败
            holder.text_deposit_nums.setText(String.valueOf(bean.getCoin()));

            // This status is a fixed literal, not a string resource, so it does not change with
            // the app's locale.
            holder.text_state.setText("Pencarian ulang gagal");
        }else if (bean.getState()==4){
            //   4: 审核中
            holder.text_deposit_nums.setText(String.valueOf(bean.getCoin()));
            holder.text_state.setText(context.getString(R.string.shenhe_ing));
        }else if (bean.getState()== 5){
            //   5: 已打款
            holder.text_deposit_nums.setText(String.valueOf(bean.getCoin()));
            holder.text_state.setText(context.getString(R.string.have_dakuan));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the icon and the four text views for each recycled row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView img_deposit;
        TextView text_deposit,text_create_time,text_deposit_nums,text_state;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            img_deposit = (ImageView) view.findViewById(R.id.img_deposit_type);
            text_deposit = (TextView) view.findViewById(R.id.text_deposit);
            text_create_time = (TextView) view.findViewById(R.id.text_create_time);
            text_deposit_nums = (TextView) view.findViewById(R.id.text_right);
            text_state = (TextView) view.findViewById(R.id.text_deposit_state);
        }
    }
}
