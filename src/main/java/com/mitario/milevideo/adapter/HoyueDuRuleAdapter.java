package com.mitario.milevideo.adapter;

import android.content.Context;

import java.util.List;

/**
 * Cells of the activity rule grid (five columns), one text per cell, header row first.
 */
public class HoyueDuRuleAdapter extends LevelRuleAdapter {

    public HoyueDuRuleAdapter(List<String> list, Context context) {
        super(list, context);
    }
}
