package com.belbenor.baselib.util;

import android.os.Environment;
import android.util.Log;

import com.pelnemex.common.logger.Logger;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {
    /**
     * The gallery's camera album, where saved wallpapers go.
     */
    public static final String ALBUM_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera";
    /**
     * Where edited pictures are saved.
     */
    public static final String SAVE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();

    /**
     * Recursively delete a directory
     *
     * @param file file
     */
    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                file.delete();
            } else {
                for (File temp : files) {
                    deleteRecursively(temp);
                }
                file.delete();
            }
        }
    }

    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }

        if (file.exists()) {
            boolean deleted = file.delete();
            if (!deleted) {
                return false;
            }
        }

        if (!ensureDirectory(file.getParentFile())) {
            return false;
        }

        boolean value = false;
        try {
            value = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Make sure the target directory exists
     *
     * @param dir dir
     * @return whether the directory exists
     */
    public static boolean ensureDirectory(File dir) {
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    /**
     * Reads a JSON file into an object
     *
     * @param path path
     * @return json object
     */
    public static <T> T readJson(String path, Class<T> clazz) {
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path)))) {
            String readLine;
            while ((readLine = reader.readLine()) != null) {
                content.append(readLine);
            }
            String json = content.toString();
            return new Gson().fromJson(json, clazz);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unzips a file
     *
     * @param zipPath              path of the zip file
     * @param zipDecompressionPath    Compressed target file directory
     * @return Return file path after decompression
     */
    public static List<String> unzip(String zipPath, String zipDecompressionPath) {
        List<String> fileList = new ArrayList<>();
        Log.e("", "路径 ：" + zipPath);
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            String targetRoot = new File(zipDecompressionPath).getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String entryName = zipEntry.getName();
                String zipFilePath = zipDecompressionPath + File.separator + entryName;
                // skip entries that would end up outside the target directory
                if (!new File(zipFilePath).getCanonicalPath().startsWith(targetRoot)) {
                    continue;
                }
                //Unzip file
                if (zipEntry.isDirectory()) {
                    //If it is a folder, first create a corresponding folder
                    Log.e("", "正在创建解压目录 - " + entryName);
                    File entryDir = new File(zipFilePath);
                    if (!entryDir.exists()) {
                        entryDir.mkdirs();
                    }
                } else {
                    //Otherwise, create the corresponding file
                    Log.e("", "正在创建解压文件 - " + entryName);
                    String outPutPath = zipFilePath.substring(0, zipFilePath.lastIndexOf("/"));
                    fileList.add(zipFilePath);
                    File file = new File(outPutPath);
                    //If the output directory does not exist, create the output directory
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(zipDecompressionPath+"/"+entryName));
                         BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(zipEntry))) {
                        int readContent;
                        byte[] buff = new byte[1024];
                        while ((readContent = bis.read(buff)) != -1) {
                            bos.write(buff, 0, readContent);
                        }
                    }
                }
            }
            zipFile.close();
        } catch (IOException e) {
            Logger.e(e, "fail to unzip file");
        }
        return fileList;
    }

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
