/*
 * Shows exchangeable VIP entries as item_vipcenter_list rows. onBindViewHolder picks an icon from
 * the entry's string id, resets the exchange button and then may disable it. It fills name, needed
 * coin, reward active and reward coin through RegexUtil.getInt and attaches two click listeners.
 * Exchange taps go to OnItemVipExchangeClick and detail taps to OnItemVipCenterDetailClick, each
 * with the bound position. Both listeners must be set through setOnVipCenterClick and
 * setOnDetailsClick before the matching button is tapped, since neither call checks for null.
 */
package com.mitario.milevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitario.milevideo.R;
import com.mitario.milevideo.bean.ExchangeVipListBean;
import com.mitario.milevideo.util.RegexUtil;

import java.util.List;

public class VipCenterAdapter extends RecyclerView.Adapter<VipCenterAdapter.ViewHolder> {

    private List<ExchangeVipListBean.DataBean> list;
    private Context context;


    public VipCenterAdapter(List<ExchangeVipListBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vipcenter_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ExchangeVipListBean.DataBean data = list.get(position);
        // Ids are compared as strings: "1" and "2" share icon_vip_1, and "3" to "7" map in order
        // to icon_vip_2 to icon_vip_6. Any other id, or a null id, sets no icon.
        if ("1".equals(data.getId()) || "2".equals(data.getId())) {
            holder.img_vip_type.setImageResource(R.mipmap.icon_vip_1);
        } else if ("3".equals(data.getId())) {
            holder.img_vip_type.setImageResource(R.mipmap.icon_vip_2);
        } else if ("4".equals(data.getId())) {
            holder.img_vip_type.setImageResource(R.mipmap.icon_vip_3);
        } else if ("5".equals(data.getId())) {
            holder.img_vip_type.setImageResource(R.mipmap.icon_vip_4);
        } else if ("6".equals(data.getId())) {
            holder.img_vip_type.setImageResource(R.mipmap.icon_vip_5);
        } else if ("7".equals(data.getId())) {
            holder.img_vip_type.setImageResource(R.mipmap.icon_vip_6);
        }

        //id 为 1 且已使用时，将兑换按钮改为不可点击
        holder.bt_exchange.setEnabled(true);
        // Together with the setEnabled(true) above, this restores the clickable look on every
        // bind, so a reused row that an earlier used id-1 entry disabled does not stay disabled
        // for another entry.
        holder.bt_exchange.setBackgroundResource(R.drawable.shape_click);
        if ("1".equals(data.getId())) {
            // Only a use value of 1 disables the button; id 1 with any other use value keeps it
            // enabled.
            if (data.getUse() == 1) {
                holder.bt_exchange.setEnabled(false);
                holder.bt_exchange.setBackgroundResource(R.drawable.shape_unclick);
            }
        }

        holder.text_vip_name.setText(data.getName());
        // Each number is turned into a string with String.valueOf and then passed through
        // RegexUtil.getInt before display.
        holder.text_exchange_need.setText(RegexUtil.getInt(String.valueOf(data.getNeedCoin())));
        holder.text_huoyue_nums.setText(RegexUtil.getInt(String.valueOf(data.getRewardActive())));
        holder.text_mibi_nums.setText(RegexUtil.getInt(String.valueOf(data.getRewardCion())));
        holder.text_way.setText(context.getString(R.string.watch_5_min));
        // The position captured here is the one passed to this bind; the exchange callback is
        // invoked without a null check.
        holder.bt_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemVipExchangeClick.setOnItemExchangeClick(position);
            }
        });

        // Detail taps report the same bound position through the separate detail listener.
        holder.bt_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemVipCenterDetailClick.setOnDetailClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView img_vip_type;
        TextView text_vip_name;
        TextView text_exchange_need;
        TextView text_mibi_nums;
        TextView text_huoyue_nums;
        TextView text_way;
        TextView text_finish;
        Button bt_exchange;
        Button bt_details;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            img_vip_type = (ImageView) view.findViewById(R.id.img_vip_type);
            text_vip_name = (TextView) view.findViewById(R.id.text_vip_name);
            text_exchange_need = (TextView) view.findViewById(R.id.text_exchange_need);
            text_mibi_nums = (TextView) view.findViewById(R.id.text_mibi_nums);
            text_huoyue_nums = (TextView) view.findViewById(R.id.huoyue_nums);
            text_way = (TextView) view.findViewById(R.id.text_finish_vip_way);
            bt_exchange = (Button) view.findViewById(R.id.bt_vip_center_exchange);
            bt_details = (Button) view.findViewById(R.id.bt_vip_details);
        }
    }

    /**
     * Set by setOnVipCenterClick; it stays null until then.
     */
    private OnItemVipExchangeClick onItemVipExchangeClick;

    public void setOnVipCenterClick(OnItemVipExchangeClick onClick) {
        onItemVipExchangeClick = onClick;
    }

    public interface OnItemVipExchangeClick {
        void setOnItemExchangeClick(int position);
    }

    private OnItemVipCenterDetailClick onItemVipCenterDetailClick;

    public void setOnDetailsClick(OnItemVipCenterDetailClick onClick) {
        onItemVipCenterDetailClick = onClick;
    }

    public interface OnItemVipCenterDetailClick {
        void setOnDetailClick(int position);
    }

}
