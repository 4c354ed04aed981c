package com.belbenor.main.page.theme.template;

/**
 * Thrown when the response has no data or no items; maps to errData.
 */
public class TemplateViewModel$TemplateException$DataException extends Exception {

    public TemplateViewModel$TemplateException$DataException(String msg) {
        super(msg);
    }
}
