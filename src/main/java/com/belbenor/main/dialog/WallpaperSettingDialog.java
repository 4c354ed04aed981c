/*
 * Inflates a four-option wallpaper target sheet. Each of the three target rows closes the dialog
 * and hands its WallpaperManager flag value to the listener. The cancel row only closes the dialog
 * and never calls the listener.
 */
package com.belbenor.main.dialog;

import android.app.WallpaperManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belbenor.main.R;

/**
 * Asks which screen gets the wallpaper. The option handed to the listener is the WallpaperManager
 * flag: FLAG_SYSTEM for the home screen, FLAG_LOCK for the lock screen, both for both.
 */
public class WallpaperSettingDialog extends DialogFragment {

    public interface OptionListener {
        void onOptionSelected(int option);
    }

    private OptionListener listener;

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, as a DialogFragment view must be; the
        // fragment attaches it.
        View view = inflater.inflate(R.layout.wallpaper_setting_dialog, container, false);
        bindOption(view.findViewById(R.id.setting_home), WallpaperManager.FLAG_SYSTEM);
        bindOption(view.findViewById(R.id.setting_lock), WallpaperManager.FLAG_LOCK);
        // The flags are bits, so OR gives both: FLAG_SYSTEM 1 and FLAG_LOCK 2 combine to 3.
        bindOption(view.findViewById(R.id.setting_both), WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
        view.findViewById(R.id.setting_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    /**
     * Shared by the three target rows. The option is captured as final so the click handler can
     * pass it on later.
     */
    private void bindOption(View optionView, final int option) {
        optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the save dialog, the dialog closes before the listener runs. A null
                // listener means the click only closes the dialog.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onOptionSelected(option);
                }
            }
        });
    }
}
