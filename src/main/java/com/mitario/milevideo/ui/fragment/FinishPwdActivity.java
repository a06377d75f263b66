/*
 * Finishes a password reset by sending the mobile number and SMS code from the starting Intent,
 * together with the new password typed here, to the server. initView must run first so that phone
 * and vcode are set before the click handler reads them. A reply with code 0 closes the screen,
 * shows the server message and posts CloseForgetPwdEvent(true). Any other code only shows the
 * message.
 */
package com.mitario.milevideo.ui.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitario.milevideo.R;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.event.CloseForgetPwdEvent;
import com.mitario.milevideo.util.net.HttpNetUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class FinishPwdActivity extends BaseActivity {
    @BindView(R.id.edit_pwd)
    EditText editPwd;
    @BindView(R.id.finish_pwd)
    Button finishPwd;
    private String phone;
    private String vcode ;
    @Override
    public void initView() {
        // Binding has to come before editPwd is read, and it also wires the finish_pwd click to
        // onViewClicked.
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.forget_pwd));
        phone=getIntent().getStringExtra("mobile");
        vcode=getIntent().getStringExtra("vcode");
        //手机号码
        Log.d("mobiletest",phone);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_finish_pwd;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @OnClick(R.id.finish_pwd)
    public void onViewClicked() {


        // Only an empty field stops the request here; whitespace-only text is not empty to
        // TextUtils.isEmpty and is sent as it is.
        if (TextUtils.isEmpty(editPwd.getText().toString())) {
            showToast(getString(R.string.please_input_pwd));
            return;
        }

        // Every request from this screen sends smsType "1".
        updatePwd(phone,editPwd.getText().toString(),vcode,"1");
    }

    private void updatePwd(String mobile, String password, String smsCode, String type) {

        // A failing put is only printed, and the request still goes out with whatever fields were
        // added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("password", password);
            jsonObject.put("smsCode", smsCode);
            jsonObject.put("smsType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpNetUtil.updatePwd(jsonObject).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            Log.d("updatepwdtest", response);
            try {
                JSONObject jsonObject1 = new JSONObject(response);
                // getInt and getString throw when "code" or "msg" is missing; that lands in the
                // catch below, which only prints and shows the user nothing.
                int code = jsonObject1.getInt("code");
                String msg = jsonObject1.getString("msg");
                if (code == 0) {
                    finish();
                    showToast(msg);
                    EventBus.getDefault().post(new CloseForgetPwdEvent(true));
                } else {
                    showToast(msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }, throwable -> {
            throwable.printStackTrace();
            // Only transport failures reach here and show the generic network message; a refusal
            // from the server arrives as a normal reply with a nonzero code.
            showToast(getString(R.string.net_exception));
        });
    }


}
