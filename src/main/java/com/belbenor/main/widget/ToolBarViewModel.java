/*
 * Holds the toolbar's bindable state (title, right text, back visibility, hint, icon and
 * background resource) and exposes click commands for a data-bound layout. The layout reads the
 * ObservableFields and fires the BindingCommands; callers push values through the setters and
 * register listeners. Each command forwards to its listener only when one is set, so a click
 * before registration does nothing.
 */
package com.belbenor.main.widget;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;

/**
 * @Desc toolbar
 */
public class ToolBarViewModel extends BaseViewModel {

    private ObservableField<Boolean> backVisible = new ObservableField<>();
    public ObservableField<String> title = new ObservableField<>();
    private ObservableField<String> hint = new ObservableField<>();
    public ObservableField<String> rightText = new ObservableField<>();
    public ObservableField<Integer> backgroundRes = new ObservableField<>();
    private ObservableField<Integer> rightIconRes = new ObservableField<>();
    private BackListener backListener;
    private RightTextListener rightTextListener;
    private IconListener iconListener;
    private ConfirmListener confirmListener;

    public ToolBarViewModel(@NonNull Application application) {
        super(application);
        // Seeding the background here gives the bound layout a value before any caller sets one;
        // backgroundRes is public, so callers can replace it later.
        backgroundRes.set(com.belbenor.main.MainResourceIds.default_background);
    }

    public void setIconListener(IconListener iconListener) {
        this.iconListener = iconListener;
    }

    /**
     * Text and listener are set together, and each call replaces the previous listener; passing a
     * null listener keeps the text visible but makes taps do nothing.
     */
    public void setRightText(String rightText, RightTextListener listener) {
        this.rightText.set(rightText);
        this.rightTextListener = listener;
    }

    /**
     * Until this is first called, backVisible holds null, because the field starts empty.
     */
    public void setBackVisible(boolean visible) {
        this.backVisible.set(visible);
    }

    public void setTitle(String title) {
        this.title.set(title);
    }

    /**
     * The getters return the live field rather than its value, so the binding keeps observing it.
     * hint and rightIconRes have no setters here and are changed through the returned field.
     */
    public ObservableField<Boolean> getBackVisible() {
        return backVisible;
    }

    public ObservableField<String> getHint() {
        return hint;
    }

    public ObservableField<Integer> getRightIconRes() {
        return rightIconRes;
    }

    /**
     * The listener is read when the click happens, not when the command is built, so listeners set
     * after construction are still reached.
     */
    public BindingCommand backCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            if (backListener != null) {
                backListener.onClick();
            }
        }
    });

    public BindingCommand rightTextCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            if (rightTextListener != null) {
                rightTextListener.onClick();
            }
        }
    });

    public BindingCommand iconCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            if (iconListener != null) {
                iconListener.onClick();
            }
        }
    });

    public BindingCommand confirmCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            if (confirmListener != null) {
                confirmListener.onClick();
            }
        }
    });

    public interface BackListener {
        void onClick();
    }

    public interface IconListener {
        void onClick();
    }

    public interface RightTextListener {
        void onClick();
    }

    public interface ConfirmListener {
        void onClick();
    }
}
