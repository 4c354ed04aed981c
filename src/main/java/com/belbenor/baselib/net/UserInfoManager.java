/*
 * Holds the single current user in memory, persists it to the "UserInfo.cache" file and tells
 * observers when it changes. Construction loads the cache and takes its first entry as the current
 * user. setUserInfo replaces the one-element list, saves it and optionally notifies, while clear
 * empties both list and current user, saves and notifies. A free-matting counter is kept alongside
 * in preferences.
 */
package com.belbenor.baselib.net;

import android.content.Context;

import com.pelnemex.common.PreferenceUtils;
import com.pelnemex.common.storage.CacheStorage;
import com.belbenor.baselib.account.bean.UserInfo;
import com.belbenor.baselib.init.GlobalApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class UserInfoManager extends Observable {
    private List<UserInfo> userInfos = new ArrayList<>();
    private UserInfo currentUser = null;
    private Context context;
    /**
     * -1 means the count has not been read yet; getFreeMattingCount loads it from preferences on
     * first use, and a stored negative value makes it read again on every call.
     */
    private int freeMattingCount = -1;

    private UserInfoManager(){
        loadCache();
    }

    public static UserInfoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void loadCache(){
        context =  GlobalApplication.getContext();
        List<UserInfo> infos = CacheStorage.read(context, "UserInfo.cache");
        if(infos != null && infos.size() > 0)
        {
            userInfos.addAll(infos);
            currentUser = infos.get(0);
        }
    }

    private boolean saveCache(){
        return CacheStorage.save(context, userInfos, "UserInfo.cache");
    }

    public void clear(){
        userInfos.clear();
        currentUser = null;
        saveCache();
        setChanged();
        notifyObservers();
    }

    public int getFreeMattingCount(){
        if(freeMattingCount < 0)
        {
            freeMattingCount = PreferenceUtils.getInt(context, "FreeMattingCount");
        }
        return freeMattingCount;
    }

    public UserInfo getUserInfo(){
        return currentUser;
    }

    public boolean canUseFreeMatting(){
        return getFreeMattingCount() > 0;
    }

    /**
     * Being logged in needs both a current record and its nested user, so a record that holds only
     * tokens counts as logged out.
     */
    public boolean isLogin(){
        return currentUser != null && currentUser.getUser() != null;
    }

    /**
     * A null info leaves the stored user unchanged but still notifies observers when notify is
     * true.
     */
    public void setUserInfo(UserInfo info, boolean notify) {
        if (info != null) {
            userInfos.clear();
            userInfos.add(info);
            currentUser = info;
            saveCache();
        }

        if(notify) {
            setChanged();
            notifyObservers();
        }
    }

    public void setFreeMattingCount(int freeMattingCount){
        this.freeMattingCount = freeMattingCount;
        PreferenceUtils.putInt(context, "FreeMattingCount", this.freeMattingCount);
    }

    private static class SingletonHolder {
        public static final UserInfoManager INSTANCE = new UserInfoManager();
    }
}
