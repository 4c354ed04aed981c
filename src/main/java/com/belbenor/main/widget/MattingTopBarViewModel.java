package com.belbenor.main.widget;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.LifecycleOwner;

import com.trello.rxlifecycle2.LifecycleProvider;

import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * Top bar of the matting and adjust-dimension screens (main_matting_top_layout): back icon, save
 * button, the matting title and the edit buttons, each shown through its flag.
 */
public class MattingTopBarViewModel extends BaseViewModel {
    public ObservableBoolean topBarVisible = new ObservableBoolean(true);
    public ObservableBoolean mattingTitleVisible = new ObservableBoolean(true);
    public ObservableBoolean editButtonsVisible = new ObservableBoolean(false);
    public ObservableBoolean showSave = new ObservableBoolean(true);
    public ObservableBoolean showBack = new ObservableBoolean(true);
    public ObservableBoolean buttonsEnabled = new ObservableBoolean(true);

    private View.OnClickListener backClickListener;
    private View.OnClickListener retryClickListener;
    private View.OnClickListener saveClickListener;
    private View.OnClickListener cancelClickListener;

    public MattingTopBarViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Ties the model to the screen's lifecycle, as BaseActivity does for the screen's own model.
     */
    public void bindLifecycle(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
        if (owner instanceof LifecycleProvider) {
            injectLifecycleProvider((LifecycleProvider) owner);
        }
    }

    public void setBackClickListener(View.OnClickListener listener) {
        this.backClickListener = guard(listener);
    }

    public void setRetryClickListener(View.OnClickListener listener) {
        this.retryClickListener = listener;
    }

    public void setSaveClickListener(View.OnClickListener listener) {
        this.saveClickListener = guard(listener);
    }

    /**
     * Kept for the adjust screen's call; no view of the bar reads the cancel listener.
     */
    public void setCancelClickListener(View.OnClickListener listener) {
        this.cancelClickListener = guard(listener);
    }

    /**
     * While disabled, the bar's buttons ignore taps.
     */
    public void setButtonsEnabled(boolean enabled) {
        buttonsEnabled.set(enabled);
    }

    private View.OnClickListener guard(final View.OnClickListener listener) {
        if (listener == null) {
            return null;
        }
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonsEnabled.get()) {
                    listener.onClick(v);
                }
            }
        };
    }

    public View.OnClickListener getBackClickListener() {
        return backClickListener;
    }

    public View.OnClickListener getRetryClickListener() {
        return retryClickListener;
    }

    public View.OnClickListener getSaveClickListener() {
        return saveClickListener;
    }
}
