package com.pelnemex.apilib.matting;

/**
 * Reply of GET /tasks/{id}: the task's state (-1 failed, 2 done, others still running) and, once
 * done, where its mask can be downloaded.
 */
public class MattingModel {
    public int status;
    public String error;
    public DataBean data;

    public static class DataBean {
        public String task_id;
        public String type;
        public String file_id;
        public int status;
        public String mask_file_url;
    }
}
