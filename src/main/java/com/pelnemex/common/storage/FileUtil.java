package com.pelnemex.common.storage;

/**
 * File names.
 */
public final class FileUtil {

    private FileUtil() {}

    /**
     * The extension of fileName without the dot; "" when it has none.
     */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        int slash = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        return dot > slash ? fileName.substring(dot + 1) : "";
    }
}
