/*
 * Settings screen. initView finds four text rows and a logout button and makes this activity their
 * single click listener. onClick routes each view id either to the screen that row opens or to the
 * logout. Logout sends HttpNetUtil.loginOut() through requestJson and, in its callback, clears the
 * stored login and closes every activity registered in ActivityCollector before it opens the login
 * screen.
 */
package com.mitario.milevideo.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitario.milevideo.R;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.ui.fragment.PersonalZhengceActivity;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;
import com.mitario.milevideo.view.ActivityCollector;

//设置
public class SetingActivity extends BaseActivity implements View.OnClickListener {
    private TextView text_update_pwd, text_personal_set, text_user_argument, text_personal_zhengce;
    private Button bt_login_out;

    @Override
    public int initLayout() {
        return R.layout.activity_seting;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.seting_title));
        text_update_pwd = findViewById(R.id.text_update_pwd);
        text_personal_set = findViewById(R.id.text_personal_set);
        text_user_argument = findViewById(R.id.text_user_argument);
        text_personal_zhengce = findViewById(R.id.text_personal_zhengce);
        bt_login_out = findViewById(R.id.bt_login_out);
        text_update_pwd.setOnClickListener(this);
        text_personal_set.setOnClickListener(this);
        text_user_argument.setOnClickListener(this);
        text_personal_zhengce.setOnClickListener(this);
        bt_login_out.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through with no action; each row opens a new activity on top of this
        // one, and only the button leads to the logout.
        switch (v.getId()) {
            case R.id.text_update_pwd:
                startActivity(new Intent(this, UpdatePwdActivity.class));
                break;
            case R.id.text_personal_set:
                startActivity(new Intent(this, PersonalSetActivity.class));
                break;
            case R.id.text_user_argument:
                startActivity(new Intent(this, UserArgumentActivity.class));
                break;
            case R.id.text_personal_zhengce:
                startActivity(new Intent(this, PersonalZhengceActivity.class));
                break;
            case R.id.bt_login_out:
                toLoginOut();
                break;
        }
    }

    private void toLoginOut() {
        // The stored login is changed only inside the callback given to requestJson, not before
        // the request is sent.
        requestJson(HttpNetUtil.loginOut(), "loginOutTest", true, jsonObject -> {
            // tokenLogin is overwritten with an empty string rather than removed, and isLogin
            // becomes false, both in PreferenceUtil's shared file.
            PreferenceUtil.setStringValue(this, "tokenLogin", "");
            PreferenceUtil.setBooleanValue(this, "isLogin", false);
            // finishAll finishes the activities in ActivityCollector's list and then empties it;
            // LoginActivity is started only afterwards, so it is not among those closed.
            ActivityCollector.finishAll();
            startActivity(new Intent(this, LoginActivity.class));
        });
    }
}
