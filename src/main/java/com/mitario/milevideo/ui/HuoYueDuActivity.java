/*
 * Shows the user's activity score screen. Setup binds the views, points the right title at the
 * rule screen, attaches an adapter over the shared record list, and then starts two independent
 * requests. The record response fills that list and sums its active values by record type into
 * fields. The user-info response writes the order and reward totals into three text views. Both
 * handlers run on the main thread; on code 10021 they clear the isLogin flag, call
 * ActivityCollector.finishAll and open LoginActivity.
 */
package com.mitario.milevideo.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.mitario.milevideo.R;
import com.mitario.milevideo.adapter.HuoYueDuRecordAdapter;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.bean.HuoYueDuRecordBean;
import com.mitario.milevideo.bean.UserInfomationBean;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.RecyclerViewSpacesItemDecoration;
import com.mitario.milevideo.util.net.HttpNetUtil;
import com.mitario.milevideo.view.ActivityCollector;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class HuoYueDuActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.text_right_title)
    TextView textRightTitle;
    @BindView(R.id.text_huoyue)
    TextView textHuoyue;
    @BindView(R.id.huoyuedu_type_1)
    TextView huoyueduType1;
    @BindView(R.id.huoyuedu_type_2)
    TextView huoyueduType2;
    @BindView(R.id.recyc_huoyuedu_list)
    RecyclerView recycHuoyueduList;

    /**
     * The adapter is built on this same instance, so records appended here show up once
     * notifyDataSetChanged is called.
     */
    private List<HuoYueDuRecordBean.DataBean> list = new ArrayList<>();

    private HuoYueDuRecordAdapter huoYueDuRecordAdapter;
    HuoYueDuRecordBean huoYueDuRecordBean;
    private double allActiveNums = 0d;
    /**
     * Running sum of the active values of type 1 records, filled in getActivyRecorde.
     */
    private double myActiveNums = 0d;
    /**
     * Running sum of the active values of type 2 records.
     */
    private double activePlus = 0d;

    @Override
    public void initView() {
        // This must run before any bound field is used, because it fills those fields and attaches
        // a click handler to the right title.
        ButterKnife.bind(this);
        textRightTitle.setVisibility(View.VISIBLE);
        setToolbarTitle(getString(R.string.huoyue_percent));
        setToolbarRightTitle(getString(R.string.rule));
        recycHuoyueduList = findViewById(R.id.recyc_huoyuedu_list);
        // This replaces the listener that bind attached, so taps on the right title reach onClick
        // instead of onViewClicked.
        textRightTitle.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(HuoYueDuActivity.this);
        recycHuoyueduList.setLayoutManager(linearLayoutManager);
        huoYueDuRecordAdapter = new HuoYueDuRecordAdapter(list, this);
        recycHuoyueduList.addItemDecoration(new RecyclerViewSpacesItemDecoration(28));
        recycHuoyueduList.setAdapter(huoYueDuRecordAdapter);
        // Neither request waits for the other, and each updates only its own views when its
        // response arrives.
        getActivyRecorde();
        getUserInfo();
    }

    private void getUserInfo() {
        HttpNetUtil.getUserInfos()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("userinfotest", s);
                    userInfomationBean = new Gson().fromJson(s, UserInfomationBean.class);
                    // Code 0 means success. Any code other than 0 and 10021 is ignored and leaves
                    // the views unchanged.
                    if (userInfomationBean.getCode() == 0) {
                        // Groups thousands and keeps one decimal; for example, 1234.56 becomes
                        // "1,234.6" and 0 becomes "0.0".
                        DecimalFormat decimalFormat = new DecimalFormat("#,##0.0");
                        double orderActive = userInfomationBean.getData().getUserInfo().getOrderActive();
                        double rewardActive = userInfomationBean.getData().getUserInfo().getRewardActive();
                        Log.d("orderActive", "" + orderActive);
                        huoyueduType1.setText(decimalFormat.format(orderActive));
                        huoyueduType2.setText(decimalFormat.format(rewardActive));
                        // Unlike the two lines above, this uses the plain double text, so 12.5 and
                        // 3.0 show as "12.5+3.0".
                        textHuoyue.setText(orderActive + "+" + rewardActive);
                    } else if (userInfomationBean.getCode() == 10021) {
                        showToast(getString(R.string.your_login_info_out));
                        PreferenceUtil.setBooleanValue(HuoYueDuActivity.this, "isLogin", false);
                        ActivityCollector.finishAll();
                        startActivity(new Intent(HuoYueDuActivity.this, LoginActivity.class));
                    }
                }, throwable -> throwable.printStackTrace());
    }

    private UserInfomationBean userInfomationBean;

    private void getActivyRecorde() {
        HttpNetUtil.getHuoYueDuRecordeList()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("commentList", s);
                    // Parsing and list handling sit inside the try, so a malformed response is
                    // only printed and the screen keeps its current contents.
                    try {
                        huoYueDuRecordBean = new Gson().fromJson(s, HuoYueDuRecordBean.class);
                        if (huoYueDuRecordBean.getCode() == 0) {
                            // This appends rather than replaces. The list starts empty and this
                            // request runs once from initView, so afterwards it holds only this
                            // response.
                            list.addAll(huoYueDuRecordBean.getData());
                            huoYueDuRecordAdapter.notifyDataSetChanged();
                            // The loop walks the whole list after the append. For example, records
                            // with (type, active) of (1,5), (2,3), (1,2) give myActiveNums 7 and
                            // activePlus 3; records of other types are skipped.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getType() == 1) {
                                    myActiveNums += list.get(i).getActive();
                                } else if (list.get(i).getType() == 2) {
                                    activePlus+=  list.get(i).getActive();
                                }
                            }

                        } else if (huoYueDuRecordBean.getCode() == 10021) {
                            showToast(getString(R.string.your_login_info_out));
                            PreferenceUtil.setBooleanValue(HuoYueDuActivity.this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(HuoYueDuActivity.this, LoginActivity.class));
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
        return R.layout.activity_huo_yue_du;
    }

    @Override
    public void onClick(View v) {
        // Only the right title is given this listener, so this is the only case handled.
        if (v.getId() == R.id.text_right_title) {
            startActivity(new Intent(HuoYueDuActivity.this, HuoyueduRuleActivity.class));
        }
    }

    @OnClick(R.id.text_right_title)
    public void onViewClicked() {
    }
}
