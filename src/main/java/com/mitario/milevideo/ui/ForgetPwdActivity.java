/*
 * First step of password recovery. It checks the phone number, sends a verification code and
 * verifies it, then opens FinishPwdActivity with the number and the code. It registers on EventBus
 * in initView, unregisters in onDestroy, and finishes itself when a CloseForgetPwdEvent arrives. A
 * rejected code shows the server's msg.
 */
package com.mitario.milevideo.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mitario.milevideo.R;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.event.CloseForgetPwdEvent;
import com.mitario.milevideo.ui.fragment.FinishPwdActivity;
import com.mitario.milevideo.util.net.HttpNetUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

//忘记密码
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_phone, edit_vcode;
    private TextView text_v_code;
    private Button bt_next;

    @Override
    public int initLayout() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        // This registration pairs with the unregister in onDestroy. Without that unregister,
        // EventBus would keep a reference to the finished activity.
        EventBus.getDefault().register(this);
        setToolbarTitle(getString(R.string.forget_pwd));
        edit_phone = findViewById(R.id.edit_phone);
        edit_vcode = findViewById(R.id.edit_vcode);
        text_v_code = findViewById(R.id.text_v_code);
        bt_next = findViewById(R.id.bt_next);
        text_v_code.setOnClickListener(this);
        bt_next.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseForgetPwdEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is checked before either button acts, so both sending and verifying a code
        // need a number that isPhoneOk accepts.
        String phone = edit_phone.getText().toString().trim();
        if (!isPhoneOk(phone)) {
            return;
        }
        switch (v.getId()) {
            case R.id.text_v_code:
                sendVcode(text_v_code, phone);
                break;
            case R.id.bt_next:
                String vCode = edit_vcode.getText().toString().trim();
                if (TextUtils.isEmpty(vCode)) {
                    showToast(getString(R.string.please_input_vcode));
                } else {
                    // smsType "1" is sent here, the same value RegistActivity uses.
                    checkVCode(phone, vCode, "1");
                }
                break;
        }
    }

    private void checkVCode(String mobile, String smsCode, String smsType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("smsCode", smsCode);
            jsonObject.put("smsType", smsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtil.checkVcode(jsonObject).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("checkVcodeTest", s);
            try {
                JSONObject jsonObject2 = new JSONObject(s);
                if (jsonObject2.getInt("code") == 0) {
                    // This screen stays open underneath FinishPwdActivity and closes only when a
                    // CloseForgetPwdEvent arrives.
                    startActivity(new Intent(ForgetPwdActivity.this, FinishPwdActivity.class)
                            .putExtra("mobile", mobile)
                            .putExtra("vcode", smsCode));
                } else {
                    showToast(jsonObject2.getString("msg"));
                }
            } catch (JSONException e) {
                // Malformed JSON, or a missing code or msg, is only logged.
                e.printStackTrace();
            }
        }, throwable -> {
            throwable.printStackTrace();
            showToast(getString(R.string.net_exception));
        });
    }
}
