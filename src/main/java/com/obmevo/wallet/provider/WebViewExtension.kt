/*
 * Builds calls to window.<network>.sendError or sendResponse carrying the method id and a
 * JSON-quoted message, then evaluates them in the WebView.
 */
package com.obmevo.wallet.provider

import android.webkit.WebView
import org.json.JSONObject
import org.web3j.utils.Numeric

fun WebView.sendError(network: String, message: String, methodId: Long) {
    val s = "window.$network.sendError($methodId, ${JSONObject.quote(message)})"
    // post moves the evaluation onto the WebView's UI thread when callers run on other threads.
    post { evaluateJavascript(s, {}) }
}

fun WebView.sendResult(network: String, message: String, methodId: Long) {
    val s = "window.$network.sendResponse($methodId, ${JSONObject.quote(message)})"
    post { evaluateJavascript(s, {}) }
}

fun WebView.sendResults(network: String, messages: List<String>, methodId: Long) {
    val param = messages.joinToString(",")
    // ["a","b"] becomes one quoted string "a,b", not a JavaScript array.
    val s = "window.$network.sendResponse($methodId, ${JSONObject.quote(param)})"
    post { evaluateJavascript(s, {}) }
}

fun String.toHexByteArray(): ByteArray {
    return Numeric.hexStringToByteArray(this)
}
