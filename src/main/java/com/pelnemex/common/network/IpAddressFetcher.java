package com.pelnemex.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.pelnemex.common.thread.BackgroundExecutor;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The kind of the active network and the device's IP address. Whether any network is there at
 * all is com.belbenor.apibase.http.NetworkUtils.isNetworkAvailable.
 */
public final class IpAddressFetcher {

    public interface IpCallback {
        void onIpFetched(String ip);
    }

    private IpAddressFetcher() {}

    /**
     * "WIFI", "MOBILE" ... as the system names the active network, "NONE" without one.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Looks up the device's IPv4 address off the main thread and hands it to callback on the main
     * thread; "" when the device has none.
     */
    public static void fetchIp(Context context, final IpCallback callback) {
        BackgroundExecutor.getExecutor("IpAddressFetcher").execute(new Runnable() {
            @Override
            public void run() {
                final String ip = localIpv4();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onIpFetched(ip);
                    }
                });
            }
        });
    }

    private static String localIpv4() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // no readable interface: no address
        }
        return "";
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
