/*
 * Binds activity (huoyuedu) records into item_huoyuedu_record rows. The record type chooses the
 * label, the sign of the amount, the up or down icon, the colour and the text naming how the
 * amount was applied. Amounts are shown with one decimal place, and each row also shows the
 * record's creation time.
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
import com.mitario.milevideo.bean.HuoYueDuRecordBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 活跃度记录
 */
public class HuoYueDuRecordAdapter extends RecyclerView.Adapter<HuoYueDuRecordAdapter.ViewHolder> {

    private List<HuoYueDuRecordBean.DataBean>list;
    private Context context;

    public HuoYueDuRecordAdapter(List<HuoYueDuRecordBean.DataBean> list, Context context){
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_huoyuedu_record, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        HuoYueDuRecordBean.DataBean bean = list.get(position);

        // Formats with grouping and exactly one decimal, e.g. 1234.56 becomes "1,234.6" and 5
        // becomes "5.0".
        DecimalFormat format = new DecimalFormat("#,##0.0");

        // Types 1 and 2 add activity and show "+" with the up icon and green set here; type 3
        // deducts it, showing "-" with the down icon and accent colour.
        holder.text_nums.setTextColor(Color.parseColor("#43A047"));
        // The up icon and green colour are set on every bind before the branch, so a holder last
        // used for a type 3 row does not keep the down icon or accent colour.
        holder.img_up_down.setImageResource(R.mipmap.icon_huoyue_up);
        // Types other than 1, 2 and 3 leave the type, amount and way texts unset during this bind.
        if (bean.getType() == 1) {
            holder.text_type.setText(context.getString(R.string.text_exchange_vip));
            holder.text_nums.setText("+" + format.format(bean.getActive()));
            holder.text_way.setText(context.getString(R.string.have_fa));
        } else if (bean.getType() == 2)
        {
            holder.text_type.setText(context.getString(R.string.huoyuedu_plus));
            holder.text_nums.setText("+" + format.format(bean.getActive()));
            holder.text_way.setText(context.getString(R.string.have_fa));

        }
        else if (bean.getType() == 3)
        {
            holder.text_type.setText(context.getString(R.string.huoyuedu_dsb));
            holder.text_nums.setText("-"+format.format(bean.getActive()));
            // Overrides the default green set before the branch, so only deductions use the accent
            // colour.
            holder.text_nums.setTextColor(Color.parseColor("#703FFC"));
            holder.img_up_down.setImageResource(R.mipmap.icon_huoyue_down);
            holder.text_way.setText(context.getString(R.string.have_kouchu));

        }


        String time = bean.getCreateDate();
        holder.text_time.setText(""+time);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the four text views and the up/down icon for each recycled row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView text_type,text_nums,text_time,text_way;
        ImageView img_up_down;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            text_type = (TextView) view.findViewById(R.id.text_huoyue_type);
            text_nums = (TextView) view.findViewById(R.id.text_huoyue_coins);
            text_time = (TextView)view.findViewById(R.id.text_huoyue_time);
            img_up_down = (ImageView) view.findViewById(R.id.img_huoyue_up);
            text_way = (TextView) view.findViewById(R.id.active_nums);
        }
    }
}
