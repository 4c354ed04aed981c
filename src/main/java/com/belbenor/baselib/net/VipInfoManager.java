/*
 * Holds the current VIP record in memory, persists it to "VipInfo.cache" and notifies observers on
 * change, using the same one-element list and cache loading as UserInfoManager. Access checks
 * combine the record's VIP flag, its deadline in epoch seconds and its recharge balance. With no
 * record, every check returns false, zero or empty text.
 */
package com.belbenor.baselib.net;

import android.content.Context;

import com.pelnemex.common.date.DateFormatter;
import com.pelnemex.common.storage.CacheStorage;
import com.belbenor.baselib.account.bean.VipInfo;
import com.belbenor.baselib.account.bean.VipUser;
import com.belbenor.baselib.init.GlobalApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class VipInfoManager extends Observable {
    private List<VipInfo> vipInfos = new ArrayList<>();
    private VipInfo currentVip = null;
    private Context context;

    private VipInfoManager(){
        loadCache();
    }

    public static VipInfoManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void loadCache(){
        context =  GlobalApplication.getContext();
        List<VipInfo> infos = CacheStorage.read(context, "VipInfo.cache");
        if(infos != null && infos.size() > 0)
        {
            vipInfos.addAll(infos);
            currentVip = infos.get(0);
        }
    }

    private boolean saveCache(){
        return CacheStorage.save(context, vipInfos, "VipInfo.cache");
    }

    public void clear(){
        vipInfos.clear();
        currentVip = null;
        saveCache();
        setChanged();
        notifyObservers();
    }

    public long getBalance(){
        if(currentVip == null)
        {
            return 0;
        }

        return currentVip.getBalance();
    }

    /**
     * The deadline is in seconds, so it is multiplied by 1000 before formatting; a zero or
     * negative deadline gives an empty string.
     */
    public String getVipDeadlineText(){
        if(currentVip != null && currentVip.getVip_deadline() > 0)
        {
            return DateFormatter.format(currentVip.getVip_deadline() * 1000L, "yyyy-MM-dd");
        }

        return "";
    }

    public boolean hasValidVip(){
        return isVip() && isNotExpired();
    }

    /**
     * True with any positive balance, even when the VIP flag is off or the deadline has passed.
     */
    public boolean hasPaidAccess(){
        return getBalance() > 0 || hasValidVip();
    }

    /**
     * Compares the current time in milliseconds with the deadline seconds times 1000; e.g. a
     * deadline of 1,000,000 s becomes 1,000,000,000 ms, and the check holds up to and including
     * that instant.
     */
    public boolean isNotExpired(){
        if(currentVip == null)
        {
            return false;
        }

        long deadlineTime = currentVip.getVip_deadline() * 1000L;
        long currentTime = System.currentTimeMillis();
        return currentTime <= deadlineTime;
    }

    public boolean isVip(){
        return currentVip != null && currentVip.isIs_vip();
    }

    public void setVipInfo(VipInfo info, boolean notify) {
        if (info != null) {
            vipInfos.clear();
            vipInfos.add(info);
            currentVip = info;
            saveCache();
        }

        if(notify) {
            setChanged();
            notifyObservers();
        }
    }

    public void setVipInfoFromJson(String vipJson){
        setVipInfo(VipInfo.parse2Bean(vipJson), true);
    }

    /**
     * Re-saves the current record, so in-memory edits such as those from updateBalance are written
     * to the cache; with no record it only notifies, and only if asked.
     */
    public void refreshVipInfo(boolean notify){
        setVipInfo(currentVip, notify);
    }

    /**
     * Derives consumed as total minus the new balance, e.g. a total of 100 and a balance of 30
     * give 70 consumed, and writes both values to the record and to its nested user. Nothing is
     * saved or announced here. Returns false only when there is no current record.
     */
    public boolean updateBalance(long balance){
        VipInfo vipInfo = currentVip;
        if(vipInfo == null)
        {
            return false;
        }

        long total = vipInfo.getTotal();
        vipInfo.getConsumed();
        long consumed = total - balance;
        vipInfo.setBalance(balance);
        vipInfo.setConsumed(consumed);

        VipUser vipUser = vipInfo.getUserinfo();
        if(vipUser != null)
        {
            vipUser.setRecharge_balance(balance);
            vipUser.setRecharge_consumed(consumed);
        }

        return true;
    }

    private static class SingletonHolder {
        public static final VipInfoManager INSTANCE = new VipInfoManager();
    }
}
