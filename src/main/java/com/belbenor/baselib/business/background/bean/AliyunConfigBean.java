package com.belbenor.baselib.business.background.bean;

/**
 * Gson target of GET /authentications: the temporary OSS credentials, where to upload and the
 * upload callback. The matting flow carries its service token (osstoken), the uploaded
 * resource_id and the cut task_id on the same DataBean.
 */
public class AliyunConfigBean {
    public int status;
    public DataBean data;

    public static class DataBean {
        public String access_id;
        public String access_secret;
        public String security_token;
        public String endpoint;
        public String bucket;
        public PathBean path;
        public CallbackBean callback;

        public String osstoken;
        public String resource_id;
        public String task_id;

        public String getOsstoken() {
            return osstoken;
        }

        public void setOsstoken(String osstoken) {
            this.osstoken = osstoken;
        }

        public String getResource_id() {
            return resource_id;
        }

        public void setResource_id(String resource_id) {
            this.resource_id = resource_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }
    }

    public static class PathBean {
        public String images;
    }

    public static class CallbackBean {
        public String callbackUrl;
        public String callbackBody;
        public String callbackBodyType;
    }
}
