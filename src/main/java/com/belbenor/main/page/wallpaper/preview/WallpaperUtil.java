/*
 * Low-level wallpaper routines: vendor screens opened by explicit intents, the platform
 * crop-and-set screen, and a direct WallpaperManager write. The public methods wrap their work in
 * try/catch and return false on failure, so callers choose a fallback from the boolean. For the
 * direct write from API 24, the display size from getDisplayMetrics and the image size from a
 * bounds-only decode feed getVisibleCropHint, which centres a crop matching the screen's shape.
 */
package com.belbenor.main.page.wallpaper.preview;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.pelnemex.common.bitmap.BitmapUtils;
import com.pelnemex.common.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class WallpaperUtil {
    private static String tag = "WallpaperUtil";
    /**
     * inJustDecodeBounds makes decodeFile read only the header, returning no bitmap and filling
     * outWidth and outHeight; with inScaled off, those sizes are raw pixels, not scaled for
     * density.
     */
    private static BitmapFactory.Options createDecodeOptions() {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inScaled = false;
        decodeOptions.inDither = false;
        decodeOptions.inJustDecodeBounds = true;
        decodeOptions.inPurgeable = true;
        decodeOptions.inInputShareable = true;
        return decodeOptions;
    }

    /**
     * Below API 17, getMetrics gives the app's usable area; from 17, getRealMetrics gives the full
     * panel including system bars. Returns null if the window service lookup or the query throws.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        try {
            Display display = ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics res = new DisplayMetrics();

            int currentApiVersion = Build.VERSION.SDK_INT;
            if (currentApiVersion < 17) {
                display.getMetrics(res);
            } else {
                display.getRealMetrics(res);
            }

            return res;
        } catch (Exception e) {
            Logger.e(e, tag + " getDisplayMetrics exception");
        }
        return null;
    }

    /**
     * Returns the centred part of the image with the screen's height/width ratio, or null when the
     * metrics or image size are unknown. On a 1000x2000 screen (ratio 2.0), a 2000x2000 image is
     * too wide, so 500 px are cut from each side: Rect(500, 0, 1500, 2000). A 1000x3000 image
     * (ratio 3.0) is too tall, so 500 px go from top and bottom: Rect(0, 500, 1000, 2500).
     */
    private static Rect getVisibleCropHint(Context context, String path) {
        DisplayMetrics outMetrics = getDisplayMetrics(context);
        if (outMetrics == null) {
            return null;
        }
        int displayWidth = outMetrics.widthPixels;
        int displayHeight = outMetrics.heightPixels;

        if (displayWidth < 1 || displayHeight < 1) {
            return null;
        }

        Rect res = null;
        BitmapFactory.Options opt = createDecodeOptions();
        try {
            //获取文件属性并设置给opt
            BitmapFactory.decodeFile(path, opt);
            int imageWidth = opt.outWidth;
            int imageHeight = opt.outHeight;
            // A file that is not a readable image leaves the sizes at zero or below, so no crop
            // hint is made.
            if (imageWidth <= 0 || imageHeight <= 0) {
                return null;
            }
            float imageRatio = imageHeight * 1.0f / imageWidth;

            float displayRatio = displayHeight * 1.0f / displayWidth;

            if (displayRatio > imageRatio) {
                float remaining = (imageWidth - imageHeight / displayRatio) / 2;
                res = new Rect((int) remaining, 0, (int) (imageWidth - remaining), imageHeight);
            } else {
                float remaining = (imageHeight - imageWidth * displayRatio) / 2;
                res = new Rect(0, (int) remaining, imageWidth, (int) (imageHeight - remaining));
            }
        } catch (Exception e) {
            Logger.e(e, tag + " getVisibleCropHint exception");
        }
        // If an exception occurs, res stays null, and setStream treats a null hint as the whole
        // image.
        return res;
    }

    /**
     * 通过华为系统跳转的自带相册核心类设置壁纸，系统跳转设置壁纸
     * @param context 上下文
     * @param path 图片地址
     * @param uri Uri资源
     * @return 设置是否成功
     */
    public static boolean setHuawei(Context context, String path, Uri uri) {
        // Opens the system gallery's wallpaper screen by explicit component, with the image as a
        // content Uri. The read-grant flag lets that app open the Uri, and NEW_TASK allows the
        // launch from a non-activity context. true means only that the screen was launched; a
        // failed startActivity, such as when the component is absent, gives false.
        try {
            ComponentName componentName = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.Wallpaper");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //增加新任务与临时读取授权flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.setComponent(componentName);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.e(e,  tag+ " setHuawei exception");
            return false;
        }
    }

    /***
     * 通过OPPO系统跳转的自带相册核心类设置壁纸，系统跳转设置壁纸
     * @param context 上下文
     * @param path 图片地址
     * @param uri Uri资源
     * @return 设置是否成功
     */
    public static boolean setOppo(Context context, String path, Uri uri) {
        try {
            // Same launch pattern as setHuawei, with a different gallery component.
            ComponentName componentName = new ComponentName("com.coloros.gallery3d", "com.oppo.gallery3d.app.Wallpaper");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.setComponent(componentName);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.e(e,  tag+ " setOppo exception");
            return false;
        }
    }

    /**
     * 通过设置相册的方法设置壁纸，系统跳转设置壁纸
     * @param context 上下文
     * @param path 图片地址
     * @param uri Uri资源
     * @return 设置是否成功
     */
    public static boolean setOthers(Context context, String path, Uri uri) {
        // From API 19, the platform crop-and-set screen is opened for the Uri;
        // getCropAndSetWallpaperIntent throws when the Uri is not a content Uri or no app can
        // handle it, which ends in false. Below 19 nothing is tried.
        try {
            //Android 4.4及以上，打开系统裁剪并设置壁纸的窗口
            if (Build.VERSION.SDK_INT >= 19) {
                WallpaperManager instance = WallpaperManager.getInstance(context.getApplicationContext());
                Intent cropAndSet = instance.getCropAndSetWallpaperIntent(uri);
                context.startActivity(cropAndSet);
                return true;
            }
        } catch (Exception e) {
            Logger.e(e,  tag+ " setOthers exception");
        }
        return false;
    }

    /***
     * 通过VIVO系统跳转的自带相册核心类设置壁纸，系统跳转设置壁纸
     * @param context 上下文
     * @param path 图片地址
     * @param uri Uri资源
     * @return 设置是否成功
     */
    public static boolean setVivo(Context context, String path, Uri uri) {
        try {
            // Same launch pattern as setHuawei, with yet another gallery component.
            ComponentName componentName = new ComponentName("com.vivo.gallery", "com.android.gallery3d.app.Wallpaper");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.setComponent(componentName);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.e(e,  tag+ " setVivo exception");
            return false;
        }
    }

    /***
     * 设置本地壁纸
     * @param context 上下文
     * @param path 图片地址
     * @return 设置是否成功
     */
    public static boolean setWallpaperPrivate(Context context, String path, int setWallpaperScreen) {
        // Writes the file straight through WallpaperManager and returns true once setStream
        // returns without throwing; a missing file returns false before anything is written.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
        InputStream imgStream = null;
        try {
            File f = new File(path);
            if (!f.exists()) {
                Logger.d(tag, "setWallpaperPrivate file not exists.");
                return false;
            }
            // The .gif match ignores case; if decoding gives null, imgStream stays null and the
            // raw file is streamed instead, and the bitmap is recycled once the compressed stream
            // exists.
            if (path.toLowerCase().endsWith(".gif")) {
                // gif先解码成位图，再转成流
                Bitmap gifBitmap = BitmapFactory.decodeFile(path);
                if (gifBitmap != null) {
                    imgStream = BitmapUtils.compressToStream(gifBitmap, 100, null);
                    gifBitmap.recycle();
                }
            }

            if (imgStream == null) {
                imgStream = new FileInputStream(f);
            }

            // From API 24, the screen flag and crop hint are used and allowBackup is false. Below
            // 24, setStream sets the home-screen wallpaper and the flag is not used.
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                int result = wallpaperManager.setStream(imgStream, getVisibleCropHint(context, path), false, setWallpaperScreen);
                Logger.d(tag, "setWallpaperPrivate result=" + result + ", device brand=" + Build.BRAND);
            } else {
                wallpaperManager.setStream(imgStream);
            }

            return true;
        } catch (Exception e) {
            Logger.e(e,  tag+ " setWallpaperPrivate exception");
            return false;
        } finally {
            // Closes whichever stream was opened, on success or failure, and ignores errors from
            // close.
            if (imgStream != null) {
                try {
                    imgStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /***
     * 通过小米系统跳转的自带相册核心类设置壁纸，系统跳转设置壁纸
     * @param context 上下文
     * @param path 图片地址
     * @param uri Uri资源
     * @return 设置是否成功
     */
    public static boolean setXiaomi(Context context, String path, Uri uri) {

        // Same pattern as setHuawei, but with a theme-manager component and a custom action string
        // instead of ACTION_VIEW.
        try {
            ComponentName componentName = new ComponentName("com.android.thememanager", "com.android.thememanager.activity.WallpaperDetailActivity");
            Intent intent = new Intent("miui.intent.action.START_WALLPAPER_DETAIL");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.setComponent(componentName);

            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.e(e,  tag+ " setXiaomi exception");
            return false;
        }
    }
}
