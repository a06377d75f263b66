/*
 * Shows the user's current level, their invite count, and a four-column table of level rules.
 * initView binds the views, requests the data and sets up a 4-span grid whose adapter shares
 * list_new_str by reference. The response fills the current-level and invite texts. It then adds
 * four header labels to list_new_str and flattens each rule from list into four cells, so each
 * grid row is one level. A response code of 10021 logs the user out and opens LoginActivity.
 */
package com.mitario.milevideo.ui;

import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.mitario.milevideo.R;
import com.mitario.milevideo.adapter.LevelRuleAdapter;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.bean.MyLevelBean;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;
import com.mitario.milevideo.view.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MyLevelActivity extends BaseActivity {

    @BindView(R.id.text_current_level)
    TextView textCurrentLevel;
    @BindView(R.id.text_tuiguang_nums)
    TextView textTuiguangNums;
    @BindView(R.id.recyc_level_rule)
    RecyclerView recycLevelRule;
    @BindView(R.id.finish_back)
    ImageView finishBack;


    /**
     * Rule entries from the response; they are used only to build list_new_str.
     */
    private List<MyLevelBean.DataBean.RuleLevelListBean> list = new ArrayList<>();
    private LevelRuleAdapter levelRuleAdapter;
    private MyLevelBean myLevelBean;
    /**
     * Flat cell list read by the adapter: four header labels, then four cells per rule, matching
     * the grid's span count of 4.
     */
    private List<String> list_new_str = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_my_level;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        getData();

        // The span count of 4 must match the number of cells added per rule in getData, or rules
        // would spill across rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recycLevelRule.setLayoutManager(gridLayoutManager);

        levelRuleAdapter = new LevelRuleAdapter(list_new_str, this);

        recycLevelRule.setAdapter(levelRuleAdapter);


    }


    /**
     * Fetches level data and builds the table cells on the main thread. Each call appends to list
     * and list_new_str rather than replacing them, so repeated calls would duplicate the header
     * and rules. Errors are only printed.
     */
    private void getData() {
        HttpNetUtil.myLevel()
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("leveltest", s);
                    try {

                        myLevelBean = new Gson().fromJson(s, MyLevelBean.class);
                        if (myLevelBean.getCode() == 0) {
                            textCurrentLevel.setText("V" + myLevelBean.getData().getLevel());//当前等级
                            textTuiguangNums.setText(myLevelBean.getData().getInviteNum() + "");//推广人数
                            list.addAll(myLevelBean.getData().getRuleLevelList());//推广规则
                            levelRuleAdapter.notifyDataSetChanged();

                            list_new_str.add(getString(R.string.dengji));
                            list_new_str.add(getString(R.string.tuiguang_nums));
                            list_new_str.add(getString(R.string.kouchubili));
                            list_new_str.add(getString(R.string.shouxufei));
                            // Each rule adds four cells. Level 2 gives "V2", popuLow 10 with
                            // popuHigh 50 gives "10-50", then the ratio with a "%" suffix, then
                            // the process value as text.
                            for (int i = 0; i < list.size(); i++) {
                                list_new_str.add("V" + list.get(i).getLevel());
                                list_new_str.add(list.get(i).getPopuLow() + "-" + list.get(i).getPopuHigh());
                                list_new_str.add(list.get(i).getRatio() + "%");
                                list_new_str.add(list.get(i).getProcess() + "");
                            }

                        } else if (myLevelBean.getCode() == 10021) {
                            showToast(getString(R.string.your_login_info_out));
                            PreferenceUtil.setBooleanValue(this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(this, LoginActivity.class));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, e -> {
                    e.printStackTrace();
                });

    }

    /**
     * The back arrow closes this screen.
     */
    @OnClick(R.id.finish_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }
}
