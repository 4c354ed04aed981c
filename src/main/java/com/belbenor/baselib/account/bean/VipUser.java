package com.belbenor.baselib.account.bean;

import java.io.Serializable;

/**
 * The "userinfo" member of GET /me's recharge: the user as the service keeps it, with its
 * balance figures. Serializable because VipInfo is kept in "VipInfo.cache".
 */
public class VipUser implements Serializable {
    private static final long serialVersionUID = 1L;

    private String user_id;
    private String nickname;
    private String avatar;
    private long recharge_balance;
    private long recharge_consumed;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getRecharge_balance() {
        return recharge_balance;
    }

    public void setRecharge_balance(long recharge_balance) {
        this.recharge_balance = recharge_balance;
    }

    public long getRecharge_consumed() {
        return recharge_consumed;
    }

    public void setRecharge_consumed(long recharge_consumed) {
        this.recharge_consumed = recharge_consumed;
    }
}
