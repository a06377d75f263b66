/*
 * Builds the profile tab. It shows the stored nickname, passed through RegexUtil.HideMobile, and
 * the stored avatar. It fetches user info and device status when the view is created and on every
 * resume, and sends taps to other screens. getUserInfo sets isAuth, which onClick reads to decide
 * whether gated entries open their screen or the certification screen. The fragment is registered
 * on EventBus from onCreateView to onDestroyView and reloads the avatar when a ChangeHeadEvent
 * arrives.
 */
package com.mitario.milevideo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.mitario.milevideo.R;
import com.mitario.milevideo.bean.UserInfomationBean;
import com.mitario.milevideo.event.ChangeHeadEvent;
import com.mitario.milevideo.ui.CallCustomeActivity;
import com.mitario.milevideo.ui.CetificationActivity;
import com.mitario.milevideo.ui.ChangeHeadActivity;
import com.mitario.milevideo.ui.DepositActivity;
import com.mitario.milevideo.ui.HuoYueDuActivity;
import com.mitario.milevideo.ui.InviteActivity;
import com.mitario.milevideo.ui.MIBiActivity;
import com.mitario.milevideo.ui.MyTaskActivity;
import com.mitario.milevideo.ui.PersonalHuoyueNumActivity;
import com.mitario.milevideo.ui.SetingActivity;
import com.mitario.milevideo.ui.VipCenterActivity;
import com.mitario.milevideo.util.GlideRoundTransform;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.RegexUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;

