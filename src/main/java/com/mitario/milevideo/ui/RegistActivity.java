/*
 * Registers a new account with a phone number and SMS code, plus an optional invite code, then
 * logs the user straight in. The chain runs checkInviteCode (only when an invite code was typed),
 * then regist, then login. Each step starts the next only when the server answers code 0, and
 * otherwise shows its msg. A successful login saves the session and profile in preferences, posts
 * a RegistSucessEvent, opens MainActivity and closes this screen.
 */
package com.mitario.milevideo.ui;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mitario.milevideo.MainActivity;
import com.mitario.milevideo.R;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.bean.LoginInfo;
import com.mitario.milevideo.event.RegistSucessEvent;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

//注册
public class RegistActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_phone, edit_vcode, edit_invite_code;
    private TextView text_v_code;
    private Button bt_regist;
    /**
     * The device id is read once in initView and sent as equNum at login.
     */
    private String deviceId = "";
    /**
     * login sets this field and saveInfo reads it right after, so saveInfo may only run after a
     * parse whose code is 0.
     */
    private LoginInfo loginInfo;

    @Override
    public int initLayout() {
        return R.layout.activity_regist;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.regist_title));
        deviceId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        edit_phone = findViewById(R.id.edit_phone);
        edit_vcode = findViewById(R.id.edit_vcode);
        edit_invite_code = findViewById(R.id.edit_invite_code);
        text_v_code = findViewById(R.id.text_v_code);
        bt_regist = findViewById(R.id.bt_regist);
        text_v_code.setOnClickListener(this);
        bt_regist.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = edit_phone.getText().toString().trim();
        // Both buttons need a phone that isPhoneOk accepts; if it returns false, nothing else
        // happens.
        if (!isPhoneOk(phone)) {
            return;
        }
        switch (v.getId()) {
            case R.id.text_v_code:
                sendVcode(text_v_code, phone);
                break;
            case R.id.bt_regist:
                String vCode = edit_vcode.getText().toString().trim();
                String inviteCode = edit_invite_code.getText().toString().trim();
                if (TextUtils.isEmpty(vCode)) {
                    showToast(getString(R.string.please_input_vcode));
                } else if (TextUtils.isEmpty(inviteCode)) {
                    regist("", phone, vCode, "1");
                } else {
                    checkInviteCode(inviteCode, phone, vCode);
                }
                break;
        }
    }

    private void checkInviteCode(String inviteCode, String mobile, String smsCode) {
        HttpNetUtil.checkInviteCode(inviteCode).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("checkInviteTest", s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getInt("code") == 0) {
                    // The typed invite code goes into the registration only after the server
                    // accepts it.
                    regist(inviteCode, mobile, smsCode, "1");
                } else {
                    showToast(jsonObject.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, throwable -> {
            throwable.printStackTrace();
            showToast(getString(R.string.net_exception));
        });
    }

    private void regist(String inviteCode, String mobile, String smsCode, String smsType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("inviteCode", inviteCode);
            jsonObject.put("mobile", mobile);
            jsonObject.put("smsCode", smsCode);
            jsonObject.put("smsType", smsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtil.regist(jsonObject).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("registTest", s);
            try {
                JSONObject jsonObject2 = new JSONObject(s);
                if (jsonObject2.getInt("code") == 0) {
                    // Login sends the SMS code in the password field, together with the device id.
                    login(deviceId, mobile, smsCode);
                } else {
                    showToast(jsonObject2.getString("msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, throwable -> {
            throwable.printStackTrace();
            showToast(getString(R.string.net_exception));
        });
    }

    private void login(String equNum, String mobile, String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("equNum", equNum);
            jsonObject.put("mobile", mobile);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtil.login(jsonObject).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            try {
                // A failed parse, or missing data during saveInfo, ends in the catch below and is
                // only logged.
                loginInfo = new Gson().fromJson(s, LoginInfo.class);
                if (loginInfo.getCode() == 0) {
                    saveInfo();
                    // The event is posted before MainActivity starts. This screen then finishes,
                    // so Back does not return to registration.
                    EventBus.getDefault().post(new RegistSucessEvent(true));
                    startActivity(new Intent(RegistActivity.this, MainActivity.class));
                    finish();
                } else {
                    showToast(loginInfo.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, throwable -> {
            throwable.printStackTrace();
            showToast(getString(R.string.net_exception));
        });
    }

    private void saveInfo() {
        // Token and user fields are copied from the login answer. bankName and bankNums are the
        // same keys CetificationActivity writes after binding a card and GetCashActivity shows.
        PreferenceUtil.setStringValue(RegistActivity.this, "tokenLogin", loginInfo.getData().getToken());
        PreferenceUtil.setStringValue(RegistActivity.this, "userCreator", loginInfo.getData().getUser().getUsername());
        PreferenceUtil.setStringValue(RegistActivity.this, "userMobile", loginInfo.getData().getUser().getMobile());
        PreferenceUtil.setIntValue(RegistActivity.this, "userLevel", loginInfo.getData().getUser().getLevel());
        PreferenceUtil.setBooleanValue(RegistActivity.this, "isLogin", true);
        PreferenceUtil.setStringValue(RegistActivity.this, "userNickName", loginInfo.getData().getUser().getMobile());
        PreferenceUtil.setStringValue(RegistActivity.this, "faceUrl", loginInfo.getData().getUser().getFaceUrl());
        PreferenceUtil.setStringValue(RegistActivity.this, "userId", loginInfo.getData().getUser().getId());
        PreferenceUtil.setIntValue(RegistActivity.this, "isdevice", loginInfo.getData().getUser().getRealName());
        PreferenceUtil.setStringValue(RegistActivity.this, "bankName", loginInfo.getData().getUser().getBankName());
        PreferenceUtil.setStringValue(RegistActivity.this, "bankNums", loginInfo.getData().getUser().getBankNum());
        // A null inviteLevel is stored as "0", so the key always holds a string after
        // registration.
        if (loginInfo.getData().getUser().getInviteLevel() == null) {
            PreferenceUtil.setStringValue(RegistActivity.this, "inviteLevel", "0");
        } else {
            PreferenceUtil.setStringValue(RegistActivity.this, "inviteLevel", loginInfo.getData().getUser().getInviteLevel());
        }
    }
}
