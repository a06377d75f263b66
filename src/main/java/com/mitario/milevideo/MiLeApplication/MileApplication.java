/*
 * Sets up app-wide services when the process starts. It stores the application context in a static
 * field, initialises the OkGo HTTP client, Umeng analytics with automatic page collection, and the
 * liveness detection SDK, and replaces the StrictMode VM policy. It also owns a video cache proxy
 * that is created lazily and handed out through getProxy.
 */
package com.mitario.milevideo.MiLeApplication;

import ai.advance.liveness.lib.GuardianLivenessDetectionSDK;
import ai.advance.liveness.lib.Market;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import com.danikula.videocache.HttpProxyCacheServer;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class MileApplication extends Application {

    private static Context context;

    private HttpProxyCacheServer proxy;

    /**
     * The cast succeeds only when the running Application is a MileApplication; any other
     * application class makes it throw ClassCastException.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        MileApplication application = (MileApplication) context.getApplicationContext();
        // The proxy is built on the first call and stored on the application, so later calls reuse
        // it.
        return application.proxy == null ? (application.proxy = application.newProxy()) : application.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        OkGo.init(this);


        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE,
                "");

        //  设置自动采集
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        // Installs a VM policy built with no checks enabled, replacing whatever VM policy the
        // platform applied on N and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        // 活体检测的 access key 和 secret key
        GuardianLivenessDetectionSDK.init(this, "YOUR_ACCESS_KEY", "YOUR_SECRET_KEY", Market.Indonesia);
        GuardianLivenessDetectionSDK.letSDKHandleCameraPermission();
    }

    /**
     * Returns null if called before onCreate has stored the context.
     */
    public static Context getContext() {
        return context;
    }

}
