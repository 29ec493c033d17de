/*
 * Bridges a WebView page's JavaScript to native code: each annotated method takes the string
 * payload the script passes and forwards it to one registered DotWebView.OnListener, tagged with
 * that method's own name. The listener is the only shared state. Set it with setListener before
 * the page script starts calling back, because calls that arrive while it is null are dropped
 * without error. Android runs these methods on the WebView's background bridge thread, not the
 * main thread, so jsCallBack runs there too.
 */
package com.obmevo.wallet.widget.dotweb

import android.webkit.JavascriptInterface

import timber.log.Timber

class DotJs {

    /**
     * Holds a single listener, and a later setListener call replaces the earlier one. The setter
     * takes only a non-null value, so once set the listener cannot be cleared from this class.
     */
    private var mOnListener: DotWebView.OnListener? = null

    fun setListener(listener: DotWebView.OnListener) {
        mOnListener = listener
    }

    /**
     * Only methods with this annotation can be reached from the page's JavaScript. The tag passed
     * on is the method name spelled exactly, so renaming either side breaks matching in the
     * listener.
     */
    @JavascriptInterface
    fun receivedLoadFromLocal(data: String) {
        mOnListener?.jsCallBack("receivedLoadFromLocal", data)
    }

    @JavascriptInterface
    fun receivedValidateMnemonic(data: String) {
        mOnListener?.jsCallBack("receivedValidateMnemonic", data)
    }

    @JavascriptInterface
    fun receivedWithdrawToContract(data: String) {
        mOnListener?.jsCallBack("receivedWithdrawToContract", data)
    }

    @JavascriptInterface
    fun receivedSubscribeTransaction(data: String) {
        mOnListener?.jsCallBack("receivedSubscribeTransaction", data)
    }

    @JavascriptInterface
    fun receivedApproveTransaction(data: String) {
        mOnListener?.jsCallBack("receivedApproveTransaction", data)
    }

    @JavascriptInterface
    fun receivedNewMnmemoic(data: String) {
        // The tag keeps this exact spelling, so the listener must compare against the identical
        // string.
        mOnListener?.jsCallBack("receivedNewMnmemoic", data)
    }

    @JavascriptInterface
    fun receivedImportMnemonic(data: String) {
        mOnListener?.jsCallBack("receivedImportMnemonic", data)
    }

    @JavascriptInterface
    fun receivedSaveMnemonic(data: String) {
        mOnListener?.jsCallBack("receivedSaveMnemonic", data)
    }

    @JavascriptInterface
    fun receivedImportPrivateKey(data: String) {
        mOnListener?.jsCallBack("receivedImportPrivateKey", data)
    }

    @JavascriptInterface
    fun sendCode(data: String) {
        mOnListener?.jsCallBack("sendCode", data)
    }

    // 手续费回调
    @JavascriptInterface
    fun receivedEstimateFee(data: String) {
        // Writes the whole payload to the verbose log before forwarding. Methods with such log
        // lines differ from the others only in this logging.
        Timber.v("手续费回调 receivedEstimateFee  $data")
        mOnListener?.jsCallBack("receivedEstimateFee", data)
    }

    // 手续费回调
    @JavascriptInterface
    fun receivedWithdrawGasFee(data: String) {
        Timber.v("ulla手续费回调 receivedWithdrawGasFee  $data")
        mOnListener?.jsCallBack("receivedWithdrawGasFee", data)
    }

    // 主链的交易回调
    @JavascriptInterface
    fun receivedTransaction(data: String) {
        Timber.v("主链交易回调 receivedTransaction  $data")
        mOnListener?.jsCallBack("receivedTransaction", data)
    }

    // 代币的交易回调
    @JavascriptInterface
    fun receivedTransferToken(data: String) {
        Timber.v("代币交易回调 receivedTransferToken  $data")
        mOnListener?.jsCallBack("receivedTransferToken", data)
    }

    @JavascriptInterface
    fun receivedDecryptMnemonic(data: String) {
        mOnListener?.jsCallBack("receivedDecryptMnemonic", data)

    }

    @JavascriptInterface
    fun receivedNativeFun(data: String) {
        mOnListener?.jsCallBack("receivedNativeFun", data)
    }

    @JavascriptInterface
    fun receivedIsValidAddress(data: String) {
        mOnListener?.jsCallBack("receivedIsValidAddress", data)
    }

    @JavascriptInterface
    fun receivedCheckContract(data: String) {
        mOnListener?.jsCallBack("receivedCheckContract", data)
    }

    // 交易签名
    @JavascriptInterface
    fun receivedSignTransaction(data: String) {
        Timber.v("交易签名 receivedSignTransaction  $data")
        mOnListener?.jsCallBack("receivedSignTransaction", data)
    }

    // 交易发送
    @JavascriptInterface
    fun receivedSendTransaction(data: String) {
        Timber.v("交易发送 receivedSendTransaction  $data")
        mOnListener?.jsCallBack("receivedSendTransaction", data)
    }

    // 获取nonce
    @JavascriptInterface
    fun receivedNonce(data: String) {
        Timber.v("获取nonce receivedNonce  $data")
        mOnListener?.jsCallBack("receivedNonce", data)
    }

    @JavascriptInterface
    fun receivedTronWebLink(data: String) {
        Timber.v("Tron link v1 receivedTronWebLink  $data")
        mOnListener?.jsCallBack("receivedTronWebLink", data)
    }

    @JavascriptInterface
    fun receivedSignTypedDataV4(data: String) {
        Timber.v("receivedSignTypedDataV4  $data")
        mOnListener?.jsCallBack("receivedSignTypedDataV4", data)
    }
// receivedaptregisterCoin
    @JavascriptInterface
    fun receivedaptregisterCoin(data: String) {
        Timber.v("receivedaptregisterCoin  $data")
        mOnListener?.jsCallBack("receivedaptregisterCoin", data)
    }
    /**
     * Follows the same forwarding pattern, so adding a bridge method needs both the annotation and
     * a matching tag check in the listener.
     */
    @JavascriptInterface
    fun receivedaptisRegisterCoin(data: String) {
        Timber.v("receivedaptisRegisterCoin  $data")
        mOnListener?.jsCallBack("receivedaptisRegisterCoin", data)
    }
}
