// Stand-in for the face liveness SDK's entry point: no camera service here, so setup does nothing.
package ai.advance.liveness.lib;

import android.content.Context;

public class GuardianLivenessDetectionSDK {

    public static void init(Context context, String accessKey, String secretKey, Market market) {
    }

    public static void letSDKHandleCameraPermission() {
    }
}
