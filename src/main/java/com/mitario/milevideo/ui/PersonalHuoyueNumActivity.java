/*
 * Shows two tabs, certified and uncertified users, with a count for the selected tab above them.
 * initView binds the views, registers with EventBus, builds the tabs and requests the data. The
 * request's response only sets the first count shown. Later tab switches read realName0 and
 * realName1, which are filled only by an InviteNumEvent posted from elsewhere. The EventBus
 * registration made in initView is removed in onDestroy.
 */
package com.mitario.milevideo.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.mitario.milevideo.R;
import com.mitario.milevideo.adapter.MyAdapter;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.bean.CetifactionBean;
import com.mitario.milevideo.event.InviteNumEvent;
import com.mitario.milevideo.ui.fragment.CetifactionFragment;
import com.mitario.milevideo.ui.fragment.UnCetifactionFragment;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;
import com.mitario.milevideo.view.ActivityCollector;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

public class PersonalHuoyueNumActivity extends BaseActivity {


    @BindView(R.id.finish_back)
    ImageView finishBack;
    @BindView(R.id.text_level)
    TextView textLevel;
    @BindView(R.id.text_nums)
    TextView textNums;
    @BindView(R.id.renzheng_tablayout)
    SlidingTabLayout renzhengTablayout;
    @BindView(R.id.renzheng_viewpager)
    ViewPager renzhengViewpager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> list_title = new ArrayList<>();
    private List<CetifactionBean.DataBean.RealName0UserBean> list_un_renzheng = new ArrayList<>();
    private List<CetifactionBean.DataBean.RealName1UserBean> list_renzheng = new ArrayList<>();
    private CetifactionBean cetifactionBean;
    private CetifactionBean cetifactionBeans;
    /**
     * Uncertified (realName0) and certified (realName1) counts. Only InviteNumEvent sets them, and
     * they stay 0 until such an event arrives.
     */
    private int realName1, realName0;

    @Override
    public int initLayout() {
        return R.layout.activity_personal_huoyue_num;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events reach this activity for its
        // whole lifetime.
        EventBus.getDefault().register(this);
        initData();
        getData();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InviteNumEvent inviteNumEvent) {
        // Tab switches read these fields, not the network response; for example, an event with 3
        // uncertified and 5 certified users makes tab 0 show 5 and tab 1 show 3.
        realName0 = inviteNumEvent.getCetifactionBean().getData().getRealName0User().size();
        realName1 = inviteNumEvent.getCetifactionBean().getData().getRealName1User().size();
    }

    private void initData() {

        // Titles and fragments are added in the same order, so index 0 is the certified tab and
        // index 1 the uncertified one, which onPageSelected relies on.
        list_title.add(getString(R.string.have_renzheng));
        list_title.add(getString(R.string.no_renzheng));
        fragments.add(new CetifactionFragment());
        fragments.add(new UnCetifactionFragment());
        renzhengViewpager.setAdapter(new MyAdapter(getSupportFragmentManager(), list_title, fragments));
        renzhengTablayout.setViewPager(renzhengViewpager);

        renzhengViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("position", position + "");
                // Position 0 is the certified tab and shows realName1; any other position shows
                // realName0.
                if (position == 0) {
                    textNums.setText(String.valueOf(realName1));
                } else {
                    textNums.setText(String.valueOf(realName0));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void getData() {
        HttpNetUtil.personalHuoyuenums().doOnSubscribe(() -> {

        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("invite", s);
                    try {
                        Gson gson = new Gson();
                        cetifactionBean = gson.fromJson(s, CetifactionBean.class);
                        if (cetifactionBean.getCode() == 0) {
                            // Tab 0 is selected first, so the certified count from this response
                            // fills the initial text; the realName fields are not updated here.
                            textNums.setText("" + cetifactionBean.getData().getRealName1User().size());
                        } else if (cetifactionBean.getCode() == 10021) {
                            // Session expired: clears isLogin, closes every tracked activity and
                            // restarts at LoginActivity.
                            showToast(getString(R.string.your_login_info_out));
                            PreferenceUtil.setBooleanValue(this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(this, LoginActivity.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }


    @OnClick({R.id.finish_back, R.id.text_level})

    public void onViewClicked(View view) {
        // The binding class routes clicks on both of these ids here.
        switch (view.getId()) {
            case R.id.finish_back:
                finish();
                break;
            case R.id.text_level:
                startActivity(new Intent(this, MyLevelActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
