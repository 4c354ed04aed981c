package com.belbenor.main.beans;

import java.util.List;

/**
 * A template's template.json: the size and position of its background, foreground and cutout
 * layers, in background pixels.
 */
public class TemplateLayoutBean {
    private Layer background;
    private Layer foreground;
    private Layer cutout;

    public Layer getBackgroundLayer() {
        return background;
    }

    public Layer getForegroundLayer() {
        return foreground;
    }

    public Layer getCutoutLayer() {
        return cutout;
    }

    public static class Layer {
        public int width;
        public int height;
        /**
         * x at 0 and y at 1.
         */
        public List<Integer> position;
    }
}
