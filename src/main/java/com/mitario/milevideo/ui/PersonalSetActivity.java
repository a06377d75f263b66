/*
 * Shows a single privacy switch and keeps it in step with the server. getUserInfo loads the
 * current privacy value into allow and sets the switch: value 1 leaves it off and value 2 turns it
 * on. Each click flips allow between 1 and 2 and sends the new value through personalSet. A
 * response code of 10021 from either request ends the session.
 */
package com.mitario.milevideo.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Switch;

import com.google.gson.Gson;
import com.mitario.milevideo.R;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.bean.UserInfomationBean;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;
import com.mitario.milevideo.view.ActivityCollector;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class PersonalSetActivity extends BaseActivity {
    private Switch aSwitch;
    private boolean isChecked = false;
    /**
     * Privacy value from the server, where 1 means off and 2 means on. It stays 0 until
     * getUserInfo succeeds, and while it is 0 clicks send nothing.
     */
    private int allow;
    private UserInfomationBean userInfomationBean;

    @Override
    public int initLayout() {
        return R.layout.activity_personal_set;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.personal_set));
        // The request starts before aSwitch is looked up; its result arrives on the main thread
        // after initView finishes, so aSwitch is set by then.
        getUserInfo();
        aSwitch = findViewById(R.id.switch_personal);
        aSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle the privacy setting between 1 and 2
                if (allow == 1) {
                    // The Switch flips its own checked state when clicked; this handler only keeps
                    // allow and the server in step with that.
                    allow = 2;
                    personalSet(allow);
                } else if (allow == 2) {

                    allow = 1;
                    personalSet(allow);
                }
            }
        });

    }

    /**
     * Sends the new value and acts only on code 10021 (session expired); other codes are ignored,
     * and allow is not reverted if the request fails.
     */
    private void personalSet(int allows) {
        HttpNetUtil.personalSet(allows).doOnSubscribe(() -> {

        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("personalSet", s);
                    try {

                        JSONObject jsonObject = new JSONObject(s);
                        int code = jsonObject.getInt("code");
                        if (code == 10021) {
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

    private void getUserInfo() {
        HttpNetUtil.getUserInfos().doOnSubscribe(() -> {

        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("userinfotest", s);
                    Gson gson = new Gson();
                    userInfomationBean = gson.fromJson(s, UserInfomationBean.class);
                    if (userInfomationBean.getCode() == 0) {
                        // A value other than 1 or 2 is still stored in allow but leaves the switch
                        // unchanged, and later clicks then do nothing.
                        allow = userInfomationBean.getData().getUser().getSetPrivacy();
                        if (userInfomationBean.getData().getUser().getSetPrivacy() == 1) {
                            aSwitch.setChecked(false);
                        } else if (userInfomationBean.getData().getUser().getSetPrivacy() == 2) {
                            aSwitch.setChecked(true);
                        }
                    } else if (userInfomationBean.getCode() == 10021) {
                        // Here session expiry goes through the base class's loginOut, not the
                        // inline logout steps used in personalSet.
                        loginOut();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }
}
