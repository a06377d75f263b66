// Stand-in for the face liveness SDK's detection screen: no camera here, so every check passes with a fresh id.
package ai.advance.liveness.lib;

import android.app.Activity;
import android.os.Bundle;

import java.util.UUID;

public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LivenessResult.set(UUID.randomUUID().toString());
        setResult(RESULT_OK);
        finish();
    }
}
