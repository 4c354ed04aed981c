package com.pelnemex.payment.bean;

/**
 * One Google Play upload: the HTTP code, the raw body (or the exception text) and the parsed
 * result.
 */
public class GooglePostInfo {
    private int errorCode;
    private String errorMsg;
    private TransactionResult result;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public TransactionResult getResult() {
        return result;
    }

    public void setResult(TransactionResult result) {
        this.result = result;
    }
}
