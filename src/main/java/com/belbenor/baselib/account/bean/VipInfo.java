/*
 * Holds a member's balance and membership state and builds it from JSON text. parse2Bean first
 * reads the text with fastjson only to pull out the "recharge" entry as a string. It then hands
 * that string to Gson, which fills the fields of a new VipInfo by matching JSON keys to the field
 * names as written, such as vip_deadline.
 */
package com.belbenor.baselib.account.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.Serializable;

public class VipInfo implements Serializable {
    /**
     * Fixed version for Java serialization; changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Field names stay in snake case because Gson matches them against JSON keys; renaming a field
     * stops that key from being read.
     */
    private long balance;
    private long consumed;
    private long total;
    private long recharge_vip_balance;
    private long vip_deadline;
    private int vip;
    private boolean is_recharge_vip;
    private boolean is_vip;
    private VipUser userinfo;
    private int vip_period_type;
    private long ali_execute_time;
    private int ali_agree_status;

    /**
     * Returns null for null or empty input, for text without a non-empty "recharge" value, and for
     * any parse failure, whose stack trace is printed. For example, {"recharge":"{\"balance\":5}"}
     * gives balance 5 with every other field at its default.
     */
    public static VipInfo parse2Bean(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject obj = JSON.parseObject(jsonStr);
            String reviseString = obj.getString("recharge");

            if (!TextUtils.isEmpty(reviseString)) {
                Gson gson = new Gson();
                VipInfo ss = gson.fromJson(reviseString, VipInfo.class);
                return ss;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getAli_agree_status() {
        return ali_agree_status;
    }

    public void setAli_agree_status(int ali_agree_status) {
        this.ali_agree_status = ali_agree_status;
    }

    public long getAli_execute_time() {
        return ali_execute_time;
    }

    public void setAli_execute_time(long ali_execute_time) {
        this.ali_execute_time = ali_execute_time;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getConsumed() {
        return consumed;
    }

    public void setConsumed(long consumed) {
        this.consumed = consumed;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getRecharge_vip_balance() {
        return recharge_vip_balance;
    }

    public void setRecharge_vip_balance(long recharge_vip_balance) {
        this.recharge_vip_balance = recharge_vip_balance;
    }

    public long getVip_deadline() {
        return vip_deadline;
    }

    public void setVip_deadline(long vip_deadline) {
        this.vip_deadline = vip_deadline;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public boolean isIs_recharge_vip() {
        return is_recharge_vip;
    }

    public void setIs_recharge_vip(boolean is_recharge_vip) {
        this.is_recharge_vip = is_recharge_vip;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public VipUser getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(VipUser userinfo) {
        this.userinfo = userinfo;
    }

    public int getVip_period_type() {
        return vip_period_type;
    }

    public void setVip_period_type(int vip_period_type) {
        this.vip_period_type = vip_period_type;
    }
}
