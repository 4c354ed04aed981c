/*
 * Shares the file at a path through the system chooser as an image stream and returns a
 * StartResult saying whether the launch happened. shareFile checks the path and builds a SEND
 * intent carrying a file Uri; on API 24 and above it swaps in a FileProvider content Uri with
 * grant flags. startChooser then wraps and starts the intent, turning any thrown exception into
 * Fail.
 */
package com.belbenor.baselib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.belbenor.baselib.R;

import app.common.provider.FileProviderHelper;

import java.io.File;

public class ShareFileUtil {

    /**
     * Returns Illegal for a null or empty path and NonExist if nothing exists there; otherwise the
     * result comes from startChooser.
     */
    public static StartResult shareFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return StartResult.Illegal;
        }
        File file = new File(path);
        if (!file.exists()) {
            return StartResult.NonExist;
        }
        file = new File(path);
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "");
        // The content Uri replaces both the data and the stream extra, and the grant flags let the
        // receiving app open it.
        if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = FileProvider.getUriForFile(context, FileProviderHelper.getAuthority(context), file);
            intent.setDataAndType(contentUri, "image/*");
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setDataAndType(uri, "image/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        String title = context.getString(R.string.share_title);
        return startChooser(context, intent, title);
    }

    public static StartResult startChooser(Context context, Intent intent, String title) {
        // Both branches overwrite Unknown, so this method only returns Success or Fail.
        StartResult startResult = StartResult.Unknown;
        try {
            Intent chooserIntent = Intent.createChooser(intent, title);
            // The chooser is the intent started, so it carries the target's NEW_TASK.
            chooserIntent.addFlags(intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooserIntent);
            startResult = StartResult.Success;
        } catch (Exception e) {
            startResult = StartResult.Fail;
        }

        return startResult;
    }

    public enum StartResult {
        NonExist, // 文件不存在
        Illegal,  // 路径为空
        Fail,     // 启动失败
        Success,  // 启动成功
        Unknown;  // 未知错误
    }
}
