/*
 * A WebView subclass that hosts a local wallet page and links it to native code in both
 * directions. Native callers invoke the page's bridge functions through evaluateJavascript, each
 * with a JSON payload tagged by a random "pid". The page calls back through the registered
 * JavaScript interface object and through window.prompt, which dealJsPrompt answers from a private
 * MMKV store. Construction always runs the settings and then the client callbacks, so mDotJs
 * exists before setListener can be called. The OnListener set there receives page-load events here
 * and is also handed to mDotJs.
 */
package com.obmevo.wallet.widget.dotweb

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.hjq.http.EasyLog
import com.obmevo.wallet.litpal.helper.GlobalHelper
import com.obmevo.wallet.litpal.helper.WalletDBHelper
import com.obmevo.wallet.modle.selectCoin.newSelectCoin.NewCoinFormRequestAndBodyBean
import com.obmevo.wallet.other.AccountManage
import com.obmevo.wallet.other.AppH5Manage
import com.obmevo.wallet.other.utils.StringCheckUtil
import com.tencent.mmkv.MMKV
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every constructor ends in dealInit, so settings, the JavaScript interface and the clients are in
 * place whichever constructor a layout inflater or caller picks.
 */
class DotWebView : WebView {
    /**
     * Created and registered in initWebViewSettings during construction, which makes the lateinit
     * access in setListener safe on any constructed instance.
     */
    lateinit var mDotJs: DotJs
    /**
     * Null until setListener runs; each forwarding call uses ?. so page events before that are
     * only logged.
     */
    private var mOnListener: OnListener? = null
    /**
     * Backs the three storage functions in dealJsPrompt; the fixed id "js_mk" means every instance
     * of this view reads and writes the same store, and its contents outlive the view.
     */
    private val jsMk: MMKV = MMKV.mmkvWithID("js_mk")
    val bigwebWith = 900
    val bigwebHeight = 1200

    val webWith = 1
    val webHeight = 1

    /**
     * Filled only by setCoinList with chain codes; nothing in this class clears it.
     */
    val obj = JSONArray()

    /**
     * The three shorter constructors pass -1 for the style arguments they lack; dealInit does not
     * depend on those values.
     */
    constructor(context: Context) : super(context) {
        dealInit(context, null, -1, -1)
    }

    /**
     * 频繁使用的布局文件使用该构造函数
     *
     * @param context
     * @param attrs
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        dealInit(context, attrs, -1, -1)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        dealInit(context, attrs, defStyleAttr, -1)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes,
    ) {
        dealInit(context, attrs, defStyleAttr, defStyleRes)
    }

    /**
     * The custom accessor and setter only store and return the backing field, with no side effect
     * on the view.
     */
    var big: Boolean = false
        set(value) {
            field = value
        }
        get() {
            return field
        }

    /**
     * Settings must come before initListener here only in the sense that the interface object is
     * created first; neither step reads the constructor's attributes or styles.
     */
    private fun dealInit(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // 初始化 WebView 设置
        initWebViewSettings()
        initListener()
    }

    /**
     * Applies all WebView settings and registers the bridge object; it runs once, from dealInit.
     */
    private fun initWebViewSettings() {
        val settings: WebSettings = this.settings

        // 基础配置
        settings.javaScriptEnabled = true    // 启用 JavaScript
        // Lets page script open windows without a user gesture.
        settings.javaScriptCanOpenWindowsAutomatically = true

        // 布局配置
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.setSupportZoom(false)           // 关闭缩放
        settings.builtInZoomControls = false     // 关闭缩放按钮
        settings.displayZoomControls = true

        // 存储配置
        settings.databaseEnabled = true      // 启用数据库存储
        settings.saveFormData = true     // 启用表单数据保存
        settings.domStorageEnabled = true    // 启用DOM存储
        settings.setGeolocationEnabled(true) // 启用地理位置权限

        // 访问权限
        settings.setAllowFileAccess(true)
        settings.setAllowFileAccessFromFileURLs(false)
        settings.setAllowUniversalAccessFromFileURLs(false)

        // 其他优化配置
        settings.setUseWideViewPort(true)        // 启用宽视图模式
        settings.setLoadWithOverviewMode(true)   // 初始缩放至屏幕大小

        // 缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE)

        // mixed content 处理
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // 滚动条配置
        setHorizontalScrollBarEnabled(true)
        setScrollbarFadingEnabled(true)
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY)
        // The hidden scroll bar options and OVER_SCROLL_NEVER keep the page from showing the edge
        // glow when scrolled past its ends.
        overScrollMode = OVER_SCROLL_NEVER

