/*
 * Main screen that switches between two fragments with a bottom radio group and gates startup on
 * the user's agreement and a version check. On creation it registers with EventBus, builds the
 * tabs, sizes a spacer to the navigation bar height and requests user info. If the server reports
 * the agreement as accepted, a version check runs at once. Otherwise an agreement dialog must be
 * accepted, after which the check runs two seconds later. Any difference between the installed and
 * server version names opens the update dialog, and the back key must be pressed twice within two
 * seconds to exit.
 */
package com.mitario.milevideo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.hailong.appupdate.AppUpdateManager;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.bean.UserInfomationBean;
import com.mitario.milevideo.bean.VersionBean;
import com.mitario.milevideo.event.BackMainEvent;
import com.mitario.milevideo.ui.fragment.MyFragment;
import com.mitario.milevideo.ui.fragment.ShouyeFragment;
import com.mitario.milevideo.util.DownloadUtils;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

import rx.android.schedulers.AndroidSchedulers;

public class MainActivity extends BaseActivity {

    private RadioGroup radioGroups;
    private RadioButton radioButton1, radioButton2;

    private ShouyeFragment shouyeFragment;
    private MyFragment myFragment;
    /**
     * Index into mFragments of the fragment currently shown; it starts at 0, matching the home
     * fragment that initFragment adds directly.
     */
    private int mIndex;
    private Fragment[] mFragments;
    private View view_virtual;
    private UserInfomationBean userInfomationBean;
    private Dialog dialog_version_update, agreement_dialog;


    private String downloadUrl, version_name;
    private int virtualHeight;
    public static Context currentContext;
    private long exitTime = 0;
    private boolean isShowDialog = false;
    private FragmentTransaction ft;
    private FragmentManager fragmentManager;
    private VersionBean versionBean;
    private boolean isForceUpdates = false;
    private String apkUrl = "https://updates.example/appupdate/appupdate_example.apk";





    @Override
    public int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {

        Log.d("getPackageName", getPackageName());
        EventBus.getDefault().register(this);
        // initFragment must run before init, because init attaches its listener to the radioGroups
        // field that initFragment looks up.
        initFragment();


        view_virtual = findViewById(R.id.virtual_height);
        //布局参数设置获得的虚拟按键栏的高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_virtual.getLayoutParams();
        // Gives the spacer view the height returned by getVirtualBarHeight, which is 0 when the
        // reflective lookup fails.
        params.height = getVirtualBarHeight(this);
        view_virtual.setLayoutParams(params);
        init();





        getUserInfo();


        Log.d("ishasishas", "" + hasDeviceNavigationBar(this));
        Log.d("isheight", "" + getVirtualBarHeight(this));
    }


    /**
     * 获取用户信息
     */

