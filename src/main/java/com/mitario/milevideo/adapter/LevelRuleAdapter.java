/*
 * Turns each string in the list into one cell view: every position inflates item_rule_cell and
 * shows list.get(position) in its text view. The adapter has no idea of rows or a header; how
 * cells wrap into rows is left to the layout manager that holds it.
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

import java.util.List;

/**
 * Cells of the level rule grid (four columns), one text per cell, header row first.
 */
public class LevelRuleAdapter extends RecyclerView.Adapter<LevelRuleAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes show up after a notify call on
     * this adapter.
     */
    private List<String> list;
    private Context context;

    public LevelRuleAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; parent still supplies
        // the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rule_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position maps straight to the list index, and there is no separate view type for the
        // header.
        holder.text_cell.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text_cell;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text_cell = (TextView) itemView.findViewById(R.id.text_rule_cell);
        }
    }
}
