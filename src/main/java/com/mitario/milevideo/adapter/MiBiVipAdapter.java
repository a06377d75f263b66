/*
 * Binds a list of exchangeable VIP tiers to rows of item_mibi_vip_list. Each row shows the tier's
 * name, three numeric amounts passed through RegexUtil.getInt, a tier icon chosen by id and an
 * exchange button. The button only reports the tapped row's position through the
 * OnItemExchangeClick callback registered with setOnItemExchangeClick; the adapter itself performs
 * no exchange. The constructor stores the caller's list without copying it, so getItemCount reads
 * that list's current size.
 */
package com.mitario.milevideo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitario.milevideo.R;
import com.mitario.milevideo.bean.ExchangeVipListBean;
import com.mitario.milevideo.util.RegexUtil;

import java.util.List;

public class MiBiVipAdapter extends RecyclerView.Adapter<MiBiVipAdapter.ViewHolder> {

    private List<ExchangeVipListBean.DataBean> list;
    private Context context;
    private OnItemExchangeClick onItemExchangeClick;

    public MiBiVipAdapter(List<ExchangeVipListBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mibi_vip_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        ExchangeVipListBean.DataBean dataBean = list.get(position);
        holder.text_vip_name.setText(dataBean.getName());
        Resources resources = context.getResources();
        XmlResourceParser layout = resources.getLayout(R.layout.item_custome_list);
        Log.d("xmltest",""+layout);
        layout.close();
        holder.text_coin.setText(RegexUtil.getInt(String.valueOf(dataBean.getRewardCion())));
        holder.text_nums.setText(RegexUtil.getInt(String.valueOf(dataBean.getRewardActive())));
        holder.text_needCoin.setText(RegexUtil.getInt(String.valueOf(dataBean.getNeedCoin())));
        // Ids are compared as strings. Ids "1" and "2" share icon_vip_1, ids "3" to "7" map to
        // icon_vip_2 through icon_vip_6, and any other id sets no image at all.
        if ("1".equals(dataBean.getId()) || "2".equals(dataBean.getId())) {
            holder.img_icon_vip.setImageResource(R.mipmap.icon_vip_1);
        } else if ("3".equals(dataBean.getId())) {
            holder.img_icon_vip.setImageResource(R.mipmap.icon_vip_2);
        } else if ("4".equals(dataBean.getId())) {
            holder.img_icon_vip.setImageResource(R.mipmap.icon_vip_3);
        } else if ("5".equals(dataBean.getId())) {
            holder.img_icon_vip.setImageResource(R.mipmap.icon_vip_4);
        } else if ("6".equals(dataBean.getId())) {
            holder.img_icon_vip.setImageResource(R.mipmap.icon_vip_5);
        } else if ("7".equals(dataBean.getId())) {
            holder.img_icon_vip.setImageResource(R.mipmap.icon_vip_6);
        }
        // A recycled holder may still carry a disabled button from an earlier row, so every bind
        // first restores the enabled state and clickable background before checking the one
        // disabling case below.
        holder.bt_exchange_vip.setEnabled(true);
        holder.bt_exchange_vip.setBackgroundResource(R.drawable.shape_click);
        // Only tier id "1" whose use flag equals 1 gets a disabled, unclickable button. Id "1"
        // with use 0, or id "2" with use 1, stays clickable.
        if ("1".equals(dataBean.getId()) && dataBean.getUse() == 1) {
            holder.bt_exchange_vip.setEnabled(false);
            holder.bt_exchange_vip.setBackgroundResource(R.drawable.shape_unclick);
        }
        // The listener captures the bind-time position. setOnItemExchangeClick must be called
        // before any tap, because the callback is invoked without a null check.
        holder.bt_exchange_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemExchangeClick.setOnItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding only sets values and does no view
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_vip_name, text_coin, text_nums, text_needCoin;
        ImageView img_icon_vip;
        Button bt_exchange_vip;
        View view;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.view = view;
            text_vip_name = view.findViewById(R.id.text_vip_name);
            text_coin = view.findViewById(R.id.text_coin);
            text_nums = view.findViewById(R.id.text_huoyue_nums);
            img_icon_vip = view.findViewById(R.id.img_vip);
            bt_exchange_vip = view.findViewById(R.id.bt_exchange_vip);
            text_needCoin = view.findViewById(R.id.text_need_coin);
        }
    }

    public void setOnItemExchangeClick(OnItemExchangeClick onItemExchangeClick) {
        this.onItemExchangeClick = onItemExchangeClick;
    }

    public interface OnItemExchangeClick {
        /**
         * Receives the adapter position of the row whose exchange button was tapped.
         */
        void setOnItemClick(int positon);
    }

}
