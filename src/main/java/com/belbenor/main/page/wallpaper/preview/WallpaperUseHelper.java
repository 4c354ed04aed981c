/*
 * Applies a downloaded wallpaper file. Saving copies the file into the album directory and hands
 * the copy to the media scanner. Setting picks a route from the requested screen flag and the
 * device ROM. Where RomUtils matches, a vendor gallery or theme screen is launched through
 * WallpaperUtil, and setWallpaperFallback, which writes through WallpaperManager and toasts the
 * outcome, covers the other cases.
 */
package com.belbenor.main.page.wallpaper.preview;

import android.app.WallpaperManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.pelnemex.common.UriUtils;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.toast.MessageToaster;
import com.pelnemex.common.storage.MediaScanner;
import com.belbenor.baselib.util.FileUtils;
import com.belbenor.baselib.util.RomUtils;
import com.belbenor.main.StringIds;

import java.io.File;

public class WallpaperUseHelper {
    private static String tag = "WallpaperUseHelper";
    /**
     * 保存图片
     * @param context 上下文
     * @param path 图片地址
     */
    public static void saveToAlbum(Context context, String path) {
        // The cached file gets a .png name before copying. renameTo moves it, so after a
        // successful rename the file at path is gone, and a later call finds path2 already there
        // and skips the rename.
        String path2 = path + ".png";
        File push = new File(path);
        File renameFile = new File(path2);
        if (!renameFile.exists()) {
            renameFile(push, renameFile);
        }
        // The copy reads path2 whether or not the rename worked; a null destPath counts as failure
        // and shows the failed toast.
        String destPath = FileUtils.copyFile(path2, FileUtils.ALBUM_DIR);
        Logger.d(tag, "saveToAlbum destPath=" + destPath);
        if (destPath != null) {
            String[] paths = new String[1];
            paths[0] = destPath;
            MediaScanner.scanFiles(context, paths, false);
            MessageToaster.show(context, StringIds.save_success);
        } else {
            MessageToaster.show(context, StringIds.save_failed);
        }
    }

    private static boolean renameFile(File oldFile, File newFile) {
        try {
            boolean res = oldFile.renameTo(newFile);
            Logger.d(tag, "rename result=" + res);
            return res;
        } catch (Exception e) {
            Logger.e(e, tag + " rename exception");
            return false;
        }
    }

    /**
     * 设置壁纸
     * @param context 上下文
     * @param path 图片地址
     */
    public static void setWallpaper(Context context, String path,int setWallpaperScreen) {

        // Lock screen only: on a matched ROM the file goes to that ROM's own screen as a content
        // Uri. On other devices, below API 24 the platform crop-and-set screen is tried first, and
        // from API 24 WallpaperManager writes the file directly.
        if (setWallpaperScreen == WallpaperManager.FLAG_LOCK){
            Uri contentUri = UriUtils.getUriForFile(context, new File(path));
            if (RomUtils.isHuawei()) {
                WallpaperUtil.setHuawei(context, path, contentUri);
            } else if(RomUtils.isXiaomi()){
                WallpaperUtil.setXiaomi(context, path, contentUri);
            } else if (RomUtils.isOppo()) {
                WallpaperUtil.setOppo(context, path, contentUri);
            } else if (RomUtils.isVivo()) {
                WallpaperUtil.setVivo(context, path, contentUri);
            } else {
                if (Build.VERSION.SDK_INT < 24) {
                    if(!WallpaperUtil.setOthers(context, path, contentUri)) {
                        setWallpaperFallback(context, path,setWallpaperScreen);
                    }
                } else {
                    setWallpaperFallback(context, path,setWallpaperScreen);
                }
            }
        }else if (setWallpaperScreen == (WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK)) {

            // Both screens (FLAG_SYSTEM | FLAG_LOCK, value 3): a matched ROM screen is tried, and
            // a false result, which means the launch threw, falls back to WallpaperManager.
            Uri contentUri = UriUtils.getUriForFile(context, new File(path));
            boolean result;
            if (RomUtils.isHuawei()) {
                result = WallpaperUtil.setHuawei(context, path, contentUri);
            } else if(RomUtils.isXiaomi()){
                result = WallpaperUtil.setXiaomi(context, path, contentUri);
            } else if (RomUtils.isOppo()) {
                result = WallpaperUtil.setOppo(context, path, contentUri);
            } else if (RomUtils.isVivo()) {
                result = WallpaperUtil.setVivo(context, path, contentUri);
            } else {
                setWallpaperFallback(context, path,setWallpaperScreen);
                return;
            }

            if (!result) {
                // 上面的方式失败时，用本地设置壁纸的方式兜底
                setWallpaperFallback(context, path,setWallpaperScreen);
            }
        }else {
            // Any other value, such as FLAG_SYSTEM alone, is written directly through
            // WallpaperManager.
            setWallpaperFallback(context, path,setWallpaperScreen);
        }


    }

    /**
     * Unlike the vendor launches, this route tells the user the result with a toast.
     */
    private static void setWallpaperFallback(Context context, String path,int setWallpaperScreen) {
        if (WallpaperUtil.setWallpaperPrivate(context, path,setWallpaperScreen)) {
            MessageToaster.show(context, StringIds.set_wallpaper_success);
        } else {
            MessageToaster.show(context, StringIds.set_wallpaper_failed);
        }
    }
}
