package com.pelnemex.common.storage;

import android.content.Context;

import com.pelnemex.common.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Serializable objects kept as files in the app's files folder.
 */
public final class CacheStorage {

    private static final String TAG = "CacheStorage";

    private CacheStorage() {}

    /**
     * The object stored under fileName, or null when there is none or it cannot be read.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T read(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (Exception e) {
            Logger.e(e, TAG + " read " + fileName);
            return null;
        }
    }

    /**
     * Stores value (Serializable) under fileName; false when it could not be written.
     */
    public static synchronized boolean save(Context context, Object value, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
            return true;
        } catch (Exception e) {
            Logger.e(e, TAG + " save " + fileName);
            file.delete();
            return false;
        }
    }
}
