/*
 * Fetches the user's membership data and records one matting use, both asynchronously, and pushes
 * the results into VipInfoManager. loadVipInfo and consumeMatting pass callbacks to requestVipInfo
 * and requestConsume, which build the request and hand it to OkHttpUtils. With a null user, both
 * skip the request and no callback ever runs. A successful consume stores the returned balance,
 * and a balance-not-enough error stores zero; both then refresh the membership info.
 */
package com.belbenor.baselib.net.api;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import com.pelnemex.common.logger.Logger;
import com.belbenor.baselib.account.bean.UserInfo;
import com.belbenor.baselib.net.VipInfoManager;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class VipService {
    private static String TAG = "VipUtil";

    public static void loadVipInfo(UserInfo userInfo) {
      requestVipInfo(userInfo, new StringCallback() {
          @Override
          public void onError(Call call, Exception e, int id) {
              Logger.e(e, TAG + " loadVipInfo onError: ");
          }

          @Override
          public void onResponse(String response, int id) {
              if (response == null) {
                  return;
              }
              try {
                  JSONObject jsonObject = new JSONObject(response);
                  String status = jsonObject.optString("status");
                  String data = jsonObject.optString("data");
                  // Only status 1 replaces the stored membership info. The data field is read with
                  // optString, so an object arrives as its JSON text.
                  if ("1".equals(status)) {
                      VipInfoManager.getInstance().setVipInfoFromJson(data);
                  }
              } catch (Exception e) {
                  e.printStackTrace();
              }
          }
      });
    }

    public static void consumeMatting(UserInfo userInfo) {
        requestConsume(userInfo, new StringCallback() {

            // Captured in validateReponse so the error path can still read the body of a 4xx reply.
            private int statusCode;
            private Response response;

            // Shared by the success and error paths, so a 4xx reply with a JSON body gets the same
            // handling as a successful one.
            private void parseConsumeResponse(String response) {
                if (response == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    JSONObject dataJsonObj = jsonObject.optJSONObject("data");

                    if ("1".equals(status) && dataJsonObj != null) {
                        // optLong falls back to 0 when balance is absent.
                        long balance = dataJsonObj.optLong("balance");
                        VipInfoManager.getInstance().updateBalance(balance);
                        VipInfoManager.getInstance().refreshVipInfo(true);
                    }else if ("-109".equals(status) &&
                            "balance is not enough".equals(jsonObject.optString("error"))){
                        // Zeroed only when the status is -109 and the error text matches exactly;
                        // any other reply changes nothing.
                        VipInfoManager.getInstance().updateBalance(0);
                        VipInfoManager.getInstance().refreshVipInfo(true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e, TAG + " consumeMatting onError: ");
                // Only 4xx bodies are parsed, since they can carry the -109 balance reply. Other
                // failures are only logged. If validateReponse never ran, statusCode stays 0 and
                // this is skipped.
                if (statusCode >= 400 && statusCode < 500) {
                    String s = null;
                    try {
                        // Reads the response saved in validateReponse. If reading fails, the
                        // failure is logged and s stays null, which parseConsumeResponse ignores.
                        ResponseBody body = response.body();
                        if (body != null) {
                            s = body.string();
                        }
                    } catch (Exception e1) {
                        Logger.e(e1, TAG + " deductConsume validateReponse: ");
                    }
                    parseConsumeResponse(s);
                }
            }

            @Override
            public boolean validateReponse(Response response, int id) {
                // Runs before onResponse or onError, so the saved code and response are ready when
                // onError checks them. The default check's result decides which of the two runs.
                this.response = response;
                statusCode = response.code();
                return super.validateReponse(response, id);
            }

            @Override
            public void onResponse(String response, int id) {
                parseConsumeResponse(response);
            }
        });
    }

    public static void requestVipInfo(UserInfo userInfo, Callback callback) {
        if (userInfo == null) {
            Logger.d(TAG, " loadVipInfo UserInfo is null.");
            return;
        }
        String url = ApiRequestHelper.buildApiUrl("/me");
        GetBuilder request = (GetBuilder) OkHttpUtils.get();
        request.url(url);
        // Authenticates with as_api_token as a query parameter; ApiRequestHelper adds
        // product_type.
        request.addParams("api_token", userInfo.getAs_api_token());
        ApiRequestHelper.addProductType(request);
        // Returns at once; the result arrives only through the callback.
        request.build().execute(callback);
    }

    public static void requestConsume(UserInfo userInfo, Callback callback) {
        if (userInfo == null) {
            Logger.d(TAG, " consumeMatting UserInfo is null.");
            return;
        }
        String url = ApiRequestHelper.buildApiUrl("/client/task");
        PostFormBuilder request = (PostFormBuilder) OkHttpUtils.post();
        request.url(url);
        // Sent as a form field in the POST body, together with product_type.
        request.addParams("api_token", userInfo.getAs_api_token());
        ApiRequestHelper.addProductType(request);
        request.build().execute(callback);
    }
}
