package com.belbenor.baselib.account.bean;

import java.io.Serializable;

/**
 * The account host's user, the "user" member of the login data. Kept inside UserInfo in the
 * user cache, so it is Serializable; Gson fills the fields by their JSON names.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private String user_id;
    private String nickname;
    private String avatar;
    private String email;
    private String telephone;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
