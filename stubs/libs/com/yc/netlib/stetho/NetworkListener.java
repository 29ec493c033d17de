// Stand-in for com.yc.netlib (a network inspection library), which no registry serves here.
package com.yc.netlib.stetho;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;
import okhttp3.Response;

/**
 * An OkHttp event listener that times each call: DNS, connect and the whole call, with the
 * response code, written to logcat (tag "NetworkListener", debug level).
 */
public class NetworkListener extends EventListener {

    private static final String TAG = "NetworkListener";

    private static final EventListener.Factory FACTORY = call -> new NetworkListener();

    /** One listener per call. */
    public static EventListener.Factory get() {
        return FACTORY;
    }

    private long callStartNanos;
    private long dnsStartNanos;
    private long connectStartNanos;
    private int responseCode = -1;

    @Override
    public void callStart(Call call) {
        callStartNanos = System.nanoTime();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStartNanos = System.nanoTime();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        Log.d(TAG, "dns " + domainName + " " + millisSince(dnsStartNanos) + " ms");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        connectStartNanos = System.nanoTime();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                           Protocol protocol) {
        Log.d(TAG, "connect " + inetSocketAddress + " " + millisSince(connectStartNanos) + " ms");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        responseCode = response.code();
    }

    @Override
    public void callEnd(Call call) {
        Log.d(TAG, call.request().method() + " " + call.request().url() + " -> " + responseCode
                + " in " + millisSince(callStartNanos) + " ms");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        Log.d(TAG, call.request().method() + " " + call.request().url() + " failed after "
                + millisSince(callStartNanos) + " ms: " + ioe);
    }

    private static long millisSince(long startNanos) {
        return (System.nanoTime() - startNanos) / 1_000_000L;
    }
}
