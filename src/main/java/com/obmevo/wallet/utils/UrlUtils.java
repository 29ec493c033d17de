package com.obmevo.wallet.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * URL helpers.
 */
public class UrlUtils {

    /**
     * The domain of the URL's host, kept to {@code level} labels below the top-level domain, in
     * lower case: level 1 of "https://app.dexsite.example/x" is "dexsite.example", level 2 is
     * "app.dexsite.example". An IP address host is returned whole. A URL without a host gives "".
     */
    public static String getDomain(String url, int level) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url.trim()).getHost();
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        host = host.toLowerCase(Locale.ROOT);
        if (host.matches("^\\d{1,3}(\\.\\d{1,3}){3}$") || host.contains(":")) {
            return host;
        }
        String[] labels = host.split("\\.");
        int keep = Math.max(1, level + 1);
        if (labels.length <= keep) {
            return host;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = labels.length - keep; i < labels.length; i++) {
            if (builder.length() > 0) {
                builder.append('.');
            }
            builder.append(labels[i]);
        }
        return builder.toString();
    }
}
