package com.obmevo.wallet.provider

import android.webkit.WebView

/** Answers a DApp request on the page's provider object, as DexAppInterface calls it. */
fun sendResult(webView: WebView, network: String, message: String, methodId: Long) =
    webView.sendResult(network, message, methodId)

/** Refuses a DApp request on the page's provider object, as DexAppInterface calls it. */
fun sendError(webView: WebView, network: String, message: String, methodId: Long) =
    webView.sendError(network, message, methodId)
