/*
 * Holds the observable fields the user layout binds to, which UserFragment.refreshUserView updates
 * through the setters. loggedIn starts false and the avatar resource starts as the default avatar.
 */
package com.belbenor.more.page.user;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.belbenor.more.MoreResources;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class UserViewModel extends BaseViewModel {
    private ObservableField<Boolean> loggedIn = new ObservableField<>(Boolean.FALSE);
    private ObservableField<Integer> avatarRes = new ObservableField<>();
    private ObservableField<String> avatarUrl = new ObservableField<>();
    /**
     * Has no setter, so it keeps the default avatar background value for the view model's
     * lifetime.
     */
    private ObservableField<Integer> bgColorRes = new ObservableField<>(MoreResources.defaultAvatarBackground);
    private ObservableField<String> nickname = new ObservableField<>();
    public UserViewModel(@NonNull Application application) {
        super(application);
        // Set in the constructor so a view bound before the first refresh already shows the
        // default avatar.
        avatarRes.set(MoreResources.defaultAvatar);
    }

    public ObservableField<Boolean> getLoggedIn() {
        return loggedIn;
    }

    public ObservableField<Integer> getBgColorRes() {
        return bgColorRes;
    }

    public ObservableField<Integer> getAvatarRes() {
        return avatarRes;
    }

    public ObservableField<String> getAvatarUrl() {
        return avatarUrl;
    }

    public ObservableField<String> getNickname() {
        return nickname;
    }

    public void setLoggedIn(boolean value) {
        loggedIn.set(value);
    }

    public void setAvatarRes(int resId) {
        avatarRes.set(resId);
    }

    public void setAvatarUrl(String url) {
        avatarUrl.set(url);
    }

    public void setNickname(String text) {
        nickname.set(text);
    }
}
