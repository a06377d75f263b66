/*
 * Binds recharge options into item_deposit rows. Each row shows the coin amount and its Rp price
 * as whole numbers with grouping separators. The option whose bean flag is set gets the checked
 * background and a visible tick. A tap is passed by position to the listener set with
 * setOnItemClick, and the caller updates the flags and notifies the adapter.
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
import com.mitario.milevideo.bean.DepositBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 充值
 */
public class DepositAdapter extends RecyclerView.Adapter<DepositAdapter.ViewHolder> {

    private List<DepositBean.DataBean>list;
    private Context context;
    private OnItemClick onItemClick;
    private List<Boolean>isClicks;
    private ImageView img_coin_checked;

    public DepositAdapter(List<DepositBean.DataBean> list, Context context){
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deposit, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        DepositBean.DataBean bean = list.get(position);
        // The pattern uses grouping and no decimals, rounding half-even, e.g. 12345.6 becomes
        // "12,346". The separator comes from the default locale.
        DecimalFormat ft2Zero = new DecimalFormat("#,##0");
        double coin = bean.getCoin();
        double coinRp = bean.getRp();
        holder.text_coin.setText(ft2Zero.format(coin));
        holder.text_coin_rp.setText(ft2Zero.format(coinRp));

        // Both branches set background and tick visibility, so a recycled row never keeps another
        // option's checked look.
        if (list.get(position).isClicked()){
            holder.itemView.setBackgroundResource(R.drawable.shape_deposit_checked);
            holder.img_coin_checked.setVisibility(View.VISIBLE);
        }else{
            holder.itemView.setBackgroundResource(R.drawable.shape_item_deposit);
            holder.img_coin_checked.setVisibility(View.GONE);
        }

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time; the listener must already be
                // registered.
                onItemClick.setOnItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick{
        void setOnItemClick(int position);
    }


    public void showBackGround(){
    }



   /**
    * Caches the two amount views and the tick image, so binding only updates them.
    */
   static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView text_coin_rp,text_coin;
        ImageView img_coin_checked;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            text_coin = (TextView) view.findViewById(R.id.text_coin);
            text_coin_rp = (TextView) view.findViewById(R.id.text_coin_rp);
            img_coin_checked = (ImageView) view.findViewById(R.id.img_coin_checked);
        }
    }
}
