// Stand-in for Tencent GDT's com.qq.e.comm.util.VideoAdValidity: a placeholder ad is always valid.
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID("valid");

    private final String message;

    VideoAdValidity(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