    private void getUserInfo() {
        HttpNetUtil.getUserInfos()
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            Log.d("userinfotest", s);
                            // Only a response code of 0 is acted on; any other code leaves the
                            // screen without the version check or the agreement dialog.
                            userInfomationBean = new Gson().fromJson(s, UserInfomationBean.class);
                            if (userInfomationBean.getCode() == 0) {
                                // An agreement value of 1 means the user already accepted, so the
                                // version check runs with type "2" and the installed version name;
                                // any other value shows the agreement dialog, whose accept button
                                // leads to the same check.
                                if (userInfomationBean.getData().getUser().getAgreement() == 1) {
                                    checkVersion("2", getVersion(this));
                                }else {
                                    showPersonalInfomationDialog();
                                }

                            }


                        }
                        , e -> {
                            e.printStackTrace();
                        }
                );


    }

    // 判断设备是否有虚拟导航栏
    public static boolean hasDeviceNavigationBar(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {// 4.2及以上
            // The context is cast to Activity, so callers must pass an activity.
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay();

            Point realDisplaySize = new Point();
            Point displaySize = new Point();

            d.getSize(displaySize);
            d.getRealSize(realDisplaySize);

            // A gap between the full and usable heights means system decoration takes space, e.g.
            // a real height of 2340 against 2220 usable gives true.
            return realDisplaySize.y != displaySize.y;
        } else {// 4.2以下
            boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            // On older systems the absence of both a hardware menu key and a back key is taken to
            // mean the keys are drawn on screen.
            return !(hasMenuKey || hasBackKey);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the registration made in initView so the bus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BackMainEvent backMainEvent) {

    }


    /**
     * 同意协议
     */
    private void agreeArgument() {
        HttpNetUtil.isAgreeArgument(1)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                int code = jsonObject.getInt("code");
                                if (code == 0) {
                                    // Closes the dialog only after the server confirms with code
                                    // 0; on any other code the dialog stays open so the user can
                                    // press accept again.
                                    agreement_dialog.dismiss();


                                    //加入等待时间
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                // Waits two seconds on a separate thread before the
                                                // check; the check's network result is still handled
                                                // on the main thread through observeOn.
                                                Thread.sleep(2 * 1000);
                                                checkVersion("2", getVersion(MainActivity.this));
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }.start();


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        , e -> {
                            e.printStackTrace();
                        }
                );
    }










    //展示个人信息确认
    private void showPersonalInfomationDialog() {
        View mView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_personal_message, null);
        Button bt_argee = mView.findViewById(R.id.argee);
        Button bt_not_argee = mView.findViewById(R.id.not_argee);
        agreement_dialog = new Dialog(this, R.style.dialogTheme);
        agreement_dialog.setContentView(mView);
        // Outside touches cannot dismiss the dialog, so the user must choose one of the two
        // buttons.
        agreement_dialog.setCanceledOnTouchOutside(false);
        agreement_dialog.show();
        // Window size is applied after show(), once the dialog window exists.
        setDialogWindowAttr(agreement_dialog, this);

        bt_not_argee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes this activity instead of continuing.
                finish();
            }
        });

        bt_argee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeArgument();
            }
        });
    }

    public void setDialogWindowAttr(Dialog dlg, Context ctx) {
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Dialog width is three quarters of the screen width, e.g. 1080 pixels gives 810; the
        // activity's own window manager is used, not ctx.
        lp.width = getWindowManager().getDefaultDisplay().getWidth() * 3 / 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dlg.getWindow().setAttributes(lp);
    }


    /**
     * 检测版本更新
     */
    final void checkVersion(String versionType, String versionNum) {
        JSONObject jsonObject = new JSONObject();

        try {
            // Request body is a JSON object with the two keys; a JSONException is only logged, and
            // the request is still sent.
            jsonObject.put("versionType", versionType);
            jsonObject.put("versionNum", versionNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtil.checkversion(jsonObject)
                .doOnSubscribe(() -> {

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                            Log.d("versionTest", s);
                            try {
                                versionBean = new Gson().fromJson(s, VersionBean.class);
                                Log.d("getVersiontest", getVersion(this)+"");
                                if (versionBean.getCode() == 0) {
                                    downloadUrl = versionBean.getData().getVersionUrl();
                                    version_name = versionBean.getData().getVersionNum();
                                    // Stores the server's version name under the "requestV"
                                    // preference key for later reads.
                                    PreferenceUtil.setStringValue(this, "requestV", versionBean.getData().getVersionNum());
                                    String isForcedUpdate = versionBean.getData().getIsForcedUpdate();
                                    // "1" maps to an optional update and "2" to a forced one; any
                                    // other value keeps the previous isForceUpdates.
                                    if ("1".equals(isForcedUpdate)){
                                        isForceUpdates = false;
                                    }else if ("2".equals(isForcedUpdate)){
                                        isForceUpdates = true;
                                    }
                                    //判断是否有新版本
                                    if (!getVersion(this).equals(versionBean.getData().getVersionNum())) {
                                       showVersion();
                                    } else {
                                        showToast("telah versi terbaru");
                                    }

                                }
                            } catch (Exception e) {
                                // Any parse or null-access failure in the response is caught here
                                // and only logged.
                                e.printStackTrace();
                            }
                        }
                        , e -> {
                            e.printStackTrace();
                        }
                );


    }

    /**
     * 版本信息
     */
    public String getNewVersions(){
        // Reads the bean stored by the last checkVersion response, so it needs that response to
        // have arrived first.
        return versionBean.getData().getVersionNum();
    }



    private void showVersion() {
        //使用AppUpdateManager展示版本更新
        AppUpdateManager.Builder builder = new AppUpdateManager.Builder(this);
        // Replaces the static arrayContent with a one-element array holding the server's release
        // notes, so the initial list is overwritten on the first update dialog.
        arrayContent = new String[1];

        arrayContent[0] = versionBean.getData().getVersionContent();

        // The builder takes the download URL, new version name, forced flag and notes from the
        // last version response; build() shows the dialog.
        builder.apkUrl(versionBean.getData().getVersionUrl())
                .newVerName(versionBean.getData().getVersionNum())
                .updateForce(isForceUpdates)
                .updateContent(arrayContent)
                .build();

    }

    public static int getVirtualBarHeight(Context context) {
        int vh = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            // getRealMetrics fills dm with the full physical display size.
            method.invoke(display, dm);
            // Real height minus usable height is the bar height, e.g. 2340 - 2214 = 126 pixels; on
            // any reflection failure vh stays 0.
            vh = dm.heightPixels - display.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }


    /**
     * 下载新版本
     */
    private void downloadApk(String url) {
        new DownloadUtils(this, url, "version update");

    }

    //获取当前的版本信息
    public static String getVersion(Context mContext) {
        String verName = "";
        try {
            verName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, the name falls back to a string resource, which will
            // then differ from the server's version name.
            verName = mContext.getString(R.string.check_version);

        }
        return verName;
    }


    private void initFragment() {
        radioGroups = (RadioGroup) findViewById(R.id.radioGroup);
        radioButton1 = (RadioButton) findViewById(R.id.bt_shouye);
        radioButton2 = (RadioButton) findViewById(R.id.bt_my);


        shouyeFragment = new ShouyeFragment();
        myFragment = new MyFragment();
        // Array order fixes the tab index: 0 is the home fragment and 1 is the profile fragment.
        mFragments = new Fragment[]{shouyeFragment, myFragment,};
        fragmentManager = getSupportFragmentManager();
        ft = fragmentManager.beginTransaction();
        // Only the home fragment is added up front; the other is added the first time its tab is
        // chosen.
        ft.add(R.id.frame_content, shouyeFragment).commit();
        // Returns at once because mIndex already defaults to 0.
        setIndexSelected(0);
    }

    private void setIndexSelected(int index) {
        // Choosing the tab already shown does nothing, which also absorbs repeated listener calls.
        if (mIndex == index) {
            return;
        }
        fragmentManager = getSupportFragmentManager();
        ft = fragmentManager.beginTransaction();
        ft.hide(mFragments[mIndex]);
        //再次选中tab，不会再重新添加，否则会出现重叠现象
        if (!mFragments[index].isAdded()) {
            // A fragment is added only once; later selections only show it, keeping one instance
            // per tab in the container.
            ft.add(R.id.frame_content, mFragments[index]).show(mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }
        ft.commit();

        // Recorded after the commit so the next switch hides the fragment now on screen.
        mIndex = index;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent returns the screen to the home tab.
        setIndexSelected(0);

        // Setting the check fires the group listener, which calls setIndexSelected(0) again and
        // returns early since index 0 is already shown.
        radioButton1.setChecked(true);
        radioButton2.setChecked(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        radioGroups.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The position of the checked child is used as the fragment index, so the group's
                // children must be in the same order as mFragments.
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (((RadioButton) group.getChildAt(i)).isChecked()) {
                        setIndexSelected(i);
                        break;
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the hint; a second press
            // within 2000 ms, e.g. 1500 ms later, finishes and ends the process.
            if (System.currentTimeMillis() - exitTime > 2000) {
                showToast(getString(R.string.double_click_exit));
                // The hint window restarts on each press that falls outside it.
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Returning true consumes the back key, so the default back handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private static String arrayContent[] = {"1、实现apkUrl形式的版本更新功能", "2、实现stream形式的版本更新功能"};
}
