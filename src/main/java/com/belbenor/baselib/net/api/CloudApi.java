/*
 * Wraps the HTTP calls for session creation, cloud storage upload, image cut tasks and the profile
 * update. Each request runs synchronously, so Android requires these methods to run off the main
 * thread. Most of them report failure by returning a Throwable instead of throwing, so callers
 * must check the type of the returned Object. uploadToOss takes the data part of the
 * AliyunConfigBean that getAliyunConfig parses.
 */
package com.belbenor.baselib.net.api;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelnemex.account.logic.AccountUrlHelper;
import com.pelnemex.apilib.bean.NewAiCutResult;
import com.pelnemex.apilib.matting.MattingModel;
import com.pelnemex.common.storage.FileUtil;
import com.belbenor.baselib.account.bean.AnonymousUser;
import com.belbenor.baselib.account.bean.UserInfo;
import com.belbenor.baselib.business.background.bean.AliyunConfigBean;
import com.belbenor.baselib.init.GlobalApplication;
import com.belbenor.baselib.net.UserInfoManager;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class CloudApi {
    /**
     * Set on every successful poll, including pending ones, so it keeps the latest task state even
     * if a later poll fails.
     */
    public static MattingModel lastMattingModel;

    /**
     * 创建session
     *
     * @param slug 设备ID
     */
    public static AnonymousUser createSession(String slug) throws Throwable {
        // Unlike the other methods, this one lets network and parsing errors reach the caller. The
        // token parameter is sent as the literal text null.
        String url = ApiRequestHelper.buildApiUrl("/sessions");
        PostFormBuilder request = (PostFormBuilder) OkHttpUtils.post();
        request.url(url);
        request.addParams("token", "null");
        request.addParams("app_type", "android");
        request.addParams("device_slug", slug);
        ApiRequestHelper.addProductType(request);
        Response response = request.build().execute();
        ResponseBody responseBody =response.body();
        String body = responseBody.string();
        return new Gson().fromJson(body, AnonymousUser.class);
    }


    /**
     * 获取阿里云的配置信息
     */
    public static Object getAliyunConfig(String... API_TOKEN) {
        try {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            String url = ApiRequestHelper.buildApiUrl("/authentications");
            GetBuilder request = (GetBuilder) OkHttpUtils.get();
            request.url(url);
            // An explicit token passed as the first vararg wins; with none, the stored user's
            // as_api_token is used. An exception there comes back as a returned Throwable.
            request.addParams("api_token", API_TOKEN.length > 0 ? API_TOKEN[0] : userInfo.getAs_api_token());
            ApiRequestHelper.addProductType(request);
            Response response = request.build().execute();
            ResponseBody responseBody =response.body();
            String body = responseBody.string();
            return new Gson().fromJson(body, AliyunConfigBean.class);
        } catch (Exception e) {
            // Only the message survives; the original exception type and stack trace are dropped.
            return new Throwable(e.getMessage());
        }
    }

    /**
     * 查询抠图结果
     *
     * @param taskId 任务id
     */
    public static Object pollMattingResult(String taskId, String apiToken) {
        // Starts the attempt count at one.
        return pollMattingResult(taskId, apiToken, 1);
    }

    private static Object pollMattingResult(String taskId, String apiToken, int attempt) {
        try {
            String url = ApiRequestHelper.buildApiUrl("/tasks/" + taskId);
            GetBuilder request = (GetBuilder) OkHttpUtils.get();
            request.url(url);
            request.addParams("api_token", apiToken);
            ApiRequestHelper.addProductType(request);
            Response response = request.build().execute();
            ResponseBody responseBody =response.body();
            String responseStr = responseBody.string();
            MattingModel model = new Gson().fromJson(responseStr, MattingModel.class);
            lastMattingModel = model;
            int status = model.data.status;
            //-1 失败，2 完成，其他状态都是处理中
            if (status != -1 && status != 2 && attempt <= 8) {
                // A pending task is polled again after 500 ms until the ninth request, which
                // returns its model whatever the status. That gives at most nine requests and
                // eight sleeps, about four seconds.
                Thread.sleep(500);
                return pollMattingResult(taskId, apiToken, attempt + 1);
            } else {
                return model;
            }
        } catch (Exception e) {
            return new Throwable(e.getMessage());
        }
    }

    public static Object submitCutTask(String fileId, String apiToken, int mType) {
        String url = null;
        try {
            // 11: cutobj，10: cutout，12: icon
            if (mType == 11) {
                url = ApiRequestHelper.buildApiUrl("/tasks/cutobj?api_token=");
            } else if(mType == 10){
                url = ApiRequestHelper.buildApiUrl("/tasks/cutout?api_token=");
            } else if(mType == 12){
                url = ApiRequestHelper.buildApiUrl("/tasks/icon?api_token=");
            }
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            OkHttpUtils.getInstance();
            PostFormBuilder request = (PostFormBuilder) OkHttpUtils.post();
            // The token goes in the query string, not the form. It is the explicit apiToken when
            // non-empty, otherwise the stored user's as_api_token.
            request.url(url+(TextUtils.isEmpty(apiToken) ? userInfo.getAs_api_token() : apiToken));
            // An empty or null fileId sends the task with no file_id field.
            if (!TextUtils.isEmpty(fileId)) {
                request.addParams("file_id", fileId);
            }
            ApiRequestHelper.addProductType(request);
            Response response = request.build().execute();
            ResponseBody responseBody =response.body();
            String responseStr = responseBody.string();
            return new Gson().fromJson(responseStr, NewAiCutResult.class);
        } catch (Exception e) {
            return new Throwable(e.getMessage());
        }
    }

    /**
     * 上传图片到阿里云
     */
    public static Object uploadToOss(@NonNull AliyunConfigBean.DataBean bean, @NonNull File file,
                                     boolean needResourceId, byte[] data) {
        try {
            //通过所获得的秘钥生成provider对象供OSSClient调用
            OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(bean.access_id,
                    bean.access_secret, bean.security_token);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000);
            conf.setSocketTimeout(15 * 1000);
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            OSS ossClient = new OSSClient(GlobalApplication.getContext(), bean.endpoint, provider, conf);
            PutObjectRequest put;
            // The object key is the configured images prefix plus a random UUID and the local
            // file's extension. The file name supplies the extension even when the bytes in data
            // are uploaded instead of the file.
            if(data != null){
                put = new PutObjectRequest(bean.bucket, bean.path.images
                        + UUID.randomUUID().toString() + "."+ FileUtil.getExtension(file.getName()), data);
            } else {
                put = new PutObjectRequest(bean.bucket, bean.path.images
                        + UUID.randomUUID().toString() + "."+ FileUtil.getExtension(file.getName()),file.getAbsolutePath());
            }
            HashMap<String, String> maps = new HashMap<>();
            maps.put("callbackUrl", bean.callback.callbackUrl);
            maps.put("callbackBody", bean.callback.callbackBody);
            maps.put("callbackBodyType", bean.callback.callbackBodyType);
            // These callback parameters make the storage service call the configured URL after the
            // upload. That callback's reply body is what the result exposes below.
            put.setCallbackParam(maps);

            PutObjectResult result = ossClient.putObject(put);

            JSONObject object;
            object = new JSONObject(result.getServerCallbackReturnBody());
            // The reply's data.resource object yields resource_id or url. If a level is missing,
            // optJSONObject returns null, and the exception that follows comes back as a
            // Throwable.
            if (needResourceId) {
                Log.e("data", "getUploadAvatarUrl: "+object.optJSONObject("data").optJSONObject("resource").optString("url")  );
                return object.optJSONObject("data").optJSONObject("resource").optString("resource_id");

            } else {
                return object.optJSONObject("data").optJSONObject("resource").optString("url");
            }
        } catch (Exception e) {
            return new Throwable(e.getMessage());
        }
    }

    public static String updateUserProfile(@Nullable String nickname, @Nullable String avatarUrl) {
        try {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            // Uses the account service's URL builder and sends api_token in an Authorization
            // header. The other calls here send as_api_token as a parameter.
            String url = AccountUrlHelper.buildUrl("/api/users/") + userInfo.getUser().getUser_id();
            OtherRequestBuilder request = (OtherRequestBuilder) OkHttpUtils.put();
            request.url(url);
            FormBody.Builder builder = new FormBody.Builder();
            // Empty values are left out, so passing null for one field sends only the other.
            if (!TextUtils.isEmpty(nickname)) {
                builder.add("nickname", nickname);
            }
            if (!TextUtils.isEmpty(avatarUrl)) {
                builder.add("avatar", avatarUrl);
            }
            request.addHeader("Authorization", AccountUrlHelper.buildAuthorization(userInfo.getApi_token()));
            request.requestBody(builder.build());
            Response response = request.build().execute();
            ResponseBody responseBody =response.body();
            String responseStr = responseBody.string();
            // Returns the raw reply text whatever the HTTP status. Null means only that an
            // exception was thrown.
            return responseStr;
        } catch (Exception exception) {
            return null;
        }
    }
}