        // 添加JavaScript接口
        mDotJs = DotJs()
        // Exposes mDotJs to page script under the name given here; the page must use that exact
        // name to call native code.
        addJavascriptInterface(mDotJs, "UllaClient")
    }

    /**
     * Installs both clients; page start and finish go to the listener, while load errors are only
     * logged and never reach it.
     */
    private fun initListener() {
        // 设置各种回调
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                EasyLog.print("onPageStarted $url")
                mOnListener?.onPageStarted(view, url, favicon);
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                EasyLog.print("onPageFinished $url")
                mOnListener?.onPageFinished(view, url)
            }

            // Handles errors for any failed resource request, not only the main page, and does not
            // retry or report them further.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                EasyLog.print("onReceivedError $error")
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }

            // Confirms every alert at once and returns true, so no dialog is shown and the page's
            // alert() returns immediately.
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                EasyLog.print("onJsAlert $message")
                result?.confirm()
                return true
            }

            // Returning true tells WebView the prompt is handled here, so no dialog appears; the
            // page's prompt() gets whatever dealJsPrompt passes to confirm, or null when it
            // cancels.
            override fun onJsPrompt(
                view: WebView?,
                url: String?,
                message: String?,
                defaultValue: String?,
                result: JsPromptResult?,
            ): Boolean {
                EasyLog.print("onJsPrompt $url msg:$message  defaultValue:$defaultValue result:$result")
                dealJsPrompt(view, url, message, defaultValue, result);
                return true
            }
        }
    }

    /**
     * Draws a pid uniformly from 1 to 9999 inclusive, since until excludes 10000; each bridge call
     * gets a fresh draw rather than a counter.
     */
    fun getIndex(): String {
        return (1 until 10000).random(Random).toString()
    }

    /**
     * Serves the page's storage requests sent through prompt(); message carries JSON with callId,
     * funcId, data1 and sometimes data2, and every path ends in exactly one confirm or cancel on
     * result.
     */
    private fun dealJsPrompt(
        view: WebView?,
        url: String?,
        message: String?, // 请求参数json字符串
        defaultValue: String?,
        result: JsPromptResult?,
    ) {
        try {
            EasyLog.print("dealJsPrompt:$message")
            // A null message cannot be parsed, so the prompt is cancelled and the page's prompt()
            // returns null.
            if (message == null) {
                result?.cancel()
                return
            }
            // A cheap text check before parsing; messages that do not mention both field names are
            // cancelled without touching Gson.
            if (dealMsgAction(message)) {
                // Only funcId, data1 and data2 are read from the parsed object; callId is required
                // by the check above but not echoed back.
                val backGaa = GsonUtils.fromJson(message, PromptMsgData::class.java)
                when (backGaa.funcId) {
                    "getLocalStorageByKeyList"//    getLocalStorageByKeyList
                    -> {  //入参：data1 = [key]  返回：data1 = {key:value}
                        // data1 must be a JSON array of key strings; text that is not an array
                        // makes JSONArray throw, which the catch below turns into {"success":0}.
                        val dataSet = backGaa.data1
                        val dataList = JSONArray(dataSet)
                        val result1 = JSONObject()
                        result1.put("success", 1)
                        // Example: data1 ["a","b"] with only "a" stored as "x" confirms
                        // {"success":1,"data1":{"a":"x"}}; keys not in the store are left out, not
                        // set to empty.
                        if (dataList.length() > 0) {
                            val mapObj = JSONObject()
                            for (index in 0 until dataList.length()) {
                                // containsKey runs before the read so absent keys are skipped
                                // rather than returned with the "" default.
                                if (jsMk.containsKey(dataList.getString(index))) {
                                    mapObj.put(dataList.getString(index), jsMk.getString(dataList.getString(index), ""))
                                }
                            }
                            result1.put("data1", mapObj)
                            EasyLog.print("getLocalStorageByKeyList:$result1")
                            result?.confirm(result1.toString())
                        } else {
                            // An empty key list still succeeds, but the reply has no data1 field
                            // at all: {"success":1}.
                            result?.confirm(result1.toString())
                        }
                    }

                    "getLocalStorage"//    getLocalStorage  入参：data1 = ? 返回：data1
                    -> {
                        // Here data1 is a single key string, not an array.
                        val key = backGaa.data1
                        val result1 = JSONObject()
                        val mkResult = jsMk.decodeString(backGaa.data1, "")
                        // A stored empty string is treated the same as a missing key; note the
                        // found case returns only {"data1":value} with no success field, so the
                        // page must test data1 rather than success.
                        if (mkResult.isNullOrEmpty()) {
                            result1.put("success", 0)
                        } else {
                            result1.put("data1", mkResult)
                        }
                        result?.confirm(result1.toString())
                    }

                    "saveLocalStorage"// 入参：data1 data2   返回：success
                    -> {
                        // Stores data2 under key data1, replacing any earlier value; the reply is
                        // {"success":1} without reading the value back.
                        jsMk.encode(backGaa.data1, backGaa.data2)
                        val result1 = JSONObject()
                        result1.put("success", 1)
                        result?.confirm(result1.toString())
                    }
                    else -> result?.cancel()
                }
            } else {
                // Messages without both field names, and unknown funcIds above, are cancelled so
                // prompt() returns null rather than a JSON reply.
                result?.cancel()
            }
        } catch (e: Exception) {
            // Any exception from parsing or MMKV access ends in {"success":0}, so the page always
            // gets a reply it can parse on this path.
            val result1 = JSONObject()
            result1.put("success", 0)
            result?.confirm(result1.toString())
        }
    }

    /**
     * indexOf(...) > 0 needs each name to appear after the first character; a normal JSON text
     * such as {"callId":...} places it at index 2, so the check passes, while a bare string
     * starting with the name fails.
     */
    private fun dealMsgAction(msg: String): Boolean {
        //{"callId":"","funcId":"saveLocalStorage","data1":"","data2":""}
        return msg.indexOf("callId") > 0 && msg.indexOf("funcId") > 0
    }

    /**
     * Appends each item's chainCode to obj; null or empty input changes nothing, and calling twice
     * with the same list puts each code in obj twice.
     */
    fun setCoinList(data: List<NewCoinFormRequestAndBodyBean.Bean>?) {
        if (data != null && data.isNotEmpty()) {
            data.forEach { item ->
                obj.put(item.chainCode)
            }
        }
    }

    /**
     * Returns the account manager's chain configuration array as is, without copying or filtering
     * it here.
     */
    fun dealGetAllNet(): JSONArray {
        return AccountManage.getInstance().chainConfig
    }

    /**
     * Wraps the single selected-chain value in a one-element array, so callers get the same
     * JSONArray shape as dealGetAllNet.
     */
    fun dealGetCurrentNet(): JSONArray {
        val result1 = JSONArray()
        result1.put(GlobalHelper.SELECT_CHAIN_SIMPLE)
        return result1
    }

    /**
     * Loads the downloaded page only when the "sdk" H5 record exists with a non-empty filePath and
     * the path from h5BlockchainPath() is an existing file; filePath only gates the choice, while
     * the loaded URL is built from h5BlockchainPath().
     */
    fun loadAssetIndex() {
        val bean = AppH5Manage.getInstance().getH5Page("sdk");
        if (bean != null && StringCheckUtil.isNotEmpty(bean.filePath)) {
            val bsPath = AppH5Manage.getInstance().h5BlockchainPath();
            // FileUtils.isFile is false for a missing path or a directory, so either case falls
            // through to the bundled assets URL.
            if (FileUtils.isFile(bsPath)) {
                loadUrl("file://" + bsPath)
                return
            }
        }
        // Fallback used when there is no record, no filePath, or no file on disk.
        loadUrl(AppH5Manage.getInstance().h5BlockchainAssets());
    }

    /**
     * 清除控件
     */
    fun onDestroy() {
        // Turns off scripting first so the page cannot run more code during teardown; after
        // destroy() this view must not be used again, and any exception is only logged.
        try {
            settings.javaScriptEnabled = false
            clearHistory()
            // 重置 webView：去掉已加载 html 等信息
            removeAllViews()

            // 销毁对象
            destroy()
        } catch (e: java.lang.Exception) {
            EasyLog.print("Exception : %s", e.message)
        }
    }

    //WalletWeb
    fun jsShow(show: Boolean) {
        // Passes the Boolean straight into the call text, e.g. show(true); the javascript: prefix
        // is parsed by the JS engine as a statement label, so the call still runs.
        evaluateJavascript("javascript:show($show)") {

        }
    }

    fun jsLoadFromLocal() {
        val json = JSONObject()
        // Even calls with no other arguments carry a pid so the page can tag its answer.
        json.put("pid", getIndex())
        evaluateJavascript("javascript:UllaWeb.loadFromLocal($json)") {
        }
    }

    /**
     * Sends wordCount 24 when word24 is true and 12 otherwise; the result arrives through the
     * interface callbacks, the evaluate callback only logs the immediate return value.
     */
    fun jsNewMnemonic(word24: Boolean = false) {
        val json = JSONObject()
        json.put("pid", getIndex())
        json.put("wordCount", if (word24) 24 else 12)
        val js = json.toString();
        EasyLog.print("jsNewMnemonic $js")
        evaluateJavascript("javascript:UllaWeb.newMnemonic($js)") {
            EasyLog.print("jsNewMnmonic:$word24  back:$it")
        }
    }

    fun jsImportMnemonic(mnemonic: String) {
        val json = JSONObject()
        json.put("pid", getIndex())
        // Splits on each single space, so words must be separated by exactly one space; "a  b"
        // yields ["a","","b"] and leading or trailing spaces add empty entries.
        val words = mnemonic.split(" ")
        val mnemonicList = JSONArray()
        for (word in words) {
            mnemonicList.put(word)
        }
        json.put("mnemonic", mnemonicList)
        // Sends an always-empty netList, unlike jsInitImportMnemonic, which passes the caller's
        // networks.
        json.put("netList", JSONArray())
        val js = json.toString();
        evaluateJavascript("javascript:UllaWeb.importMnemonic($js)") {

        }
    }

    ///导入助记词并且加密
    fun jsInitImportMnemonic(mnemonic: String, net: JSONArray, encryptId: String) {
        // Calls the same importMnemonic function as jsImportMnemonic but with the phrase as one
        // string, a caller-chosen network list and an encryptId.
        val json = JSONObject()
        json.put("pid", getIndex())
        json.put("mnemonic", mnemonic)
        json.put("netList", net)
        json.put("encryptId", encryptId)
        val js = json.toString();
        EasyLog.print("jsInitImportMnemonic pid: ${json.optString("pid")}")
        evaluateJavascript("javascript:UllaWeb.importMnemonic($js)") {
            EasyLog.print("jsInitImportMnemonic back:$it")
        }
    }

    /**
     * 导入私钥
     */
    fun jsImportPrivate(privateKey: String, net: JSONArray) {
        val json = JSONObject()
        json.put("pid", getIndex())
        json.put("key", privateKey)
        json.put("net", net)
        val js = json.toString();
        EasyLog.print("jsImportPrivate pid: ${json.optString("pid")}")
        evaluateJavascript("javascript:UllaWeb.importPrivateKey($js)") {
            EasyLog.print("jsImportPrivate back:$it")
        }
    }

    /**
     * 导入并加密私钥
     */
    fun jsInitImportPrivate(privateKey: String, net: JSONArray, encryptId: String) {
        // Same call as jsImportPrivate with encryptId added; the page receives "key" and "net"
        // under the same names in both.
        val json = JSONObject()
        json.put("pid", getIndex())
        json.put("key", privateKey)
        json.put("net", net)
        json.put("encryptId", encryptId)
        val js = json.toString();
        EasyLog.print("jsImportPrivate pid: ${json.optString("pid")}")
        evaluateJavascript("javascript:UllaWeb.importPrivateKey($js)") {
            EasyLog.print("jsImportPrivate back:$it")
        }
    }

    //保存助记词
    fun jsSaveMnemonic(mnemonic: String) {
        val json = JSONObject()
        json.put("pid", getIndex())

        // Same single-space split as jsImportMnemonic, so the same spacing precondition applies.
        val words = mnemonic.split(" ")
        val mnemonicList = JSONArray()
        for (word in words) {
            mnemonicList.put(word)
        }

        json.put("mnemonic", mnemonicList)
        val js = json.toString();
        EasyLog.print("jsSaveMnemonic pid: ${json.optString("pid")}")
        evaluateJavascript("javascript:UllaWeb.saveMnemonic($js)") {
            EasyLog.print("jsSaveMnemonic back:$it")
        }
    }

    /**
     * Full fee estimate with recipient, amount and fee price; language is always "en", and all
     * values pass as strings.
     */
    fun jsEstimateFee(
        net: String
        , contract: String
        , address: String
        , toAddress: String
        , price: String
        , feeprice: String
    ) {
        val json = JSONObject()
        json.put("pid", getIndex())
        json.put("language", "en")
        json.put("net", net)
        json.put("address", address)
        json.put("contract", contract)
        json.put("toaddress", toAddress)
        json.put("price", price)
        json.put("feeprice", feeprice)
        val js = json.toString()
        EasyLog.print("jsEstimateFee json: $js")
        evaluateJavascript("javascript:UllaWeb.estimateFee($js)") {
            EasyLog.print("jsEstimateFee ===== $it")
        }
    }

    /**
     * Shorter overload that sends only network, contract and address to the same estimateFee
     * function.
     */
    fun jsEstimateFee(
        net: String
        , contract: String
        , address: String
    ) {
        val json = JSONObject()
        json.put("pid", getIndex())
        json.put("language", "en")
        json.put("net", net)
        json.put("address", address)
        json.put("contract", contract)
        val js = json.toString();
        EasyLog.print("jsEstimateFee json: $js")
        evaluateJavascript("javascript:UllaWeb.estimateFee($js)") {
            EasyLog.print("jsEstimateFee ===== $it")
        }
    }

    /**
     * Sends network and contract for checking; the answer is not handled here, only through the
     * interface callbacks.
     */
    fun jsCheckContract(net: String, contract: String) {
        val json = JSONObject()
        json.put("pid", getIndex())
        json.put("net", net)
        json.put("contract", contract)
        val js = json.toString();
        evaluateJavascript("javascript:UllaWeb.checkContract($js)") {
        }
    }

    /**
     * The key is "mnemonics" with the phrase as one string, not a word array as in
     * jsImportMnemonic.
     */
    fun jsValidateMnemonic(mnemonic: String) {
        val json = JSONObject()
        json.put("pid", getIndex())
        // Logs only the pid, keeping the phrase out of the log.
        json.put("mnemonics", mnemonic)
        EasyLog.print("validateMnemonic  ===>  ${json.optString("pid")}")
        evaluateJavascript("javascript:UllaWeb.validateMnemonic($json)") {
        }
    }

    /**
     * Sends the caller's text unchanged as the argument, so it must already be a valid JavaScript
     * expression, normally a JSON object with its own pid.
     */
    fun jsEstimateFee(json: String) {
        EasyLog.print("jsEstimateFee json: $json")
        evaluateJavascript("javascript:UllaWeb.estimateFee($json)") {
            EasyLog.print("jsEstimateFee ===== $it")
        }
    }

    //SdkWeb
    fun jsGetWithdrawGasFee(net: String, contract: String) {
        // Requests the withdrawal gas fee for a network and contract; the evaluate callback only
        // logs the inputs.
        val json = JSONObject()
        json.put("pid", getIndex())
        json.put("net", net)
        json.put("contract", contract)
        val js = json.toString()
        EasyLog.print("getWithdrawGasFee json: $js")
        evaluateJavascript("javascript:UllaWeb.getWithdrawGasFee($js)") {
            EasyLog.print("getWithdrawGasFee net:$net contract:$contract")
        }
    }

    /**
     * privateKey and mnemonic are each added only when non-empty, so the page gets whichever
     * secret the caller has; encryptId is always sent.
     */
    fun jsSignTypedDataV4(signData: JSONObject, privateKey: String, mnemonic: String, encryptId: String) {
        val json = JSONObject()
        json.put("pid", getIndex())    // 唯一id
        json.put("signData", signData)
        if (privateKey.isNotEmpty()) {
            json.put("privateKey", privateKey)
        }
        if (mnemonic.isNotEmpty()) {
            json.put("mnemonic", mnemonic)
        }
        json.put("encryptId", encryptId)
        val js = json.toString()
        EasyLog.print("signTypedDataV4 pid: ${json.optString("pid")}")
        evaluateJavascript("javascript:UllaWeb.signTypedDataV4($js)") {
            EasyLog.print("signTypedDataV4 back  ===  $it")
        }
    }

    /**
     * Fields are built first and the call is skipped when both mnemonic and privateKey are empty,
     * so a pid is drawn but no request reaches the page.
     */
    fun jsDerivePrivate(net: String, encryptId: String, mnemonic: String, privateKey: String) {
        val json = JSONObject()
        json.put("pid", getIndex())    // 唯一id
        json.put("encryptId", encryptId)
        json.put("net", net)
        if (mnemonic.isNotEmpty()) {
            json.put("mnemonic", mnemonic)
        }
        if (privateKey.isNotEmpty()) {
            json.put("privateKey", privateKey)
        }
        // Example: mnemonic "" and privateKey "" returns here with nothing sent; either one
        // non-empty sends the request.
        if (mnemonic.isEmpty() && privateKey.isEmpty()) {
            return
        }
        val js = json.toString()
        EasyLog.print("jsDerivePrivate pid: ${json.optString("pid")}")
        evaluateJavascript("javascript:UllaWeb.derivePrivate($js)") {
            EasyLog.print("jsDerivePrivate net:$net")
        }
    }

    /**
     * Follows the same rule as jsDerivePrivate: secrets are added only when non-empty, and nothing
     * is sent when both are empty.
     */
    fun jsApproveTransaction(
        net: String,
        encryptId: String,
        mnemonic: String,
        privateKey: String,
        contract: String,
        fromAddress: String,
        address: String,
        gasLimit: String,
        value: String
    ) {
        val json = JSONObject()
        json.put("pid", getIndex())    // 唯一id
        json.put("encryptId", encryptId)
        json.put("net", net)
        json.put("contract", contract)
        json.put("fromAddress", fromAddress)
        json.put("address", address)
        json.put("gasLimit", gasLimit)
        json.put("value", value)
        if (mnemonic.isNotEmpty()) {
            json.put("mnemonic", mnemonic)
        }
        if (privateKey.isNotEmpty()) {
            json.put("privateKey", privateKey)
        }
        if (mnemonic.isEmpty() && privateKey.isEmpty()) {
            return
        }
        val js = json.toString()
        EasyLog.print("approveTransaction pid: ${json.optString("pid")}")
        evaluateJavascript("javascript:UllaWeb.approveTransaction($js)") {
            EasyLog.print("approveTransaction net:$net")
        }
    }

    // 发送交易
    fun sendTransaction(
        privateKey: String, mnemonic: String,
        net: String,
        tx: JSONObject
        , encryptId: String
        , chainId: String) {
        // Unlike jsApproveTransaction, no early return guards empty secrets here; with both empty
        // the request still goes out without either key.
        val json = JSONObject()
        json.put("pid", getIndex())    // 唯一id
        json.put("encryptId", encryptId)
        json.put("net", net)
        json.put("tx", tx)
        json.put("chainId", chainId)
        if (privateKey.isNotEmpty()) {
            json.put("privateKey", privateKey)
        }
        if (mnemonic.isNotEmpty()) {
            json.put("mnemonic", mnemonic)
        }
        EasyLog.print("UllaWeb.sendTransaction pid: ${json.optString("pid")}")
        // The JSON is wrapped in single quotes, so the page receives a string to parse rather than
        // an object literal, as in the other three transaction calls below.
        evaluateJavascript("javascript:UllaWeb.sendTransaction('$json')") {
            EasyLog.print("js sendTransaction net:$net")
        }
    }

    fun signTransaction(
        privateKey: String, mnemonic: String,
        net: String,
        tx: JSONObject
        , encryptId: String
        , chainId: String) {
        // Both mnemonic and privateKey are always included here, empty or not, unlike
        // sendTransaction.
        val json = JSONObject()
        json.put("pid", getIndex())    // 唯一id
        json.put("encryptId", encryptId)
        json.put("net", net)
        json.put("tx", tx)
        json.put("chainId", chainId)
        json.put("mnemonic", mnemonic)
        json.put("privateKey", privateKey)
        val js = json.toString()
        EasyLog.print("UllaWeb.signTransaction pid: ${json.optString("pid")}")
        evaluateJavascript("javascript:UllaWeb.signTransaction('$js')") {
            EasyLog.print("js signTransaction str:$it")
        }
    }

    fun withdrawToContract(privateKey: String, mnemonic: String,
                           net: String,
                           fromAddress: String
                           , encryptId: String
                           , gasLimit: String
                           , planId: String) {
        // Sends both secrets unconditionally along with plan and gas data; the page gets the JSON
        // as a quoted string.
        val json = JSONObject()
        json.put("pid", getIndex())    // 唯一id
        json.put("encryptId", encryptId)
        json.put("net", net)
        json.put("fromAddress", fromAddress)
        json.put("gasLimit", gasLimit)
        json.put("mnemonic", mnemonic)
        json.put("privateKey", privateKey)
        json.put("planId", planId)
        val js = json.toString();
        EasyLog.print("UllaWeb.withdrawToContract pid: ${json.optString("pid")}")
        // The evaluate callback logs the immediate return value; any later result comes back
        // through the interface callbacks.
        evaluateJavascript("javascript:UllaWeb.withdrawToContract('$js')") {
            EasyLog.print("js withdrawToContract str:$it")
        }
    }

    fun subscribeTransaction(privateKey: String,
                             mnemonic: String,
                             net: String,
                             fromAddress: String,
                             encryptId: String,
                             gasLimit: String,
                             planId: String,
                             contractAddress: String,
                             value: String) {
        // Same shape as withdrawToContract plus value and contractAddress, also passed as a quoted
        // string.
        val json = JSONObject()
        json.put("pid", getIndex())    // 唯一id
        json.put("encryptId", encryptId)
        json.put("net", net)
        json.put("fromAddress", fromAddress)
        json.put("gasLimit", gasLimit)
        json.put("mnemonic", mnemonic)
        json.put("privateKey", privateKey)
        json.put("planId", planId)
        json.put("value", value)
        json.put("contractAddress", contractAddress)
        val js = json.toString();
        EasyLog.print("UllaWeb.subscribeTransaction pid: ${json.optString("pid")}")
        evaluateJavascript("javascript:UllaWeb.subscribeTransaction('$js')") {
            EasyLog.print("js subscribeTransaction str:$it")
        }
    }

    /**
     * Sends no pid, unlike the other bridge calls, and returns without calling the page when
     * mnemonic is empty.
     */
    fun jsDecryptMnemonic(encryptId: String, mnemonic: String) {
        val json = JSONObject()
        json.put("encryptId", encryptId)
        if (mnemonic.isNotEmpty()) {
            json.put("mnemonic", mnemonic)
        }
        if (mnemonic.isEmpty()) {
            return
        }
        val js = json.toString()
        EasyLog.print("decryptMnemonic")
        evaluateJavascript("javascript:UllaWeb.decryptMnemonic($js)") {
            EasyLog.print("jsDerivePrivate: mnemonic")
        }
    }

    //SwapWeb
    fun jsTransaction(privateKey: String,
                      mnemonic: String,
                      fromAddress: String,
                      toAddress: String,
                      value: String,
                      fee: String,
                      gasLimit: String,
                      net: String,
                      gasprice: String,
                      encryptId: String,
                      chainRemark: String?,
                      remark: String?,
                      type: Int = 0    // 手续费模式，0 为默认模式 eth，trx etc 发送 value，gasprice，chainRemark 就行 ，默认0 不需要传入, 1 btc 币安系，type 传入 1 其他参数都不用 传入
    ) {
        // Always sends both secrets; per the type comment, 0 uses value, gasprice and chainRemark,
        // while 1 needs no other fields.
        val json = JSONObject()
        json.put("pid", getIndex())    // 唯一id
        json.put("privateKey", privateKey)
        json.put("mnemonic", mnemonic)
        json.put("fromAddress", fromAddress)
        json.put("toAddress", toAddress)
        json.put("value", value)
        json.put("fee", fee)
        json.put("gasLimit", gasLimit)         // eth 可传 100000 gaslimit = 0 eth trx 失败
        json.put("gasprice", gasprice)            // 主网币 trx bnb 可传 20000000000 eth 直接传
        json.put("net", net)
        json.put("encryptId", encryptId)
        // A null chainRemark or remark removes the key from the JSONObject, so the page sees the
        // field missing rather than null.
        json.put("chainRemark", chainRemark)    // 备注暴露给前端 eth 为 ETH trx 为 TRX
        json.put("remark", remark)
        json.put("type", type)
        val js = json.toString()
        EasyLog.print("jsTransaction pid: ${json.optString("pid")}")
        evaluateJavascript("javascript:UllaWeb.transaction($js)") {
            EasyLog.print("jsTransaction net:$net")
        }
    }

    /**
     * Token transfer; remark defaults to "", which is sent as an empty field, while an explicit
     * null leaves the key out.
     */
    fun jsTransactionToken(privateKey: String, mnemonic: String,
                           toAddress: String, value: String,
                           fee: String, gasLimit: String,
                           gasprice: String,
                           net: String, contractStr: String,
                           encryptId: String, remark: String? = "") {
        val json = JSONObject()
        json.put("pid", getIndex())    // 唯一id
        json.put("privateKey", privateKey)
        json.put("mnemonic", mnemonic)
        json.put("toAddress", toAddress)
        json.put("value", value)
        json.put("fee", fee)
        json.put("gasLimit", gasLimit)
        json.put("gasprice", gasprice)
        json.put("net", net)    // 没有就会调用官方的
        json.put("contract", contractStr)    // 主币传递 MAIN 这个字段
        json.put("encryptId", encryptId)
        json.put("remark", remark)
        val js = json.toString()
        EasyLog.print("jsTransactionToken pid: ${json.optString("pid")}")
        evaluateJavascript("javascript:UllaWeb.transferToken($js)") {
            EasyLog.print("jsTransferToken net:$net")
        }
    }

    /**
     * Sends [] when no user is logged in; otherwise one object per stored wallet of that user,
     * with the encrypted mnemonic and key, net and address.
     */
    fun jsGetWalletData() {
        val user = AccountManage.getInstance().user
        val dbArr = JSONArray()
        if (user != null) {
            // The user id is turned into text for the query; the log line below prints only the
            // count.
            val list = WalletDBHelper.getWalletsByUserId(user.uid.toString())
            for (data in list) {
                val dbJs = JSONObject()
                dbJs.put("mnemonic", data.encryptMnemonic)
                dbJs.put("privateKey", data.encryptPrivate)
                dbJs.put("net", data.net)
                dbJs.put("address", data.address)
                dbArr.put(dbJs)
            }
        }
        val js = dbArr.toString()
        EasyLog.print("getWalletData: ${dbArr.length()}")
        evaluateJavascript("javascript:UllaWeb.getWalletData($js)") {
            EasyLog.print("getWalletData")
        }
    }

    //作用域 其他
    fun jsTronWebLinkV1(privateKey: String, mnemonic: String, encryptId: String) {
        // Sends both secrets and encryptId; the evaluate callback logs encryptId.
        val json = JSONObject()
        json.put("pid", getIndex())    // 唯一id
        json.put("privateKey", privateKey)
        json.put("mnemonic", mnemonic)
        json.put("encryptId", encryptId)
        val js = json.toString()
        EasyLog.print("tronWebLinkV1 pid: ${json.optString("pid")}")
        evaluateJavascript("javascript:UllaWeb.tronWebLink($js)") {
            EasyLog.print("tronWebLinkV1 pid:$encryptId")
        }
    }

    /**
     * Asks the page whether coinType is registered for address; the whole payload is logged since
     * it holds no secret.
     */
    fun jsAPTisRegisterCoin(address: String, encryptId: String, coinType: String) {
        val json = JSONObject()
        json.put("pid", getIndex())    // 唯一id
        json.put("address", address)
        json.put("coinType", coinType)
        json.put("encryptId", encryptId)
        val js = json.toString()
        EasyLog.print("aptisRegisterCoin json: $js")
        evaluateJavascript("javascript:UllaWeb.aptisRegisterCoin($js)") {
            EasyLog.print("aptisRegisterCoin pid:$encryptId")
        }
    }

    /**
     * Unlike its neighbours this has no js prefix; the result comes only through the interface
     * callbacks, as the evaluate callback does nothing.
     */
    fun isValidAddress(address: String, net: String) {
        val json = JSONObject()
        json.put("pid", getIndex())    // 唯一id
        json.put("address", address)
        json.put("net", net)
        val js = json.toString()
        evaluateJavascript("javascript:UllaWeb.isValidAddress($js)") {

        }
    }

    /**
     * Registers coinType with both secrets always sent, empty or not.
     */
    fun jsAPTregisterCoin(privateKey: String, mnemonic: String, encryptId: String, coinType: String) {
        val json = JSONObject()
        json.put("pid", getIndex())    // 唯一id
        json.put("privateKey", privateKey)
        json.put("mnemonic", mnemonic)
        json.put("coinType", coinType)
        json.put("encryptId", encryptId)
        val js = json.toString()
        EasyLog.print("aptregisterCoin pid: ${json.optString("pid")}")
        evaluateJavascript("javascript:UllaWeb.aptregisterCoin($js)") {
            EasyLog.print("aptregisterCoin pid:$encryptId")
        }
    }

    /**
     * Replaces any earlier listener; mDotJs gets the same object, so page-load events and
     * callbacks from the bridge reach one place.
     */
    fun setListener(listener: OnListener) {
        mOnListener = listener
        mDotJs.setListener(listener)
    }

    /**
     * Shared by this view and mDotJs: jsCallBack carries results the page pushes back, the other
     * two mirror WebViewClient page events.
     */
    interface OnListener {
        /**
         * webView主动调用java，并返回结果值和调用的接口名称
         *
         * @param action 调用的js函数名
         * @param data   调用的返回结果值
         */
        fun jsCallBack(action: String, data: String)

        /**
         * 页面开始加载
         *
         * @param view    webView
         * @param url     加载url
         * @param favicon favicon
         */
        fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?)

        /**
         * 页面加载完成
         *
         * @param view webView
         * @param url  加载url
         */
        fun onPageFinished(view: WebView?, url: String?)
    }

    /**
     * No-op implementation so callers can override only the callbacks they need.
     */
    open class DotWebOnListener : OnListener {
        override fun jsCallBack(action: String, data: String) {}
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}
        override fun onPageFinished(view: WebView?, url: String?) {}
    }
}
