package com.belbenor.main.page.matting;

/**
 * Raised when the user or VIP information cannot be verified before a cut-out; the editor then
 * leaves its state as it is.
 */
public class MattingV2ViewModel$MattingException$UserOrVipInfoVerifyException extends Exception {

    public MattingV2ViewModel$MattingException$UserOrVipInfoVerifyException() {
        super();
    }
}
