/*
 * Binds a list of BankSelectBean items into item_bank_select rows for a RecyclerView. Each row
 * shows the bank name, and the item whose clicked flag is set gets a visible check image and a
 * tinted background. A tap on a row is passed by position to the listener registered with
 * setOnItemClick. The adapter never changes the clicked flags itself, so the caller must update
 * the beans and notify the adapter to move the highlight.
 */
package com.mitario.milevideo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitario.milevideo.R;
import com.mitario.milevideo.bean.BankSelectBean;

import java.util.List;

public class BankSelectAdapter extends RecyclerView.Adapter<BankSelectAdapter.ViewHolder> {

    /**
     * Must be set through setOnItemClick before any row is tapped, because the click handler calls
     * it without a null check.
     */
    private OnclickListener onItemClick;
    /**
     * The caller's list is kept by reference, so changes to it appear after the caller notifies
     * the adapter.
     */
    private List<BankSelectBean>list;
    private Context context;

    public BankSelectAdapter(List<BankSelectBean> list, Context context){
        this.list = list;
        this.context = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_select, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.text_bank_select_name.setText(list.get(position).getBankName());


        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.setOnItemClick(position);
            }
        });


        // Both branches set visibility and background, so a recycled holder never keeps the
        // highlight of the row it showed before.
        if (list.get(position).isClicked()){
            holder.img_button.setVisibility(View.VISIBLE);
            // Parsed as ARGB: the leading 1a is the alpha, about 10% opacity over the given RGB.
            holder.view.setBackgroundColor(Color.parseColor("#1a703FFC"));
        }else{
            holder.img_button.setVisibility(View.GONE);
            holder.view.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClick(OnclickListener onItemClick){
        this.onItemClick = onItemClick;
    }
    public interface OnclickListener{
        void setOnItemClick(int position);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView text_bank_select_name;
        ImageView img_button;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            text_bank_select_name = (TextView) view.findViewById(R.id.text_bank_select_name);
            img_button = (ImageView) view.findViewById(R.id.img_bank_select);
        }
    }
}
