/*
 * Shows the user's invite code and lets them copy a download link. initView binds the views and
 * requests the invite data. On success, the code is written to the screen and the download URL is
 * stored in a field, which the copy button later puts on the clipboard. On code 10021, the handler
 * clears the login flag, calls ActivityCollector.finishAll and opens LoginActivity.
 */
package com.mitario.milevideo.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.mitario.milevideo.R;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.bean.InviteUserBean;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;
import com.mitario.milevideo.view.ActivityCollector;

import rx.android.schedulers.AndroidSchedulers;

public class InviteActivity extends BaseActivity {
    @BindView(R.id.invite_code)
    TextView inviteCode;
    @BindView(R.id.bt_copy_link)
    Button btCopyLink;

    @Override
    public void initView() {
        // Binding must run first so that inviteCode is set by the time the response handler writes
        // to it.
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.invite_friend));
        getData();
    }

    private void getData() {
        // Results are observed on the main thread, so the handler can write to views directly.
        HttpNetUtil.inviteUser()
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("invite", s);
                    try {
                        inviteUserBean = new Gson().fromJson(s, InviteUserBean.class);
                        if (inviteUserBean.getCode() == 0) {
                            inviteCode.setText(String.valueOf(inviteUserBean.getData().getInviteCode()));
                            // Kept for the copy button. Until a code 0 response arrives, this
                            // field stays null.
                            download_url = inviteUserBean.getData().getDownloadUrl();
                        } else if (inviteUserBean.getCode() == 10021) {
                            showToast(getString(R.string.your_login_info_out));
                            PreferenceUtil.setBooleanValue(InviteActivity.this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(InviteActivity.this, LoginActivity.class));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> throwable.printStackTrace());
    }

    private InviteUserBean inviteUserBean;
    private String download_url;

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_invite;
    }


    @OnClick(R.id.bt_copy_link)
    public void onViewClicked() {
        // Copies whatever download_url holds at the moment of the tap, and the confirmation toast
        // follows the copy.
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(download_url);
        showToast(getString(R.string.have_copy));
    }


}
