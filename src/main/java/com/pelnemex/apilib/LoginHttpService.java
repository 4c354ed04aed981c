/*
 * Declares Retrofit endpoints, relative to the client's base URL. Each returns an RxJava
 * Observable that performs the request when subscribed. login sends a request body, uploadFile
 * sends one multipart part, and getInfo turns each map entry into a query parameter.
 */
package com.pelnemex.apilib;

import com.pelnemex.apilib.bean.AiCutResult;
import com.pelnemex.apilib.bean.LoginInfo;
import com.pelnemex.apilib.bean.LoginRequestBody;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface LoginHttpService {

    /**
     * 登录
     */
    @POST("login")
    Observable<AiCutResult> login(@Body LoginRequestBody body);

    /**
     * 上传文件
     */
    @Multipart
    @POST("uploadImg")
    Observable<Object> uploadFile(@Part MultipartBody.Part filePart);

    @GET("getInfo")
    Observable<List<LoginInfo>> getInfo(@QueryMap Map<String, String> options);
}
