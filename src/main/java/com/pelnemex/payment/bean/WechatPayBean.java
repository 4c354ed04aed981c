/*
 * Read-only holder for the WeChat Pay reply. Data keeps the order fields of TransactionResult.Data
 * and adds the signed parameters a WeChat payment request is built from.
 */
package com.pelnemex.payment.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gateway reply to POST /providers/wechat/transactions: the fields of a WeChat Pay request.
 */
public class WechatPayBean {
    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /**
     * Extends TransactionResult.Data, so transaction_id and transaction are read here as well.
     */
    public static class Data extends TransactionResult.Data {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * "package" is a Java keyword and cannot be a field name, so Gson maps that JSON key onto
         * packageValue.
         */
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        /**
         * A string, not a number, so it passes on exactly as received and the signature still
         * matches.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
