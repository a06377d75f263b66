/*
 * Reuses the library's ID-card CameraActivity unchanged, under the app's own class.
 */
package com.mitario.milevideo.ui.fragment;

import com.wildma.idcardcamera.camera.CameraActivity;

public class MyCameraActivity extends CameraActivity {
}
