/*
 * Runs the phone-number login screen and the registration and app-update flows started from it.
 * initView binds the views, registers for EventBus events and reads the device ID, then asks the
 * server for the latest version and compares it with the installed versionName; any mismatch opens
 * an AppUpdateManager dialog. The login button checks the phone and code, then posts them with the
 * device ID; on success the user profile is written to preferences and MainActivity opens. The
 * code button sends a signed SMS request and starts a 120 s countdown that disables it. The
 * registration chain runs checkPhone, checkVCode, the invite popup, checkInviteCode, the confirm
 * dialog, regist and then login; each step reads popup and dialog fields set by the step before
 * it, so the order is required.
 */
package com.mitario.milevideo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hailong.appupdate.AppUpdateManager;
import com.mitario.milevideo.MainActivity;
import com.mitario.milevideo.R;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.bean.LoginInfo;
import com.mitario.milevideo.bean.VcodeBean;
import com.mitario.milevideo.bean.VersionBean;
import com.mitario.milevideo.event.RegistSucessEvent;
import com.mitario.milevideo.ui.fragment.PersonalZhengceActivity;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.RegexUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Login screen whose network calls are RxJava observables from HttpNetUtil, each delivered on the
 * main thread so its callbacks can touch views directly.
 */
public class LoginActivity  extends BaseActivity {
    public static final int REQUEST_READ_PHONE_STATE=1;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.icon_delete)
    ImageView iconDelete;
    @BindView(R.id.lin_phone)
    LinearLayout linPhone;
    @BindView(R.id.edit_vcode)
    EditText editVcode;
    @BindView(R.id.bt_login_regist)
    Button bt_login_regist;
    @BindView(R.id.text_login)
    TextView textLogin;
    @BindView(R.id.text_agreement)
    TextView textAgreement;
    @BindView(R.id.text_v_code)
    TextView text_v_code;
    @BindView(R.id.text_regist)
    TextView textRegist;
    @BindView(R.id.text_forget_pwd)
    TextView textForgetPwd;
    /**
     * Set in initView from the ANDROID_ID setting and sent as equNum with every login request.
     */
    private String deviceId="";
    private String phoneNum;
    private String vCode;
    private LoginInfo loginInfo;
    /**
     * Created on the first successful code request and reused after that; cancelled in onDestroy.
     */
    private TimeCount timeCount;
    private String vCodeSign;
    private String vCodeType;
    private VcodeBean vcodeBean;
    /**
     * The popup and its two views are assigned only in showVcodePopwindow, and checkInviteCode and
     * showInviteDialog read them, so that method must run first.
     */
    private PopupWindow invitecode_pop;
    private EditText edit_invite_code;
    private Button bt_regist_sure;
    private String invite_code;
    private Dialog invite_dialog;
    private TextView text_sure_regist,text_cancel,dialog_invite_code;
    private VersionBean versionBean;
    /**
     * Read by showVersion; "1" from the server clears it, "2" sets it, and any other value leaves
     * the previous setting.
     */
    private boolean isForceUpdates=false;
    /**
     * Static default text for the update dialog; showVersion replaces it with the server's
     * versionContent before building the dialog.
     */
    private static String[] arrayContent = {"1、实现apkUrl形式的版本更新功能",
            "2、实现stream形式的版本更新功能"};
    @Override
    public void initView() {
        // Binding must come before anything else reads the annotated view fields.
        ButterKnife.bind(this);
        // Registration is needed for onEventMainThread to receive RegistSucessEvent; it is paired
        // with unregister in onDestroy.
        EventBus.getDefault().register(this);
        TelephonyManager mTelephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        // Reads the value stored under the Secure ANDROID_ID key through the System settings
        // accessor; it becomes the device identifier for login.
        deviceId =Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("deviceId",deviceId);

        // Version type "2" is sent with the installed versionName; the result decides between a
        // toast and the update dialog.
        checkVersion("2",getVersion(this));
    }
    //注册事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegistSucessEvent event){
        // Closes the login screen once another screen reports a completed registration, and
        // ignores events that report failure.
        if(event.isRegistered()){
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stopping the countdown keeps onTick and onFinish from touching views after the screen is
        // destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }
    @Override
    public int initLayout() {
        return R.layout.activity_login;
    }
    @Override
    public boolean isSwpeBack() {
        return true;
    }
    @OnClick({R.id.bt_login_regist, R.id.icon_delete, R.id.text_v_code, R.id.text_regist, R.id.text_forget_pwd,R.id.text_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_agreement:
                startActivity(new Intent(this, PersonalZhengceActivity.class));
                break;
            case R.id.bt_login_regist:

                // Checks run in order: empty phone, then phone format through RegexUtil.isFMobile,
                // then empty code; the first failure shows its toast and nothing is sent. Values
                // are trimmed only after these checks pass.
                if(TextUtils.isEmpty(editPhone.getText().toString())){
                    showToast(getString(R.string.please_input_phone));
                }else if(!RegexUtil.isFMobile(editPhone.getText().toString())){
                    showToast(getString(R.string.wrong_nums));
                }else if(TextUtils.isEmpty(editVcode.getText().toString())){
                    showToast(getString(R.string.please_input_pwd));
                }else{
                    phoneNum=editPhone.getText().toString().trim();
                    vCode=editVcode.getText().toString().trim();
                    // The SMS code is sent as the password field of the login request.
                    login(deviceId,phoneNum,vCode);

                }

                break;
            case R.id.icon_delete:
                editPhone.setText("");
                break;
            case R.id.text_v_code:
                if(TextUtils.isEmpty(editPhone.getText().toString())){
                    showToast(getString(R.string.please_input_phone));
                }else if(!RegexUtil.isFMobile(editPhone.getText().toString())){
                    showToast(getString(R.string.wrong_nums));
                }else{
                    // Unlike the login branch, the phone is used untrimmed here.
                    String phone=editPhone.getText().toString();
                    // The sign is built from the phone, sms type "1" and RegexUtil.getKey(); the
                    // same "1" is passed to getVcode, so the sign and the request use matching
                    // values.
                    vCodeSign= RegexUtil.getVcodeSign(phone,"1",RegexUtil.getKey());
                    Log.d("vCodeSign",vCodeSign);
                    getVcode(phone,vCodeSign,"1");
                }
                break;
            case R.id.text_regist:
                startActivity(new Intent(LoginActivity.this, RegistActivity.class));
                break;
            case R.id.text_forget_pwd:
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
                break;
        }
    }

    /**
     * Posts versionType and versionNum as JSON and, on code 0, stores the server version and
     * either reports it as current or shows the update dialog.
     */
    private void checkVersion(String versionType,String versionNum) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("versionType",versionType);
            jsonObject.put("versionNum",versionNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The empty doOnSubscribe does nothing; observeOn moves the result to the main thread
        // before toasts or dialogs are shown.
        HttpNetUtil.checkversion(jsonObject).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("versionTest", s);
            try {
                // Parse errors, or a null data object, land in the catch below, which only prints
                // the trace.
                versionBean=new Gson().fromJson(s,VersionBean.class);
                Log.d("getVersiontest",""+getVersion(this));
                if(versionBean.getCode()==0){
                    //存储版本号

                    PreferenceUtil.setStringValue(this, "requestV", versionBean.getData().getVersionNum());
                   if("1".equals(versionBean.getData().getIsForcedUpdate())){
                       //非强制更新
                       isForceUpdates=false;
                   }else if("2".equals(versionBean.getData().getIsForcedUpdate())){
                       isForceUpdates=true;
                   }
                   // Plain string equality: installed "1.0.2" and server "1.0.3" opens the dialog,
                   // and equal strings show the toast. Any difference, including a lower server
                   // version, opens the dialog.
                   if(getVersion(this).equals(versionBean.getData().getVersionNum())){
                       showToast("telah versi terbaru");
                   }else{
                       showVersion();
                   }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }, throwable -> {
            // Network failures are only printed, so the user sees nothing and the screen keeps
            // working.
            throwable.printStackTrace();
        });
    }

    /**
     * Builds the update dialog from versionBean, so it must only run after checkVersion has parsed
     * a response with code 0.
     */
    private void showVersion() {
        AppUpdateManager.Builder builder = new AppUpdateManager.Builder(this);
        arrayContent=new String[]{versionBean.getData().getVersionContent()};
        builder.apkUrl(versionBean.getData().getVersionUrl())
                .newVerName(versionBean.getData().getVersionNum())
                .updateForce(isForceUpdates)
                .updateContent(arrayContent).build();
    }

    /**
     * Returns the installed versionName, or the check_version string resource if the package
     * lookup fails.
     */
    public static String getVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return context.getString(R.string.check_version);
        }

    }

    /**
     * Requests an SMS code and, when the server answers with code 0, starts the resend countdown.
     */
    private void getVcode(String mobile,String sign,String smsType){
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("mobile",mobile);
            jsonObject.put("sign",sign);
            jsonObject.put("smsType",smsType);
        }catch (JSONException e){
            e.printStackTrace();
        }
        HttpNetUtil.getVcode(jsonObject).doOnSubscribe(()->{

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("vcodetest",s);
            try{
                vcodeBean=new Gson().fromJson(s,VcodeBean.class);
                if(vcodeBean.getCode()==0){
                    if (timeCount == null) {
                        // 120000 ms total with 1000 ms ticks gives about 120 updates to the button
                        // label.
                        timeCount = new TimeCount(120000, 1000);
                    }
                    // Calling start on the existing timer restarts it from the full 120 s.
                    timeCount.start();
                }else{
                    // Any nonzero code shows the server message; the timer is not started, so the
                    // button stays enabled.
                    showToast(vcodeBean.getMsg());
                }
            }catch (Exception e){
                e.printStackTrace();
                Log.d("eeeeeeeeeeee",""+e);
            }
        }, throwable -> {
            throwable.printStackTrace();
            // Network failures, unlike server errors, show a generic net_exception toast.
            showToast(getString(R.string.net_exception));
        });
    }

    /**
     * Shows the invite-code popup at the bottom of the screen; its confirm button sends the typed
     * code to checkInviteCode.
     */
    private void showVcodePopwindow() {
    // 获取自定义布局文件vcode_pop.xml的视图
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.vcode_pop, null);
        edit_invite_code=popupWindow_view.findViewById(R.id.edit_invite_code);
        bt_regist_sure=popupWindow_view.findViewById(R.id.bt_regist_sure);
        // This captures the text at inflate time; later steps read edit_invite_code directly to
        // get what the user typed.
        invite_code=edit_invite_code.getText().toString();
        invitecode_pop=new PopupWindow(this);
        invitecode_pop.setContentView(popupWindow_view);
        invitecode_pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        invitecode_pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        invitecode_pop.setAnimationStyle(R.style.mypopwindow_anim_style);
        invitecode_pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        invitecode_pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This second call replaces the mode set just above, so ADJUST_RESIZE is the mode in
        // effect.
        invitecode_pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup must be focusable for its EditText to take keyboard input.
        invitecode_pop.setFocusable(true);
        // The popup is anchored to the root view parent_login, which must be present in the
        // activity layout.
        invitecode_pop.showAtLocation((View) findViewById(R.id.parent_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        bt_regist_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInviteCode(edit_invite_code.getText().toString());
            }
        });
    }
    /**
     * Shows the invite code for the user to confirm, or the none_invitor text when it is empty;
     * confirming registers, and cancelling only closes the dialog.
     */
    private void showInviteDialog(){
        View dialog_view= LayoutInflater.from(this).inflate(R.layout.layout_invite_dialog,null);
        text_sure_regist=dialog_view.findViewById(R.id.text_sure_regist);
        text_cancel=dialog_view.findViewById(R.id.text_cancel);
        dialog_invite_code=dialog_view.findViewById(R.id.dialog_invite_code);
        invite_dialog=new Dialog(this,R.style.dialogTheme);
        invite_dialog.setContentView(dialog_view);
        invite_dialog.setCanceledOnTouchOutside(true);
        if("".equals(edit_invite_code.getText().toString())){
            dialog_invite_code.setText(getString(R.string.none_invitor));
        }else{
            dialog_invite_code.setText(edit_invite_code.getText().toString());
        }
        invite_dialog.show();
        text_sure_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Log.d("phoneNum",phoneNum);
                Log.d("editText",edit_invite_code.getText().toString());
                Log.d("invitecode",edit_invite_code.getText().toString());
                if("".equals(edit_invite_code.getText().toString())){
                    // Registration reads the live phone and code fields, with smsType "1" and an
                    // empty invite code when none was typed.
                    regist("",editPhone.getText().toString(),editVcode.getText().toString(),"1");
                }else{
                    regist(edit_invite_code.getText().toString(),editPhone.getText().toString(),editVcode.getText().toString(),"1");
                }
            }
        });
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invite_dialog.dismiss();
            }
        });
    }

    /**
     * Sends the invite code to the server; code 0 closes the popup and opens the confirm dialog,
     * and any other code shows the server message and leaves the popup open.
     */
    private void checkInviteCode(String inviteCode) {
        HttpNetUtil.checkInviteCode(inviteCode).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("registTest", s);
            try {
                // Missing "code" or "msg" keys throw JSONException, which is caught and only
                // printed.
                JSONObject jsonObject=new JSONObject(s);
                int code=jsonObject.getInt("code");
                String msg=jsonObject.getString("msg");
                if(code==0){
                    invitecode_pop.dismiss();
                    showInviteDialog();
                }else{
                    showToast(msg);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }, throwable -> {throwable.printStackTrace();
        });
    }

    /**
     * Posts the registration fields; on code 0 it closes the invite dialog and logs in at once
     * with the same phone and SMS code.
     */
    private void regist(String inviteCode,String mobile,String smsCode,String smsType){
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("inviteCode",inviteCode);
            jsonObject.put("mobile",mobile);
            jsonObject.put("smsCode",smsCode);
            jsonObject.put("smsType",smsType);
        }catch (JSONException e){
            e.printStackTrace();
        }
        HttpNetUtil.regist(jsonObject).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("registTest", s);
            try {
                JSONObject jsonObject2=new JSONObject(s);
                int code=jsonObject2.getInt("code");
                String msg=jsonObject2.getString("msg");
                if(code==0){
                    // invite_dialog is set by showInviteDialog, which is the only path shown that
                    // leads here.
                    invite_dialog.dismiss();
                   login(deviceId,editPhone.getText().toString(),editVcode.getText().toString());
                }else{
                    showToast(msg);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }, throwable -> {throwable.printStackTrace();
        });
    }

    /**
     * Posts device ID, mobile and password; on code 0 it saves the profile, opens MainActivity and
     * finishes this screen, and otherwise shows the server message.
     */
    private void login(String equNum,String mobile,String password){
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("equNum",equNum);
            jsonObject.put("mobile",mobile);
            jsonObject.put("password",password);
        }catch (JSONException e){
            e.printStackTrace();
        }
        HttpNetUtil.login(jsonObject).doOnSubscribe(()->{

        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
           try{
               loginInfo=new Gson().fromJson(s,LoginInfo.class);
               if(loginInfo.getCode()==0){
                   //跳转至首页
                   saveInfo();
                   startActivity(new Intent(LoginActivity.this,MainActivity.class));
                   // Finishing removes the login screen, so Back from MainActivity does not return
                   // to it.
                   LoginActivity.this.finish();
               }else{
                   showToast(loginInfo.getMsg());
               }
           }catch (Exception e){
               e.printStackTrace();
           }
        }, throwable -> {
            throwable.printStackTrace();
            // A network failure shows a generic toast; server-side failures show the server's own
            // message above.
            showToast(getString(R.string.net_exception));
        });


    }

    /**
     * Copies the logged-in user's fields into preferences under fixed keys that other screens
     * read.
     */
    private void saveInfo() {
        PreferenceUtil.setStringValue(LoginActivity.this, "tokenLogin", loginInfo.getData().getToken());
        PreferenceUtil.setStringValue(LoginActivity.this, "userCreator", loginInfo.getData().getUser().getUsername());
        PreferenceUtil.setStringValue(LoginActivity.this, "userMobile", loginInfo.getData().getUser().getMobile());
        PreferenceUtil.setIntValue(LoginActivity.this, "userLevel", loginInfo.getData().getUser().getLevel());
        // Marks the session as logged in, alongside the token saved above.
        PreferenceUtil.setBooleanValue(LoginActivity.this, "isLogin", true);
        // The nickname key is filled with the mobile number.
        PreferenceUtil.setStringValue(LoginActivity.this, "userNickName", loginInfo.getData().getUser().getMobile());
        PreferenceUtil.setStringValue(LoginActivity.this, "faceUrl", loginInfo.getData().getUser().getFaceUrl());
        Log.d("faceurltest",""+loginInfo.getData().getUser().getFaceUrl());
        PreferenceUtil.setStringValue(LoginActivity.this, "userId", loginInfo.getData().getUser().getId());
        // Stores the user's getRealName value under the int key "isdevice".
        PreferenceUtil.setIntValue(LoginActivity.this, "isdevice", loginInfo.getData().getUser().getRealName());
        PreferenceUtil.setStringValue(LoginActivity.this, "bankName", loginInfo.getData().getUser().getBankName());
        PreferenceUtil.setStringValue(LoginActivity.this, "bankNums", loginInfo.getData().getUser().getBankNum());
        Log.d("bankName",""+loginInfo.getData().getUser().getBankName());
        Log.d("bankNums",""+loginInfo.getData().getUser().getBankNum());
        // A null inviteLevel is stored as "0", so readers of this key always get a non-null
        // string.
        if (loginInfo.getData().getUser().getInviteLevel() == null) {
            PreferenceUtil.setStringValue(LoginActivity.this, "inviteLevel", "0");
        } else {
            PreferenceUtil.setStringValue(LoginActivity.this, "inviteLevel", loginInfo.getData().getUser().getInviteLevel());
        }

    }

    /**
     * If the server's raw reply is exactly "true", the registration path starts with checkVCode;
     * any other reply logs in with the phoneNum field, which only the login button branch sets.
     */
    public void checkPhone(String phoneNum){
        HttpNetUtil.checkPhone(phoneNum).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("shlTest", s);
            if(s.equals("true")){
                checkVCode(editPhone.getText().toString(),editVcode.getText().toString(),"1");
            }else{
                vCode=editVcode.getText().toString().trim();
                login(deviceId,LoginActivity.this.phoneNum,vCode);
            }
        }, throwable -> {throwable.printStackTrace();
        });
    }

    /**
     * Checks the SMS code with the server; on code 0 it opens the invite popup and toggles the
     * soft keyboard so the user can type right away.
     */
    private void checkVCode(String mobile,String smsCode,String smsType) {
        JSONObject jsonObject=new JSONObject();
        try{
            jsonObject.put("mobile",mobile);
            jsonObject.put("smsCode",smsCode);
            jsonObject.put("smsType",smsType);
        }catch (JSONException e){
            e.printStackTrace();
        }
        HttpNetUtil.checkVcode(jsonObject).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            Log.d("checkVcodeTest", s);
            try {
                JSONObject jsonObject2=new JSONObject(s);
                int code=jsonObject2.getInt("code");
                String msg=jsonObject2.getString("msg");

                if(code==0){
                    //显示邀请码弹框
                    showVcodePopwindow();
                    // The keyboard is toggled only if the popup actually appeared.
                    if (invitecode_pop.isShowing()) {
                        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        //切换软键盘的显示状态
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                }else{
                    showToast(msg);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }, throwable -> {throwable.printStackTrace();
        });
    }


    /**
     * Countdown that locks the code button while a sent code is still fresh and unlocks it when
     * time runs out.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程中
            text_v_code.setTextColor(getResources().getColor(R.color.color_white5));
            // Integer division makes the label whole seconds, e.g. 45300 ms left shows "(45)".
            text_v_code.setText(getString(R.string.re_sub) + "(" + millisUntilFinished / 1000 + ")");
            // The button stays disabled for the whole countdown, so taps cannot send another code
            // request.
            text_v_code.setEnabled(false);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            text_v_code.setTextColor(getResources().getColor(R.color.color_white5));
            text_v_code.setText(getString(R.string.get_vcode));
            // Re-enabling the button here is what allows a new code request once the time is up.
            text_v_code.setEnabled(true);
        }
    }
}
