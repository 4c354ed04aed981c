package com.belbenor.main.page.matting;

/**
 * Raised when the cut-out starts without a network; the editor then shows the no-network toast
 * and closes.
 */
public class MattingV2ViewModel$MattingException$NetworkException extends Exception {

    public MattingV2ViewModel$MattingException$NetworkException() {
        super();
    }
}
