// Stands in for MVVMHabit's (me.goldze.mvvmhabit) ToastUtils: only the members the app calls.
package me.goldze.mvvmhabit.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static Handler sHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 安全地显示短时吐司
     */
    public static void showShort(final CharSequence text) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the library, no toast still showing is cancelled first.
                Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
