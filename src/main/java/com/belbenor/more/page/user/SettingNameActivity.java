/*
 * Lets the user edit the nickname. A text watcher shows a live character count, and the field is
 * filled with the current nickname when the user is logged in. The toolbar's Save action checks
 * the length and the daily limit through SettingNameViewModel before calling updateNickname.
 * Changes to loading and saveSuccess drive a loading dialog and toasts, and a successful save also
 * closes the screen.
 */
package com.belbenor.more.page.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;

import androidx.databinding.Observable;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.common.toast.MessageToaster;
import com.belbenor.baselib.account.bean.UserInfo;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.more.BindingVariables;
import com.belbenor.more.ColorIds;
import com.belbenor.more.DrawableIds;
import com.belbenor.more.LayoutIds;
import com.belbenor.more.MoreStrings;
import com.belbenor.more.databinding.MoreActivitySettingNameBinding;
import com.belbenor.more.dialog.LoadingDialog;
import com.belbenor.more.widget.ToolBarViewModel;

import me.goldze.mvvmhabit.base.BaseActivity;

@Route(path = "/more/settingName")
public class SettingNameActivity extends BaseActivity<MoreActivitySettingNameBinding, SettingNameViewModel> {

    /**
     * Created on the first change of loading and reused after that.
     */
    private LoadingDialog loadingDialog;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return LayoutIds.MORE_ACTIVITY_SETTING_NAME;
    }

    @Override
    public int initVariableId() {
        return BindingVariables.VIEW_MODEL;
    }

    @Override
    public void initViewObservable() {
        viewModel.loading.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(SettingNameActivity.this);
                }

                if (viewModel.loading.get()) {
                    loadingDialog.show();
                } else {
                    loadingDialog.cancel();
                }
            }
        });

        // A success shows a toast and closes the screen; a failure shows a toast and keeps the
        // screen open so the user can retry.
        viewModel.saveSuccess.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (viewModel.saveSuccess.get()) {
                    MessageToaster.show(SettingNameActivity.this, MoreStrings.SAVE_SUCCESS);
                    finish();
                } else {
                    MessageToaster.show(SettingNameActivity.this, MoreStrings.SAVE_FAILED);
                }
            }
        });

        binding.clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts UTF-16 chars, so a character outside the Basic Multilingual Plane counts
                // as two.
                int length = s.toString().length();

                SpannableString spanString = new SpannableString(String.format(getString(MoreStrings.NAME_COUNT_FORMAT), length));
                // colour the digits of the current length
                ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.parseColor("#EF5858"));
                // The end index equals the digit count: 7 gives [0,1) and 15
                // gives [0,2). This assumes the formatted text starts with the count.
                spanString.setSpan(fcsRed, 0, String.valueOf(length).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                binding.nameText.setText(spanString);
            }
        });

        // Pre-fills only when info and user exist and isLogin is true. setText fires
        // afterTextChanged, so the counter shows the starting length; otherwise the counter stays
        // empty until the user types.
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null && userInfo.getUser() != null && UserInfoManager.getInstance().isLogin()) {
            // A null nickname becomes an empty string.
            binding.clearEditText.setText(userInfo.getUser().getNickname() != null
                    ? String.valueOf(userInfo.getUser().getNickname()) : ""
            );
        }
    }

    @Override
    public SettingNameViewModel initViewModel() {
        ToolBarViewModel toolBarViewModel = ViewModelProviders.of(this).get(ToolBarViewModel.class);
        toolBarViewModel.init(this);
        toolBarViewModel.setBackIcon(true, DrawableIds.BACK_ICON);
        toolBarViewModel.setOnBackListener(new ToolBarViewModel.OnBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        toolBarViewModel.setTitle(getString(MoreStrings.SETTING_NAME_TITLE));
        toolBarViewModel.setRightText(getString(MoreStrings.SAVE), new ToolBarViewModel.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Counts the same chars as the counter; lengths 4 to 20 pass, so 3 or 21 shows the
                // length toast.
                if (binding.clearEditText.length() < 4 || binding.clearEditText.length() > 20) {
                    MessageToaster.show(SettingNameActivity.this, MoreStrings.NAME_LENGTH_INVALID);
                } else {
                    // The daily limit is checked before any network call. Only a successful save
                    // is recorded, so a failed save does not use up an attempt.
                    if (viewModel.canSaveName()) {
                        viewModel.updateNickname(binding.clearEditText.getText().toString());
                    } else {
                        MessageToaster.show(SettingNameActivity.this, MoreStrings.TOO_MANY_CHANGES);
                    }
                }
            }
        });

        // Binds the toolbar so its title, back icon and Save text appear in the layout.
        binding.setToolBar(toolBarViewModel);
        binding.toolbarBinding.toolbarLayout.setBackgroundColor(getResources().getColor(ColorIds.TOOLBAR_BACKGROUND));
        return super.initViewModel();
    }
}
