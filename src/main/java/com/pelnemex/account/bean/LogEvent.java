/*
 * Holds one event name and its list of key/value parameters. setEvent, setEventName and setName
 * all write the same field, so the last call wins; params is stored as passed, not copied.
 */
package com.pelnemex.account.bean;

import java.util.List;

/**
 * One event of the account screens, serialised with Gson and posted on the "LogRecord" channel.
 */
public class LogEvent {
    private String event;
    private List<LogParam> params;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setEventName(String event) {
        this.event = event;
    }

    public void setName(String event) {
        this.event = event;
    }

    public List<LogParam> getParams() {
        return params;
    }

    public void setParams(List<LogParam> params) {
        this.params = params;
    }

    /**
     * Key and value are set only by the constructor; no setters exist.
     */
    public static class LogParam {
        private String key;
        private String value;

        public LogParam(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
