/*
 * Keeps one LiveData-backed channel per name in a process-wide bus; a channel is created on the
 * first request for its name and the same one is returned every time after. A value posted from
 * any thread is passed to a main-looper Handler and then stored with setValue, so observers
 * receive it on the main thread. Because LiveData keeps its last value, an observer that
 * subscribes later still receives the most recent one.
 */
package app.event;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局事件总线，基于 LiveData 实现。
 */
public final class LiveEventBus {

    /**
     * The HashMap is not thread-safe by itself; every access goes through the synchronized
     * getTypedChannel.
     */
    private final Map<String, StickyChannel<Object>> channels = new HashMap<>();

    private static class BusHolder {
        private static final LiveEventBus instance = new LiveEventBus();
    }

    public static LiveEventBus getInstance() {
        return BusHolder.instance;
    }

    private LiveEventBus() {}

    public BusChannel<Object> getChannel(String name) {
        return getTypedChannel(name, Object.class);
    }

    /**
     * The type argument is used only for the unchecked cast, so asking for the same name with
     * different types returns the same channel object.
     */
    public synchronized <T> BusChannel<T> getTypedChannel(String name, Class<T> type) {
        if (!channels.containsKey(name)) {
            StickyChannel<Object> channel = new StickyChannel<>(name);
            channels.put(name, channel);
        }
        return (BusChannel<T>) channels.get(name);
    }

    // ---- 接口 ----

    public interface BusChannel<T> {
        void setValue(T value);
        void postDelayed(T value, long delayMillis);
    }

    // ---- 内部实现 ----

    private static class StickyChannel<T> extends MutableLiveData<T> implements BusChannel<T> {

        private Handler handler;

        private StickyChannel(String name) {
            super();
            // Bound to the main looper, so each Poster calls setValue on the main thread whichever
            // thread posted it.
            handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void postDelayed(T value, long delayMillis) {
            handler.postDelayed(new Poster(value), delayMillis);
        }

        @Override
        public void postValue(T value) {
            // Overridden so that each posted value gets its own Handler message and every one is
            // set in order, where MutableLiveData's own postValue would keep only the latest of
            // several pending values.
            handler.post(new Poster(value));
        }

        private class Poster implements Runnable {
            private Object value;

            public Poster(@NonNull Object value) {
                this.value = value;
            }

            @Override
            public void run() {
                StickyChannel.this.setValue((T) this.value);
            }
        }
    }
}
