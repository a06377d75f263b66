/*
 * Shows the user's current avatar and replaces it with an image picked from the gallery. The
 * picked image is copied to a cache file and uploaded. The URL in the answer has its scheme
 * stripped and is sent to the server as the new avatar. On success that scheme-less URL is stored
 * as faceUrl, loaded into the view and posted to EventBus in a ChangeHeadEvent.
 */
package com.mitario.milevideo.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mitario.milevideo.R;
import com.mitario.milevideo.base.BaseActivity;
import com.mitario.milevideo.event.ChangeHeadEvent;
import com.mitario.milevideo.util.PreferenceUtil;
import com.mitario.milevideo.util.net.HttpNetUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

//修改头像
public class ChangeHeadActivity extends BaseActivity {
    private static final int REQUEST_PICK = 1;
    private ImageView img_head;
    private Button bt_select_pic;

    @Override
    public int initLayout() {
        return R.layout.activity_change_head;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.change_head_title));
        img_head = findViewById(R.id.img_head);
        bt_select_pic = findViewById(R.id.bt_select_pic);
        // The stored faceUrl has no scheme; MyFragment loads it with "https://" in front.
        String picurl = getIntent().getStringExtra("picurl");
        // The literal string "null" counts as no picture, the same as null and empty. All three
        // fall back to the bundled default icon.
        if (picurl != null && !"".equals(picurl) && !"null".equals(picurl)) {
            Glide.with(this).load("https://" + picurl).into(img_head);
        } else {
            Glide.with(this).load(R.mipmap.icon_user_head).into(img_head);
        }
        bt_select_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens unless the pick returned OK with a Uri in data.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = uriToFile(data.getData());
            if (file != null) {
                upload(file);
            }
        }
    }

    // Copies the picked content:// or file:// image into a cache file.
    private File uriToFile(Uri uri) {
        // The timestamp gives each pick its own cache file, for example head_<millis>.jpg.
        File file = new File(getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // The image is copied in 8 KB chunks until read returns -1. Any failure, including a
            // Uri that cannot be opened, makes this method return null, so no upload starts.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void upload(File file) {
        showDialog();
        requestJson(uploadFile(file), "uploadTest", true,
                jsonObject -> changeHead(jsonObject.getString("data").replaceFirst("^https?://", "")));
    }

    private void changeHead(String faceUrl) {
        requestJson(HttpNetUtil.changeHead(faceUrl), "changeHeadTest", true, jsonObject -> {
            // Preferences, the image view and the event all receive the same scheme-less value.
            PreferenceUtil.setStringValue(this, "faceUrl", faceUrl);
            Glide.with(this).load("https://" + faceUrl).into(img_head);
            EventBus.getDefault().post(new ChangeHeadEvent(faceUrl));
            showToast(getString(R.string.change_head_success));
        });
    }
}
