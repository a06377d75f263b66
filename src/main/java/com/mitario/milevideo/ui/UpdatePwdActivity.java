/*
 * Lets the user change their password. A click on the finish button checks that both fields hold
 * text, then sends the new and old password through HttpNetUtil.changePwd and reads the JSON reply
 * on the main thread. A reply code of 0 closes the screen and shows the server's msg. Any other
 * code shows msg and keeps the screen open.
 */
package com.mitario.milevideo.ui;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitario.milevideo.R;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.util.net.HttpNetUtil;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

public class UpdatePwdActivity extends BaseActivity {

    @BindView(R.id.edit_old_pwd)
    EditText editOldPwd;
    @BindView(R.id.edit_new_pwd)
    EditText editNewPwd;
    @BindView(R.id.finish_uppwd)
    Button finishUppwd;

    @Override
    public int initLayout() {
        return R.layout.activity_update_pwd;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.update_pwd));
        // The bound fields stay null until this runs, so no code may touch them before initView.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.finish_uppwd)
    public void onViewClicked() {
        // The old password is checked first, so with both fields empty only the old-password
        // prompt appears.
        if (TextUtils.isEmpty(editOldPwd.getText().toString())) {
            showToast(getString(R.string.please_input_old_pwd));
        } else {
            if(TextUtils.isEmpty(editNewPwd.getText().toString())){
                showToast(getString(R.string.please_input_new_pwd));
            }else {
                // Arguments go new first, then old, matching changePwd's parameter order.
                changePwd(editNewPwd.getText().toString(), editOldPwd.getText().toString());
            }
        }
    }

    private void changePwd(String newpwd,String oldpwd){
        HttpNetUtil.changePwd(newpwd,oldpwd).doOnSubscribe(() ->{

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s ->{
            Log.d("changePwdtest",s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                // A missing code or msg key throws into the catch below, which only prints the
                // trace, so the user sees nothing.
                int code = jsonObject.getInt("code");
                String msg = jsonObject.getString("msg");
                if(code == 0){
                    finish();
                    showToast(msg);
                }else {
                    showToast(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        },e ->{
            e.printStackTrace();
        });
    }
}
