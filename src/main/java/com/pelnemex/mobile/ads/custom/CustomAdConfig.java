package com.pelnemex.mobile.ads.custom;

/**
 * How much of a reward video must be watched: percent of a video measured as seconds long.
 */
public class CustomAdConfig {
    private final int percent;
    private final int seconds;

    public CustomAdConfig(int percent, int seconds) {
        this.percent = percent;
        this.seconds = seconds;
    }

    public int getPercent() {
        return percent;
    }

    public int getSeconds() {
        return seconds;
    }
}
