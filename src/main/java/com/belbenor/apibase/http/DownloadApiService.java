package com.belbenor.apibase.http;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Streams a file from the given absolute URL.
 */
interface DownloadApiService {
  @GET
  @Streaming
  Observable<ResponseBody> download(@Url String url);
}
