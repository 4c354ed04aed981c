/*
 * Reports whether the device has a usable active network, via the connectivity service.
 */
package com.belbenor.apibase.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

  /***
   * 是否联网
   */
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    // True only when the service exists and an active network reports itself available.
    if (connectivity != null) {

      NetworkInfo info = connectivity.getActiveNetworkInfo();
      if (info != null && info.isAvailable()) {
        return true;
      }
    }
    return false;
  }
}
