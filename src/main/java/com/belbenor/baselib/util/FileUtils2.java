package com.belbenor.baselib.util;

import android.os.Environment;

import com.pelnemex.common.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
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
     * Copies srcPath into destDir under the same file name. When srcPath already lies in destDir
     * nothing is copied and its path is returned.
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
        if (isSameFile(src, dest)) {
            return dest.getAbsolutePath();
        }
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

    private static boolean isSameFile(File a, File b) {
        try {
            return a.getCanonicalPath().equals(b.getCanonicalPath());
        } catch (IOException e) {
            return a.getAbsolutePath().equals(b.getAbsolutePath());
        }
    }
}
