/*
 * Shows the activity-level rule table as a five-column grid. initView sets up the grid with an
 * adapter over list_new and then requests the rules. On success, the parsed rows are kept in list
 * and flattened into list_new as five header cells followed by five cells per rule, which the grid
 * lays out row by row. Code 10021 logs the user out as the other screens do, and a parse error is
 * only printed.
 */
package com.mitario.milevideo.ui;

import android.content.Intent;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitario.milevideo.R;
import com.mitario.milevideo.adapter.HoyueDuRuleAdapter;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.bean.HuoyueduRuleBean;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;
import com.mitario.milevideo.view.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;


public class HuoyueduRuleActivity extends BaseActivity {

    private HuoyueduRuleBean huoyueduRuleBean;
    private RecyclerView recyclerView;
    /**
     * Raw rule rows from the response; the grid never renders this list directly.
     */
    private List<HuoyueduRuleBean.DataBean> list = new ArrayList<>();

    /**
     * The flat cell texts the adapter shows. For example, two rules give 5 header cells plus 10
     * rule cells, which is 15 cells or three grid rows.
     */
    private List<String> list_new = new ArrayList<>();
    private HoyueDuRuleAdapter hoyueDuRuleAdapter;

    @Override
    public void initView() {
        //设置标题
        setToolbarTitle(getResources().getString(R.string.rule));
        recyclerView = findViewById(R.id.recycle_tuiguang);
        // The five columns match the five cells added for the header and for each rule, so each
        // rule fills exactly one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(HuoyueduRuleActivity.this, 5);
        recyclerView.setLayoutManager(gridLayoutManager);

        hoyueDuRuleAdapter = new HoyueDuRuleAdapter(list_new, HuoyueduRuleActivity.this);
        recyclerView.setAdapter(hoyueDuRuleAdapter);
        getRuleList();
    }

    private void getRuleList() {
        HttpNetUtil.rewardsList()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("rewardsList", s);
                    try {
                        huoyueduRuleBean = new Gson().fromJson(s, HuoyueduRuleBean.class);
                        if (huoyueduRuleBean.getCode() == 0) {
                            list.addAll(huoyueduRuleBean.getData());
                            hoyueDuRuleAdapter.notifyDataSetChanged();
                            // Header cells are added first, so they fill the top grid row.
                            list_new.add(getString(R.string.dengji));
                            list_new.add(getString(R.string.personal_huoyue));
                            list_new.add(getString(R.string.tuiguang_nums));
                            list_new.add(getString(R.string.xiaji_yaoqiu));
                            list_new.add(getString(R.string.tuihuang_jiangli));
                            // Each pass adds exactly five cells in header order: name, active
                            // value, direct count, level requirement and bonus.
                            for (int i = 0; i < list.size(); i++) {
                                list_new.add(list.get(i).getName());
                                list_new.add(String.valueOf(list.get(i).getActive()));
                                list_new.add(getString(R.string.zhitui) + list.get(i).getPopuNum());
                                // Example: inviteLevel 2 and popuLeve 3 give "S2(3)".
                                list_new.add("S"+list.get(i).getInviteLevel()+"("+list.get(i).getPopuLeve()+")");
                                // Example: bonus 5 gives the label text followed by "5%".
                                list_new.add(getString(R.string.pingtaifenhong)+list.get(i).getBonus()+"%");
                            }
                        } else if (huoyueduRuleBean.getCode() == 10021) {
                            showToast(getString(R.string.your_login_info_out));
                            PreferenceUtil.setBooleanValue(HuoyueduRuleActivity.this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(HuoyueduRuleActivity.this, LoginActivity.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> throwable.printStackTrace());
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_huoyuedu_rule;
    }


}