//我的tab页面
public class MyFragment extends Fragment implements View.OnClickListener {
    private ImageView img_head_icons, img_set;
    private LinearLayout lin_mibi, lin_myTask, lin_vipCenter;
    private RelativeLayout rel_huoyudu, rel_money, rel_invite, rel_verice, rel_num, rel_callcustome;
    private TextView text_level, text_user_name;
    /**
     * Starts at 0, so every gated tap goes to certification until a getUserInfo reply with code 0
     * sets it to 1.
     */
    private int isAuth = 0;
    /**
     * Holds the last parsed user-info reply and is replaced on each fetch.
     */
    private UserInfomationBean userInfomationBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, null);
        // Registering here pairs with unregistering in onDestroyView, so a view made again
        // registers once more without being registered twice.
        EventBus.getDefault().register(this);
        img_set = view.findViewById(R.id.img_set);
        img_head_icons = view.findViewById(R.id.image_head_icons);
        lin_mibi = view.findViewById(R.id.lin_mibi);
        lin_myTask = view.findViewById(R.id.lin_mytask);
        lin_vipCenter = view.findViewById(R.id.lin_vipcenter);
        rel_huoyudu = view.findViewById(R.id.rel_huoyue);
        rel_money = view.findViewById(R.id.rel_getmoney);
        rel_invite = view.findViewById(R.id.rel_invite);
        rel_verice = view.findViewById(R.id.rel_veice);
        rel_num = view.findViewById(R.id.rel_num);
        rel_callcustome = view.findViewById(R.id.rel_call_custome);
        text_user_name = view.findViewById(R.id.text_id);
        text_level = view.findViewById(R.id.text_level);

        // All eleven clickable views share this fragment as their listener, and onClick tells them
        // apart by view id.
        lin_mibi.setOnClickListener(this);
        lin_myTask.setOnClickListener(this);
        lin_vipCenter.setOnClickListener(this);
        rel_huoyudu.setOnClickListener(this);
        rel_money.setOnClickListener(this);
        rel_invite.setOnClickListener(this);
        rel_verice.setOnClickListener(this);
        rel_num.setOnClickListener(this);
        rel_callcustome.setOnClickListener(this);

        img_head_icons.setOnClickListener(this);
        img_set.setOnClickListener(this);

        String userName = RegexUtil.HideMobile(PreferenceUtil.getStringValue(getActivity(), "userNickName"));
        text_user_name.setText(userName);

        if (!"".equals(PreferenceUtil.getStringValue(getActivity(), "faceUrl")) && !"null".equals(PreferenceUtil.getStringValue(getActivity(), "faceUrl"))) {
            // The same round transform with 54 is used for the stored avatar, the default image
            // and the reload on ChangeHeadEvent.
            RequestOptions requestOptions = new RequestOptions().transform(new GlideRoundTransform(getActivity(), 54));
            Glide.with(getActivity()).load("https://" + PreferenceUtil.getStringValue(getActivity(), "faceUrl")).apply(requestOptions).into(img_head_icons);
            Log.d("preutiltest", PreferenceUtil.getStringValue(getActivity(), "faceUrl"));
        } else {
            RequestOptions requestOptions = new RequestOptions().transform(new GlideRoundTransform(getActivity(), 54));
            Glide.with(getActivity()).load(R.mipmap.icon_user_head).apply(requestOptions).into(img_head_icons);
        }

        //获取等级
        getUserInfo();
        // onResume follows onCreateView when the tab is first shown, so both requests are also
        // sent again there.
        getDeviceInfo();
        return view;

    }

    /**
     * Only a reply with code 0 updates the level and isAuth; any other code keeps the previous
     * values. The level is shown as "S" plus activeLevel, so a level of 3 shows as S3.
     */
    private void getUserInfo() {

        HttpNetUtil.getUserInfos().doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            Log.d("userinfotest", response);

            // A reply that Gson cannot map, or one without data or userInfo, throws inside this
            // handler; nothing here checks for it first.
            userInfomationBean = new Gson().fromJson(response, UserInfomationBean.class);
            if (userInfomationBean.getCode() == 0) {
                text_level.setText("S" + userInfomationBean.getData().getUserInfo().getActiveLevel());
                // isAuth becomes 1 only when both idAuth and livingAuth are 1; for example, idAuth
                // 1 with livingAuth 0 gives 0.
                if (userInfomationBean.getData().getUserInfo().getIdAuth() == 1 && userInfomationBean.getData().getUserInfo().getLivingAuth() == 1) {
                    isAuth = 1;
                } else {
                    isAuth = 0;
                }

            }

        }, throwable -> throwable.printStackTrace());

    }

    /**
     * Fetching again on each resume picks up level and auth changes made on other screens when the
     * user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("myresume", "myresume");
        //获取等级
        getUserInfo();
        getDeviceInfo();
    }

    /**
     * Only logs the new state: hiding or showing the tab does not fetch again, unlike onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.d("myHidden", hidden + "");

        } else {
            Log.d("myHidden", hidden + "");

        }
    }

    //查询是否有设备在线
    private void getDeviceInfo() {


        // Stores the result in a preference and does not change any view in this fragment.
        HttpNetUtil.isDevice().doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                response -> {
                    Log.d("isdevicetest", response);
                    // The reply is plain text; only an exact "true" or "false" changes isDevices,
                    // and any other text leaves the stored value as it was.
                    if (response.equals("true")) {
                        PreferenceUtil.setBooleanValue(getActivity(), "isDevices", true);
                    } else if (response.equals("false")) {
                        PreferenceUtil.setBooleanValue(getActivity(), "isDevices", false);
                    }
                }, throwable -> throwable.printStackTrace());
    }


    @Override
    public void onClick(View v) {
        // Settings, certification, the avatar and customer service open directly. The other seven
        // entries open the certification screen while isAuth is 0.
        switch (v.getId()) {
            case R.id.img_set:
                startActivity(new Intent(getActivity(), SetingActivity.class));
                break;
            case R.id.lin_mibi:

                if (isAuth == 0) {

                    startActivity(new Intent(getActivity(), CetificationActivity.class));
                } else {

                    startActivity(new Intent(getActivity(), MIBiActivity.class));
                }
                break;
            case R.id.lin_mytask:
                if (isAuth == 0) {

                    startActivity(new Intent(getActivity(), CetificationActivity.class));
                } else {
                    //我的任务
                    startActivity(new Intent(getActivity(), MyTaskActivity.class));
                }

                break;
            case R.id.lin_vipcenter:
                if (isAuth == 0) {

                    startActivity(new Intent(getActivity(), CetificationActivity.class));
                } else {
                    //会员中心
                    startActivity(new Intent(getActivity(), VipCenterActivity.class));
                }

                break;
            case R.id.rel_huoyue:
                if (isAuth == 0) {
                    startActivity(new Intent(getActivity(), CetificationActivity.class));
                } else {
                    //活跃度
                    startActivity(new Intent(getActivity(), HuoYueDuActivity.class));
                }
                break;
            case R.id.rel_getmoney:

                if (isAuth == 0) {

                    startActivity(new Intent(getActivity(), CetificationActivity.class));
                } else {
                    //提现
                    startActivity(new Intent(getActivity(), DepositActivity.class));
                }
                break;
            case R.id.rel_invite:
                if (isAuth == 0) {

                    startActivity(new Intent(getActivity(), CetificationActivity.class));
                } else {
                    //邀请管理
                    startActivity(new Intent(getActivity(), InviteActivity.class));
                }
                break;
            case R.id.rel_veice:
                //认证
                startActivity(new Intent(getActivity(), CetificationActivity.class));
                break;
            case R.id.rel_num:
                if (isAuth == 0) {
                    startActivity(new Intent(getActivity(), CetificationActivity.class));
                } else {
                    //人数
                    startActivity(new Intent(getActivity(), PersonalHuoyueNumActivity.class));

                }
                break;
            case R.id.image_head_icons:
                startActivity(new Intent(getActivity(), ChangeHeadActivity.class).putExtra("picurl", PreferenceUtil.getStringValue(getActivity(), "faceUrl")));
                break;
            case R.id.rel_call_custome:
                startActivity(new Intent(getActivity(), CallCustomeActivity.class));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeHeadEvent event) {
        RequestOptions requestOptions = new RequestOptions().transform(new GlideRoundTransform(getActivity(), 54));
        Glide.with(getActivity()).load("https://" + event.getPicHead()).apply(requestOptions).into(img_head_icons);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops events from reaching this fragment once its views are gone.
        EventBus.getDefault().unregister(this);
    }
}
