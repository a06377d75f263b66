/*
 * Shows task records as mytask_list rows in a RecyclerView. onCreateViewHolder inflates a row
 * whose ViewHolder finds its views once. onBindViewHolder copies into them the name, reward coin,
 * reward active count and the first ten characters of the expiry date from the record at that
 * position, plus a fixed finish-way string. The finish image is shown only for state 1.
 */
package com.mitario.milevideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitario.milevideo.R;
import com.mitario.milevideo.bean.TaskListBean;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ViewHolder> {

    private List<TaskListBean.DataBean> list;
    private Context context;

    private int unFinishTask = 0;


    public TaskAdapter(List<TaskListBean.DataBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mytask_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TaskListBean.DataBean data = list.get(position);
        holder.text_task_name.setText(data.getVipName());
        // String.valueOf turns the numeric reward values into text before they reach setText.
        holder.text_shouyi.setText(String.valueOf(data.getRewardCion()));
        holder.text_huoyuenumss.setText(String.valueOf(data.getRewardActive()));
        holder.text_way.setText(context.getString(R.string.watch_5_min));
        // Keeps only the first ten characters of the expiry text; a null value, or one shorter
        // than ten characters, throws here.
        holder.text_time.setText(data.getExpireDate().substring(0, 10));

        // Both branches set visibility because a reused row may still carry the value from an
        // earlier record; any state other than 1 hides the image.
        if (data.getState() == 1) {
            holder.img_have_finish.setVisibility(View.VISIBLE);
        } else {
            holder.img_have_finish.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView text_task_name;
        TextView text_shouyi;
        TextView text_way;
        TextView text_time;
        TextView text_huoyuenumss;
        ImageView img_have_finish;


        public ViewHolder(View view) {
            super(view);
            this.view = view;
            // Layout ids and field names differ here, e.g. text_task_name reads task_title and
            // img_have_finish reads img_finish.
            text_task_name = (TextView) view.findViewById(R.id.task_title);
            text_shouyi = (TextView) view.findViewById(R.id.text_shouyi);
            text_way = (TextView) view.findViewById(R.id.text_finish_way);
            text_time = (TextView) view.findViewById(R.id.text_time);
            text_huoyuenumss = (TextView) view.findViewById(R.id.text_huoyuenumss);
            img_have_finish = (ImageView) view.findViewById(R.id.img_finish);
        }
    }
}
