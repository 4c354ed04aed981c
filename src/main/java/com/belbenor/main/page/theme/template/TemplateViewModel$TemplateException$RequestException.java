package com.belbenor.main.page.theme.template;

/**
 * Thrown when the template request returns no response; maps to errRequest.
 */
public class TemplateViewModel$TemplateException$RequestException extends Exception {

    public TemplateViewModel$TemplateException$RequestException(String msg) {
        super(msg);
    }
}
