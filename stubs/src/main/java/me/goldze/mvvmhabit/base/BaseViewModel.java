// Stands in for MVVMHabit's (me.goldze.mvvmhabit) BaseViewModel: only the members the app calls.
package me.goldze.mvvmhabit.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.lang.ref.WeakReference;

public class BaseViewModel extends AndroidViewModel implements LifecycleObserver {
    //弱引用持有
    private WeakReference<LifecycleProvider> lifecycle;
    private MaterialDialog dialog;

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 注入RxLifecycle生命周期 (the screen that owns this view model)
     */
    public void injectLifecycleProvider(LifecycleProvider lifecycle) {
        this.lifecycle = new WeakReference<>(lifecycle);
    }

    public LifecycleProvider getLifecycleProvider() {
        return lifecycle == null ? null : lifecycle.get();
    }

    /**
     * The Activity of the screen this view model is bound to, or null when none is attached.
     */
    public Activity getActivity() {
        LifecycleProvider provider = getLifecycleProvider();
        if (provider instanceof Activity) {
            return (Activity) provider;
        }
        if (provider instanceof Fragment) {
            return ((Fragment) provider).getActivity();
        }
        return null;
    }

    /**
     * The owning Activity where one is attached (dialogs are built on it), else the Application.
     */
    public Context getContext() {
        Activity activity = getActivity();
        return activity != null ? activity : getApplication();
    }

    public void showDialog(String title) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        dialog = new MaterialDialog.Builder(activity)
                .title(title)
                .progress(true, 0)
                .canceledOnTouchOutside(false)
                .show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    public void registerRxBus() {
    }

    public void removeRxBus() {
    }
}
