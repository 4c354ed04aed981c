package com.belbenor.baselib.util;

import android.os.Environment;

import com.pelnemex.common.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Public picture folders and copying a file into one of them.
 */
public class FileUtils2 {
    /**
     * The gallery's camera album, where saved wallpapers go.
     */
    public static final String ALBUM_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera";
    /**
     * Where edited pictures are saved.
     */
    public static final String SAVE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();

    /**
     * Copies srcPath into destDir under the same file name.
     *
     * @return the path of the copy, or null when the copy failed
     */
    public static String copyFile(String srcPath, String destDir) {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return null;
        }
        File dir = new File(destDir);
        if (!FileUtils.ensureDirectory(dir)) {
            return null;
        }
        File dest = new File(dir, src.getName());
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return dest.getAbsolutePath();
        } catch (Exception e) {
            Logger.e(e, "FileUtils2 copyFile exception");
            dest.delete();
            return null;
        }
    }
}
