// Stand-in for the app update dialog library (com.hailong.appupdate): an AlertDialog with the new version and
// its notes; "Perbarui" opens the apk URL.
package com.hailong.appupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class AppUpdateManager {

    private AppUpdateManager(final Builder builder) {
        final AlertDialog dialog = new AlertDialog.Builder(builder.context)
                .setTitle("Versi baru " + builder.newVerName)
                .setMessage(TextUtils.join("\n", builder.updateContent))
                .setCancelable(!builder.updateForce)
                .setPositiveButton("Perbarui", null)
                .create();
        if (!builder.updateForce) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Nanti", (d, which) -> d.dismiss());
        }
        dialog.show();
        // Set after show so a forced dialog stays open once the download page is opened.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            builder.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.apkUrl)));
            if (!builder.updateForce) {
                dialog.dismiss();
            }
        });
    }

    public static class Builder {
        private final Context context;
        private String apkUrl;
        private String newVerName;
        private boolean updateForce;
        private String[] updateContent;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder apkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
            return this;
        }

        public Builder newVerName(String newVerName) {
            this.newVerName = newVerName;
            return this;
        }

        public Builder updateForce(boolean updateForce) {
            this.updateForce = updateForce;
            return this;
        }

        public Builder updateContent(String[] updateContent) {
            this.updateContent = updateContent;
            return this;
        }

        public AppUpdateManager build() {
            return new AppUpdateManager(this);
        }
    }
}
