package com.belbenor.more.widget;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.belbenor.more.DrawableIds;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;

/**
 * Toolbar of the more pages (layout more_view_toolbar). The back image shows while backIcon holds
 * a drawable id; 0 hides it.
 */
public class ToolBarViewModel extends BaseViewModel {

    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> subtitle = new ObservableField<>();
    public ObservableField<Integer> rightIcon = new ObservableField<>(0);
    private ObservableField<Integer> backIcon = new ObservableField<>(0);
    private ObservableField<String> rightText = new ObservableField<>();
    private ObservableField<Boolean> panelShown = new ObservableField<>(false);
    private Context context;
    private OnBackListener backListener;
    private OnRightClickListener rightClickListener;

    public ToolBarViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The page the toolbar sits on. Without a back listener the back image finishes it when it is
     * an Activity.
     */
    public void init(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title.set(title);
    }

    public void setShowBackButton(boolean show) {
        setBackIcon(show, DrawableIds.BACK_ICON);
    }

    public void setBackIcon(boolean show, int drawableRes) {
        backIcon.set(show ? drawableRes : 0);
    }

    public void setOnBackListener(OnBackListener listener) {
        this.backListener = listener;
    }

    /**
     * The text and its listener are set together; a null listener shows the text without action.
     */
    public void setRightText(String text, OnRightClickListener listener) {
        this.rightText.set(text);
        this.rightClickListener = listener;
    }

    public ObservableField<Integer> getBackIcon() {
        return backIcon;
    }

    public ObservableField<String> getRightText() {
        return rightText;
    }

    public ObservableField<Boolean> getPanelShown() {
        return panelShown;
    }

    public BindingCommand backClick = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            if (backListener != null) {
                backListener.onBack();
            } else if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    });

    public BindingCommand rightTextClick = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            if (rightClickListener != null) {
                rightClickListener.onRightClick();
            }
        }
    });

    /**
     * No page gives the subtitle or the panel an action, so these stay null and the views take no
     * click.
     */
    public BindingCommand subtitleClick;
    public BindingCommand panelClick;

    public interface OnBackListener {
        void onBack();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }
}
