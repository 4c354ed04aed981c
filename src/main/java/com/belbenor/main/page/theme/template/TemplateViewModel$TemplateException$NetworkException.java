package com.belbenor.main.page.theme.template;

/**
 * Thrown when offline without a usable page-1 cache; maps to notNet.
 */
public class TemplateViewModel$TemplateException$NetworkException extends Exception {

    public TemplateViewModel$TemplateException$NetworkException(String msg) {
        super(msg);
    }
}
