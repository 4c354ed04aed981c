package com.belbenor.baselib.business.background.bean;

import java.util.List;

/**
 * Response of the solid background colours: data.data.color holds the colour strings ("#RRGGBB").
 */
public class ColorBackgroundBean {
    public String status;
    public DataBean data;

    public static class DataBean {
        public ColorsBean data;
    }

    public static class ColorsBean {
        public List<String> color;
    }
}
