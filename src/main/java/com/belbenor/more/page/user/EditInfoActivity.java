/*
 * Shows the logged-in user's avatar and nickname and sends each edit to another screen or to the
 * view model. initViewObservable links the view model's loading and saveSuccess flags to a loading
 * dialog and toasts. It also sets click handlers that open the photo picker, the nickname screen,
 * the unregister screen or a logout confirmation, and registers an observer on UserInfoManager
 * that reloads the profile on the main thread. A picked photo returns through onActivityResult and
 * goes to EditInfoViewModel.updateAvatar. initViewModel builds the toolbar before the base view
 * model is returned, and onDestroy removes the observer.
 */
package com.belbenor.more.page.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.common.MainHandler;
import com.pelnemex.common.toast.MessageToaster;
import com.belbenor.baselib.account.bean.UserInfo;
import com.belbenor.baselib.arouter.RouterInstance;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.baselib.net.VipInfoManager;
import com.belbenor.more.BindingVariables;
import com.belbenor.more.ColorIds;
import com.belbenor.more.DrawableIds;
import com.belbenor.more.LayoutIds;
import com.belbenor.more.MoreStrings;
import com.belbenor.more.databinding.MoreActivityEditInfoBinding;
import com.belbenor.more.dialog.AccountCancelDialog;
import com.belbenor.more.dialog.LoadingDialog;
import com.belbenor.more.widget.ToolBarViewModel;
import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.animation.ZoomExit.ZoomInExit;

import java.util.Observer;

import me.goldze.mvvmhabit.base.BaseActivity;

@Route(path = "/more/editInfo")
public class EditInfoActivity extends BaseActivity<MoreActivityEditInfoBinding, EditInfoViewModel> {

    /**
     * Created on the first change of loading, then reused for every later show and cancel.
     */
    private LoadingDialog loadingDialog;

    /**
     * Kept so onDestroy can remove this same instance from UserInfoManager; it is null again once
     * removed.
     */
    private Observer userInfoObserver;

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return LayoutIds.MORE_ACTIVITY_EDIT_INFO;
    }

    @Override
    public int initVariableId() {
        return BindingVariables.VIEW_MODEL;
    }

    @Override
    public void initViewObservable() {
        binding.secondaryAvatarView.setBorderColor(getResources().getColor(ColorIds.BORDER_COLOR));
        // No dialog exists until loading first changes; after that the same dialog is shown on
        // true and cancelled on false.
        viewModel.loading.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(EditInfoActivity.this);
                }

                if (viewModel.loading.get()) {
                    loadingDialog.show();
                } else {
                    loadingDialog.cancel();
                }
            }
        });

        // Runs on every change to saveSuccess, including the forced notification the view model
        // sends on failure, so a failed save still shows a toast when the flag was already false.
        viewModel.saveSuccess.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (viewModel.saveSuccess.get()) {
                    MessageToaster.show(EditInfoActivity.this, MoreStrings.SAVE_SUCCESS);
                } else {
                    MessageToaster.show(EditInfoActivity.this, MoreStrings.SAVE_FAILED);
                }
            }
        });

        binding.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("pickerBackground", true);
                // The request code passed here must match the one onActivityResult checks, or the
                // picked path is ignored.
                RouterInstance.goWithResult(EditInfoActivity.this, "/main/photo", bundle, 2457);
            }
        });

        binding.infoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("pickerBackground", true);
                // Launches the same picker as the avatar click with the same request code, so both
                // entry points end in one upload path.
                RouterInstance.goWithResult(EditInfoActivity.this, "/main/photo", bundle, 2457);
            }
        });

        binding.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterInstance.go("/more/settingName");
            }
        });

        binding.hintTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a confirmation dialog first; nothing is cleared until the user confirms.
                showLogoutDialog();
            }
        });

        binding.phoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterInstance.go("/more/unregister");
            }
        });

        // The refresh is posted through MainHandler so that view and binding updates run on the
        // main thread, whatever thread UserInfoManager notifies from.
        userInfoObserver = new Observer() {
            @Override
            public void update(java.util.Observable o, Object arg) {
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        updateUserInfo();
                    }
                });
            }
        };
        UserInfoManager.getInstance().addObserver(userInfoObserver);

        // Fills the screen once now, because the observer only reacts to later changes.
        updateUserInfo();
    }

    /**
     * Posted refreshes can arrive after the activity starts finishing, so these are skipped. With
     * no cached info, no user, or isLogin false, the default avatar is shown and loggedIn is
     * cleared; otherwise the avatar URL and nickname go into the view model.
     */
    private void updateUserInfo() {
        if (isFinishing()) {
            return;
        }
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo == null || userInfo.getUser() == null || !UserInfoManager.getInstance().isLogin()) {
            binding.avatarView.setImageResource(DrawableIds.DEFAULT_AVATAR);
            viewModel.loggedIn.set(false);
        } else {
            viewModel.avatarUrl.set(userInfo.getUser().getAvatar());
            viewModel.nickname.set(userInfo.getUser().getNickname());
            viewModel.loggedIn.set(true);
        }
    }

    /**
     * The delay is in milliseconds on the main handler; the isFinishing check stops a second
     * finish if the user has already left.
     */
    private void finishDelayed(int delay) {
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    finish();
                }
            }
        }, delay);
    }

    /**
     * On confirm, the user and VIP caches are cleared, the dialog is dismissed, and the screen
     * closes 1200 ms later.
     */
    private void showLogoutDialog() {
        AccountCancelDialog accountCancelDialog = new AccountCancelDialog(EditInfoActivity.this);
        accountCancelDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoManager.getInstance().clear();
                VipInfoManager.getInstance().clear();
                accountCancelDialog.dismiss();
                finishDelayed(1200);
            }
        });

        accountCancelDialog
                .showAnim(new BounceEnter())
                .dismissAnim(new ZoomInExit())
                .widthScale(0.8f)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result for the picker's request code with result code 0 and a non-empty "path"
        // extra starts an upload; every other result is ignored.
        if (requestCode == 2457 && resultCode == 0) {
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("path"))) {
                viewModel.updateAvatar(data.getStringExtra("path"));
            }
        }
    }

    /**
     * Sets up and binds the toolbar (back icon that finishes the screen, title, background
     * colour), then returns the base class's view model unchanged.
     */
    @Override
    public EditInfoViewModel initViewModel() {
        ToolBarViewModel toolBarViewModel = ViewModelProviders.of(this).get(ToolBarViewModel.class);
        toolBarViewModel.init(this);
        toolBarViewModel.setBackIcon(true, DrawableIds.BACK_ICON);
        toolBarViewModel.setOnBackListener(new ToolBarViewModel.OnBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        toolBarViewModel.setTitle(getString(MoreStrings.EDIT_INFO_TITLE));
        binding.setToolBarViewModel(toolBarViewModel);
        binding.toolbarBinding.toolbarLayout.setBackgroundColor(getResources().getColor(ColorIds.TOOLBAR_BACKGROUND));
        return super.initViewModel();
    }

    @Override
    protected void onDestroy() {
        // Removes the observer so UserInfoManager no longer holds this activity after destroy;
        // setting it to null makes a repeat call do nothing.
        if (userInfoObserver != null) {
            UserInfoManager.getInstance().deleteObserver(userInfoObserver);
            userInfoObserver = null;
        }
        super.onDestroy();
    }
}
