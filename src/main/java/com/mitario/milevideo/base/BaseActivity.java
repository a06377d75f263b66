/*
 * Every subclass runs one fixed onCreate sequence: register with ActivityCollector, set the layout
 * from initLayout(), look up the optional toolbar views, then call initView(). One loading Dialog
 * is built lazily and reused. requestJson hides it when loud, and onDestroy hides it too. The
 * network helpers deliver their results on the main thread: requestJson branches on the JSON code,
 * uploadFile builds a multipart post that carries the token, and sendVcode asks for an SMS code
 * and drives one 120-second CountDownTimer kept per activity.
 */
package com.mitario.milevideo.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okrx.RxAdapter;
import com.mitario.milevideo.R;
import com.mitario.milevideo.bean.VcodeBean;
import com.mitario.milevideo.ui.LoginActivity;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.RegexUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;
import com.mitario.milevideo.view.ActivityCollector;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Base of every screen: sets the layout, wires the shared toolbar when the layout has one, and
 * offers toasts and a loading dialog.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Null when the layout lacks text_title or text_right_title; the setToolbar methods call them
     * without a check.
     */
    protected TextView text_title, text_right_title;
    /**
     * Built on the first showDialog and reused, so every show and hide acts on this one instance.
     */
    private Dialog loadingDialog;
    /**
     * Built on the first successful send and kept, so later sends reuse a countdown tied to the
     * first TextView passed in.
     */
    private CountDownTimer timeCount;

    /**
     * Layout resource id given to setContentView before any view lookup.
     */
    public abstract int initLayout();

    /**
     * Called last in onCreate, after the toolbar views are found and the back button is wired.
     */
    public abstract void initView();

    public abstract boolean isSwpeBack();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that finishAll in loginOut reaches this screen; it is removed again in
        // onDestroy.
        ActivityCollector.addActivity(this);
        setContentView(initLayout());
        text_title = findViewById(R.id.text_title);
        text_right_title = findViewById(R.id.text_right_title);
        ImageView img_back = findViewById(R.id.img_back);
        // Layouts without img_back get no back-button handling here.
        if (img_back != null) {
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        hideDialog();
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showPicToast(String msg, int resId) {
        // Inflated with a null parent because the toast, not a view tree, hosts the view.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pic_toast, null);
        ((ImageView) view.findViewById(R.id.img_toast)).setImageResource(resId);
        ((TextView) view.findViewById(R.id.text_toast)).setText(msg);
        Toast toast = new Toast(this);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showDialog() {
        // Built once with dialogTheme; an outside tap cannot cancel it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.dialogTheme);
            loadingDialog.setContentView(R.layout.layout_loading_dialog);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Repeated calls while it is showing do nothing, so one hideDialog closes it however many
        // loads asked for it.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setToolbarTitle(String title) {
        // Bold weight here; setToolbarTitleNormal sets the text in the default weight.
        text_title.setText(title);
        text_title.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setToolbarTitleNormal(String title) {
        text_title.setText(title);
        text_title.setTypeface(Typeface.DEFAULT);
    }

    public void setToolbarRightTitle(String title) {
        text_right_title.setText(title);
        // Nothing in this class hides the right title again once it is shown.
        text_right_title.setVisibility(View.VISIBLE);
    }

    // Code 10021: the sign-in is no longer valid, back to the login screen.
    protected void loginOut() {
        showToast(getString(R.string.your_login_info_out));
        // The stored login flag is cleared before the screens close.
        PreferenceUtil.setBooleanValue(this, "isLogin", false);
        ActivityCollector.finishAll();
        // This still runs after finishAll, because finish only schedules the close.
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Runs only for code 0. Whatever it throws is caught and logged by requestJson.
     */
    public interface OnCodeOk {
        void onCodeOk(JSONObject jsonObject) throws Exception;
    }

    // {"code","msg","data"}: 0 runs onOk, 10021 signs out. When loud, the dialog is hidden, other codes
    // toast msg and a failed request toasts net_exception.
    protected void requestJson(Observable<String> request, String tag, boolean loud, OnCodeOk onOk) {
        // observeOn moves both callbacks to the main thread so they can touch views; the thread
        // the request runs on is chosen by whoever built the Observable.
        request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Hidden before parsing, so a malformed body still closes the dialog.
                    if (loud) {
                        hideDialog();
                    }
                    Log.d(tag, s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // getInt throws when code is missing or not a number; the catch below only
                        // logs it, with no toast.
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            onOk.onCodeOk(jsonObject);
                        } else if (code == 10021) {
                            loginOut();
                        } else if (loud) {
                            showToast(jsonObject.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (loud) {
                        hideDialog();
                        showToast(getString(R.string.net_exception));
                    }
                });
    }

    // Multipart "file" to the upload URL; the answer's data is the stored file's URL.
    protected Observable<String> uploadFile(File file) {
        // Returns the call as an Observable of the raw body, in the form requestJson takes.
        return OkGo.<String>post(HttpNetUtil.getUrl())
                .headers("token", PreferenceUtil.getStringValue(this, "tokenLogin"))
                .params("file", file)
                .getCall(StringConvert.create(), RxAdapter.<String>create());
    }

    // Toasts and answers false when the phone is empty or not a mobile number.
    protected boolean isPhoneOk(String phone) {
        // TextUtils.isEmpty treats null and "" alike; emptiness is checked first so it gets its
        // own message.
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.please_input_phone));
            return false;
        }
        if (!RegexUtil.isFMobile(phone)) {
            showToast(getString(R.string.wrong_nums));
            return false;
        }
        return true;
    }

    // SMS code of smsType "1"; once sent, text_v_code counts down 120 s.
    protected void sendVcode(TextView text_v_code, String mobile) {
        // The sign covers the mobile, the smsType "1" sent below and a key from RegexUtil; both
        // "1" values must stay equal.
        String sign = RegexUtil.getVcodeSign(mobile, "1", RegexUtil.getKey());
        Log.d("vCodeSign", sign);
        JSONObject jsonObject = new JSONObject();
        // A failing put is only logged, and the request is still sent.
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("sign", sign);
            jsonObject.put("smsType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same code and msg shape as requestJson, but parsed with Gson into VcodeBean and sent
        // with no loading dialog.
        HttpNetUtil.getVcode(jsonObject).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("vcodetest", s);
            try {
                VcodeBean vcodeBean = new Gson().fromJson(s, VcodeBean.class);
                if (vcodeBean.getCode() == 0) {
                    if (timeCount == null) {
                        // Runs 120000 ms in 1000 ms ticks; millisUntilFinished / 1000 truncates,
                        // so 119400 ms shows as (119).
                        timeCount = new CountDownTimer(120000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                text_v_code.setTextColor(getResources().getColor(R.color.color_white5));
                                text_v_code.setText(getString(R.string.re_sub) + "(" + millisUntilFinished / 1000 + ")");
                                // Disabled on every tick, so the label cannot be tapped until
                                // onFinish enables it.
                                text_v_code.setEnabled(false);
                            }

                            @Override
                            public void onFinish() {
                                text_v_code.setTextColor(getResources().getColor(R.color.color_white5));
                                text_v_code.setText(getString(R.string.get_vcode));
                                text_v_code.setEnabled(true);
                            }
                        };
                    }
                    timeCount.start();
                } else {
                    // A non-zero code toasts the server's msg and starts no timer, so the label
                    // stays usable.
                    showToast(vcodeBean.getMsg());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, throwable -> {
            // A network failure toasts net_exception and leaves the label as it was.
            throwable.printStackTrace();
            showToast(getString(R.string.net_exception));
        });
    }
}
