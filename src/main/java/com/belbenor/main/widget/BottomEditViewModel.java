/*
 * Exposes one BindingCommand per button of the bottom editing bar, and each command posts a
 * LabelItem on the default RxBus whose title names the action. The two cut commands also flip a
 * pair of observable flags that mark which tab is selected, starting with the foreground tab.
 */
package com.belbenor.main.widget;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.belbenor.main.item.LabelItem;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.RxBus;

/**
 * The editing bar of layout_bottom_edit. Keep-subject / keep-background switch the two tabs; every
 * other button is sent as a LabelItem titled by its action, the event form the editor's brush
 * handling reads (TYPE_REVOKE, TYPE_RESTORE ...).
 */
public class BottomEditViewModel extends BaseViewModel {
    /**
     * Exactly one of the two flags is true: they start as true and false, and the cut commands
     * always set them as an opposite pair.
     */
    private final ObservableField<Boolean> cutForeground = new ObservableField<>(true);
    private final ObservableField<Boolean> cutBackground = new ObservableField<>(false);

    public BindingCommand cutForegroundCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            cutForeground.set(true);
            cutBackground.set(false);
            post("TYPE_CUT_FOREGROUND");
        }
    });
    public BindingCommand cutBackgroundCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            cutForeground.set(false);
            cutBackground.set(true);
            post("TYPE_CUT_BACKGROUND");
        }
    });
    /**
     * These commands differ only in the title they post. post fills no other field of the
     * LabelItem, so the title text is all a subscriber can tell the events apart by.
     */
    public BindingCommand undoCommand = command("TYPE_REVOKE");
    public BindingCommand redoCommand = command("TYPE_REDO");
    public BindingCommand restoreCommand = command("TYPE_RESTORE");
    public BindingCommand restoreImgCommand = command("TYPE_RESTORE_IMAGE");
    public BindingCommand smoothEdgeCommand = command("TYPE_SMOOTH_EDGE");
    public BindingCommand leakRepairCommand = command("TYPE_LEAK_REPAIR");
    public BindingCommand saveImgCommand = command("TYPE_SAVE");
    public BindingCommand closeImgCommand = command("TYPE_CLOSE");
    public BindingCommand doubleClickCommand = command("TYPE_DOUBLE_CLICK");
    public BindingCommand reduceCommand = command("TYPE_REDUCE");
    public BindingCommand increaseCommand = command("TYPE_INCREASE");
    public BindingCommand actualSizeCommand = command("TYPE_ACTUAL_SIZE");
    public BindingCommand useBgCommand = command("TYPE_USE_BACKGROUND");
    public BindingCommand useBgImageCommand = command("TYPE_USE_BACKGROUND_IMAGE");
    public BindingCommand transparentImgCommand = command("TYPE_TRANSPARENT");

    public BottomEditViewModel(@NonNull Application application) {
        super(application);
    }

    public ObservableField<Boolean> getCutForeground() {
        return cutForeground;
    }

    public ObservableField<Boolean> getCutBackground() {
        return cutBackground;
    }

    /**
     * The anonymous action captures title, so each call returns a command bound to its own string.
     */
    private BindingCommand command(final String title) {
        return new BindingCommand(new BindingAction() {
            @Override
            public void call() {
                post(title);
            }
        });
    }

    /**
     * A fresh LabelItem is created for each post, so subscribers never share one event object.
     */
    private static void post(String title) {
        LabelItem item = new LabelItem();
        item.title = title;
        RxBus.getDefault().post(item);
    }
}
