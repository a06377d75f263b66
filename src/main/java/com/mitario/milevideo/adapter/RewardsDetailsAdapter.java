/*
 * Binds a list of reward records to item_rewards_details rows in a RecyclerView. The constructor
 * stores the list and Context. onCreateViewHolder inflates a row, and its ViewHolder caches the
 * five child views once. onBindViewHolder then fills those views from the record at each position:
 * the record's type picks the icon and remark, and type 1 adds the last four characters of the
 * lower mobile in brackets. Time, coin and a fixed status text are set on every bound row.
 */
package com.mitario.milevideo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitario.milevideo.R;
import com.mitario.milevideo.bean.RewardsDetailsBean;

import java.util.List;

public class RewardsDetailsAdapter extends RecyclerView.Adapter<RewardsDetailsAdapter.ViewHolder> {

    private List<RewardsDetailsBean.DataBean.ListBean> list;
    private Context context;


    /**
     * Stores the list as given, without copying, so getItemCount reflects whatever the list holds
     * when it is asked; a null list makes getItemCount and onBindViewHolder throw.
     */
    public RewardsDetailsAdapter(List<RewardsDetailsBean.DataBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rewards_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final RewardsDetailsBean.DataBean.ListBean data = list.get(position);
        // A null lower mobile leaves phone empty.
        String lowerMobile = data.getLowerMobile();
        String phone = "";
        if (lowerMobile != null) {
            // Keeps only the last four characters, e.g. a value ending in 5678 gives "5678"; a
            // shorter value is kept whole.
            phone = lowerMobile.substring(Math.max(0, lowerMobile.length() - 4));
        }

        // Type 0 uses the same icon as type 1 but always shows the everyday_finish remark.
        if (data.getType() == 0) {
            holder.img_rewards_details.setImageResource(R.mipmap.img_rewards_1);
            holder.text_rewards_remaks.setText(context.getString(R.string.everyday_finish));
        }

        // This chain is separate from the type 0 check above; types outside 0, 1 and 2 get no icon
        // or remark from this method.
        if (data.getType() == 1) {
            holder.img_rewards_details.setImageResource(R.mipmap.img_rewards_1);
            // phone is empty when lowerMobile was null or empty. The remark is then shown without
            // the bracketed digits.
            if ("".equals(phone)) {
                Log.d("phonetest", phone);
                holder.text_rewards_remaks.setText(context.getString(R.string.fenyongjiangli));
            } else {
                // The bracketed digits are appended after the localized string rather than placed
                // inside it.
                holder.text_rewards_remaks.setText(context.getString(R.string.fenyongjiangli) + "(" + phone + ")");
            }
        } else if (data.getType() == 2) {
            holder.img_rewards_details.setImageResource(R.mipmap.img_rewrds_2);
            holder.text_rewards_remaks.setText(context.getString(R.string.tuiguangfenhongjiangli));
        }
        holder.text_rewards_time.setText(data.getCreateDate());
        // Coin is shown with a leading plus, e.g. a coin of 12 shows "+12".
        holder.text_rewars_nums.setText("+" + data.getCoin());
        holder.text_rewards_state.setText("Akaun diterima");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds a row's views, looked up once per inflated row so that binding makes no findViewById
     * calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView img_rewards_details;
        TextView text_rewards_remaks;
        TextView text_rewards_time;
        TextView text_rewars_nums;
        TextView text_rewards_state;

        public ViewHolder(View view) {
            super(view);
            this.view = view;

            img_rewards_details = (ImageView) view.findViewById(R.id.img_rewards_details);
            text_rewards_remaks = (TextView) view.findViewById(R.id.text_rewards_remaks);
            text_rewards_time = (TextView) view.findViewById(R.id.text_rewards_time);
            text_rewars_nums = (TextView) view.findViewById(R.id.text_rewars_nums);
            text_rewards_state = (TextView) view.findViewById(R.id.text_rewards_state);

        }
    }

}
