package com.belbenor.baselib.account.bean;

/**
 * Gson target of POST /sessions for a device: {"status":..,"data":{"user":{..}}}. The callers
 * read data.user.api_token and data.user.task_count_minus (the free tasks left).
 */
public class AnonymousUser {
    public int status;
    public DataBean data;

    public static class DataBean {
        public UserBean user;
    }

    public static class UserBean {
        public String user_id;
        public String api_token;
        public int task_count_minus;
    }
}
