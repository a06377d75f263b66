/*
 * Builds one DownloadManager request from the constructor's arguments and enqueues it, so the
 * system service runs the download and its notification rather than the app.
 */
package com.mitario.milevideo.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Hands a file download (the new apk) to the system DownloadManager, which shows its progress.
 */
public class DownloadUtils {

    public DownloadUtils(Context context, String url, String name) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The saved file takes the URL's last path segment, query excluded: ".../new.apk?v=2" is
        // saved as new.apk in the app's own Downloads folder.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }
}
