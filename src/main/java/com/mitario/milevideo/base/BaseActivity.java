package com.mitario.milevideo.base;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.mitario.milevideo.R;
import com.mitario.milevideo.view.ActivityCollector;

/**
 * Base of every screen: sets the layout, wires the shared toolbar when the layout has one, and
 * offers toasts and a loading dialog.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected TextView text_title, text_right_title;
    private Dialog loadingDialog;

    public abstract int initLayout();

    public abstract void initView();

    public abstract boolean isSwpeBack();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        setContentView(initLayout());
        text_title = findViewById(R.id.text_title);
        text_right_title = findViewById(R.id.text_right_title);
        ImageView img_back = findViewById(R.id.img_back);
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
        hideDialog();
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showPicToast(String msg, int resId) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pic_toast, null);
        ((ImageView) view.findViewById(R.id.img_toast)).setImageResource(resId);
        ((TextView) view.findViewById(R.id.text_toast)).setText(msg);
        Toast toast = new Toast(this);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.dialogTheme);
            loadingDialog.setContentView(R.layout.layout_loading_dialog);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setToolbarTitle(String title) {
        text_title.setText(title);
        text_title.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setToolbarTitleNormal(String title) {
        text_title.setText(title);
        text_title.setTypeface(Typeface.DEFAULT);
    }

    public void setToolbarRightTitle(String title) {
        text_right_title.setText(title);
        text_right_title.setVisibility(View.VISIBLE);
    }
}
