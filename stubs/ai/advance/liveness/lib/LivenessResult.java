// Stand-in for the face liveness SDK's LivenessResult: the outcome of the last LivenessActivity run.
package ai.advance.liveness.lib;

public class LivenessResult {

    private static boolean success;
    private static String livenessId;

    static void set(String id) {
        livenessId = id;
        success = true;
    }

    public static boolean isSuccess() {
        return success;
    }

    public static String getLivenessId() {
        return livenessId;
    }
}
