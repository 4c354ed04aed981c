package com.pelnemex.apilib.bean;

/**
 * Reply of POST /tasks/{cutout,cutobj,icon}: the id of the submitted cut-out task.
 */
public class NewAiCutResult {
    public int status;
    public String error;
    public DataBean data;

    public static class DataBean {
        public String task_id;
    }
}
