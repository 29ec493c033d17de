/*
 * Connects a WebView page's JavaScript wallet requests to a private key held in memory. The page
 * calls the @JavascriptInterface methods. postMessage parses a JSON request with id, name and
 * network and sends it to a connect, switch-chain, sign or transaction handler. Each handler
 * either answers at once (type 3 or a whitelisted page) or shows a dialog and answers on confirm
 * or reject, by evaluating a script that passes the same id back to the page. Transactions go to
 * DotWebInterface.send, and their outcome comes back later through getSend or getSign, matched by
 * txId. When type is 1, every approval is also stored as an EventDB row.
 */
package com.obmevo.wallet.provider

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ThreadUtils
import com.hjq.base.BaseDialog
import com.hjq.http.EasyLog
import com.obmevo.wallet.R
import com.obmevo.wallet.app.AppApplication
import com.obmevo.wallet.litpal.db.CoinManageDB
import com.obmevo.wallet.litpal.db.EventDB
import com.obmevo.wallet.litpal.db.WalletConnectDB
import com.obmevo.wallet.litpal.db.WalletDataDB
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper
import com.obmevo.wallet.litpal.helper.EventHelper
import com.obmevo.wallet.litpal.helper.GlobalHelper
import com.obmevo.wallet.litpal.helper.WalletDBHelper
import com.obmevo.wallet.other.CommonUtils
import com.obmevo.wallet.palette.widget.PaletteColor
import com.obmevo.wallet.ui.activity.dapp.EventConstans
import com.obmevo.wallet.ui.adapter.SelectChainAdapter
import com.obmevo.wallet.ui.dialog.MessageDialog
import com.obmevo.wallet.utils.ThemeTypes
import com.obmevo.wallet.utils.TimeUtils
import com.obmevo.wallet.utils.UrlUtils
import com.obmevo.wallet.walletconnect.SwitchChainLitsener
import com.kongzue.dialogx.dialogs.FullScreenDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnBindView

import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

import org.json.JSONObject
import org.web3j.utils.Numeric

import wallet.core.jni.CoinType
import wallet.core.jni.Curve
import wallet.core.jni.Hash
import wallet.core.jni.PrivateKey

/**
 * key is a hex private key that is parsed once here. wallet seeds myWallet. type 3 skips every
 * confirmation dialog, and type 1 turns on event logging. dappId is written into each logged
 * event.
 */
class DexAppInterface(private val context: Context, val webView: WebView, val dotWebInterface: DotWebInterface, val dappUrl: String?, private val key: String, wallet: WalletDataDB? = null, var type: Int, private var dappId: String) {
    /**
     * Every Ethereum and Solana signature made by this object uses this one key, whatever wallet
     * setWallet later installs.
     */
    private val privateKey: PrivateKey = PrivateKey(key.toHexByteArray())
    /**
     * Starts as the lowercase Ethereum address derived from the key. showConnectDialog overwrites
     * it with myWallet's address before reporting it to the page.
     */
    private var addr: String = CoinType.ETHEREUM.deriveAddress(privateKey).lowercase()
    /**
     * Solana address of the same key. It is reported instead of the EVM address whenever the
     * request's network is "solana".
     */
    val pubKey = CoinType.SOLANA.deriveAddress(privateKey)
    var myWallet: WalletDataDB? = null
    /**
     * Assigned only in getSend, so reading it before the first getSend call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sendJson: String
    private var signJson: String? = null
    /**
     * Decimal chain id as a string. It starts at "1" and changes only when a chain switch is
     * applied. showConnectDialog calls toInt() on it and maps it to an RPC URL, so it must stay a
     * plain decimal number.
     */
    var curChainId = "1"
    /**
     * Created in the connect dialog's onBind and saved only when the user confirms the connection.
     */
    lateinit var walletConnectDB: WalletConnectDB

    /**
     * Set before the delayed connect dialog is scheduled, so that repeated account requests within
     * the delay schedule only one dialog. It is cleared on dismiss or after an automatic answer.
     */
    private var isShowing = false
    /**
     * Filled from the payload when the transaction dialog binds. Until then they stay null.
     */
    var from: String? = null
    var to: String? = null
    /**
     * Id of the most recent postMessage request. The sign handlers receive its value when they are
     * dispatched.
     */
    var lId:Long = 0
        private set
    // Id of the transaction sent to the SDK; its answer (getSend/getSign) goes to this request.
    private var txId: Long = 0
    /**
     * Kept so that a connect request arriving while this dialog is on screen is dropped.
     */
    private var connectDialog: FullScreenDialog? = null
    /**
     * Must be set through setWalletLitsener before the page calls alertCreate, or that call
     * throws.
     */
    private lateinit var onWalletLitsener: OnWalletLitsener
    /**
     * Only the value "1" lets isWhitelist match any page.
     */
    private var validToken = "0"
    init {
        this.myWallet = wallet
    }

    /**
     * Replaces the wallet whose address and name are displayed and reported. Signing still uses
     * the key given to the constructor.
     */
    fun setWallet(wallet: WalletDataDB) {
        this.myWallet = wallet
    }
    fun setWalletLitsener(onWalletLitsener: OnWalletLitsener) {
        this.onWalletLitsener = onWalletLitsener
    }
    fun setValidToken(validToken: String) {
        this.validToken = validToken
    }


    @JavascriptInterface
    fun tronPost(json:String) {
        // Called on the WebView's JavaScript bridge thread, so the dialog is built on the UI
        // thread.
        EasyLog.print("tronPost ===== $json")
        ThreadUtils.runOnUiThread {
            showTronDialog(json)
        }
    }

    @JavascriptInterface
    fun onTronTrans(json:String){

    }

    @JavascriptInterface
    fun alertCreate(){
        EasyLog.print("dex --- > alertCreate")
        // Throws if no listener was registered.
        onWalletLitsener.onWalletNull()
    }

    // Trusted pages get requests answered without a confirmation dialog.
    private fun isWhitelist():Boolean{
        if ("1" == validToken) {
            val pageUrl = webView.url
            val domain = UrlUtils.getDomain(pageUrl, 1)
            EasyLog.print("domain =========== $domain")

            pageUrl?.run {
                val host = try {
                    URL(this).host.lowercase(Locale.ROOT)
                } catch (e: MalformedURLException) {
                    ""
                }
                // The leading dot in the suffix check means a host that only ends in the same
                // letters, without being a real subdomain, does not match.
                if (host == "dexhome.example" || host.endsWith(".dexhome.example")) {
                    return true
                }
            }

            if (domain == "dexsite.example" || domain == "203.0.113.10") {
                return true
            }
        }
        return false
    }
    /**
     * Runs on the JavaScript bridge thread. A missing id, name or network makes JSONObject throw,
     * so the request is never answered. The id is echoed back in every response or error, which
     * lets the page match each answer to its request.
     */
    @JavascriptInterface
    fun postMessage(json: String) {
        EasyLog.print("provider WebAppInterface ===== $json")
        val obj = JSONObject(json)

        val id = obj.getLong("id")
        lId = id
        val name = obj.getString("name")
        val method = DAppMethod.fromValue(name)
        val network = obj.getString("network")

        when (method) {
            DAppMethod.REQUESTACCOUNTS -> {
                ThreadUtils.runOnUiThread {
                    // Guest users get an immediate rejection, and no dialog is shown.
                    if (CommonUtils.isGuest()){
                        val cb = "trustwallet.ethereum.sendError($id,'User reject');"
                        webView.post { webView.evaluateJavascript(cb) {

                        } }
                        return@runOnUiThread
                    }

                    // If a dialog is already pending, the new request is dropped without a reply.
                    // The first request's dialog answers only its own id.
                    if (!isShowing) {
                        isShowing = true
                        webView.postDelayed({
                            showConnectDialog(id, network)
                        },1000)
                    }
                }
            }
            // An Ethereum message is signed without the personal-message prefix. Any other network
            // goes to the Solana confirmation dialog.
            DAppMethod.SIGNMESSAGE -> {
                val message = extractMessage(obj)
                if (network == "ethereum") {
                    handleSignMessage(lId, message, false)
                } else {
                    handleSignSolanaMessage(lId, message)
                }
            }
            // Personal messages get the length prefix and a keccak256 hash before signing.
            DAppMethod.SIGNPERSONALMESSAGE -> handleSignMessage(lId, extractMessage(obj), true)
            // The raw typed-data JSON is used only to fill the dialog. The signature covers the
            // decoded data bytes with no prefix.
            DAppMethod.SIGNTYPEDMESSAGE -> handleSignTypedMessage(lId, extractMessage(obj), extractRaw(obj))
            DAppMethod.SIGNTRANSACTION -> {
                // The request's "object" field becomes the transaction payload that is later
                // handed to the send call.
                val payload = obj.getJSONObject("object")
                showTransDialog(lId,payload,network)
            }
            DAppMethod.switchEthereumChain -> {
                // Integer.decode accepts both hex and decimal. For example, "0xa4b1" gives 42161,
                // which maps to ARB below, and "56" gives 56, which maps to BNB.
                val getchainId = switchChain(obj)
                // Only the chain ids below are supported; others are ignored.
                webView.postDelayed({
                    // Each supported id maps to a network code. showSwitchDialog uses that code to
                    // pick the RPC URL and the wallet whose address is reported.
                    when(getchainId){
                        1 -> ThreadUtils.runOnUiThread {
                            showSwitchDialog(id, getchainId, network,"ETH")
                        }
                        56 -> ThreadUtils.runOnUiThread {
                            showSwitchDialog(id, getchainId, network,"BNB")
                        }
                        88 -> ThreadUtils.runOnUiThread {
                            showSwitchDialog(id, getchainId, network,"VIC")
                        }
                        137 -> ThreadUtils.runOnUiThread {
                            showSwitchDialog(id, getchainId, network,"MATIC")
                        }
                        1916 -> ThreadUtils.runOnUiThread {
                            showSwitchDialog(id, getchainId, network,"WOW")
                        }
                        42161 -> ThreadUtils.runOnUiThread {
                            showSwitchDialog(id, getchainId, network,"ARB")
                        }

                    }
                },1000)

            }
            else -> {
                // The error reply goes to the page first. The notice dialog that follows only
                // dismisses itself.
                ThreadUtils.runOnUiThread {
                    sendError(webView, network, "$method not implemented", id)
                    MessageDialog.Builder(context)
                        .apply {
                            setTitle("Error")
                            setMessage("$method not implemented")
                            setConfirm( context.getString(R.string.str_sure))
                            setCancelable(false)
                            setCancel(null)
                            setOkTextColor(PaletteColor.color)
                            setListener(object : MessageDialog.OnListener {

                                override fun onConfirm(dialog: BaseDialog) {
                                    dialog.dismiss()
                                }

                                override fun onCancel(dialog: BaseDialog) {
                                    dialog.dismiss()
                                }
                            })
                        }
                        .show()
                }

            }

        }
    }

    /**
     * The chain change is applied either at once (type 3 or whitelisted) or after the user
     * confirms a dialog. Either way, four scripts run in this order: emit the chain change as hex,
     * set the provider config, set the address, and answer the request with a one-element address
     * array. curChainId changes only on these paths. A cancel leaves the chain as it was and sends
     * the page no reply.
     */
    private fun showSwitchDialog(id: Long, getchainId: Int,network: String, net:String) {
        var rpc = ""
        // The wallet is looked up by network code. VIC and WOW override this with the ETH wallet,
        // so their address comes from the ETH wallet.
        var wallet = WalletDBHelper.getWalletByMainNet(net)
        when(net){
            "ARB" -> rpc = "https://arb.rpc-node.example"
            "VIC" ->{
                rpc = "https://rpc.tomochain.com"
                wallet = WalletDBHelper.getWalletByMainNet("ETH")
            }

            "BNB" -> rpc = "https://bsc.rpc-node.example"
            "WOW" ->{
                rpc = "https://wow.rpc-node.example/"
                wallet = WalletDBHelper.getWalletByMainNet("ETH")
            }
            "ETH" -> rpc = "https://eth.rpc-node.example"
            "MATIC" -> rpc = "https://matic.rpc-node.example"
        }

        if (type == 3 || isWhitelist()){
            // On the automatic path a missing wallet yields the text null inside the scripts,
            // because the address is interpolated as a string.
            val address = if (network == "solana") pubKey else wallet?.address
            val config = """
                        var config = {
                            ethereum: {
                                address: '$address',
                                chainId: $getchainId,
                                rpcUrl: '$rpc'
                            }
                        };
                        ethereum.setConfig(config);
                        """
            // For example, 56 gives "0x38" and 137 gives "0x89".
            val chainHex = "0x" + Integer.toHexString(getchainId)
            val script = "trustwallet.ethereum.emitChainChanged(\"$chainHex\");"
            // The network name is interpolated as a property of window. "ethereum" targets
            // window.ethereum and "solana" targets window.solana.
            val setAddress = "window.$network.setAddress(\"$address\");"
            val callback = "window.$network.sendResponse($id, ['$address'])"
            webView.post {
                EasyLog.print("provider script === $script")
                webView.evaluateJavascript(script){}
                EasyLog.print("provider setConfig === $config")
                webView.evaluateJavascript(config) {}
                EasyLog.print("provider setAddress === $setAddress")
                webView.evaluateJavascript(setAddress) {}
                EasyLog.print("provider callback === $callback")
                webView.evaluateJavascript(callback) {
                    EasyLog.print("value === $it")
                }

            }
            // Set after the scripts are posted but before they run, because webView.post queues
            // them for later.
            curChainId = getchainId.toString()
            return
        }



        // Manual path: nothing is sent to the page until the user confirms.
        MessageDialog.Builder(context)
            .apply {
                setTitle("Switch Chain")
                setMessage("ChainId: $getchainId,RPC:$rpc")
                setConfirm( context.getString(R.string.str_sure))
                setCancelable(false)
                setCancel(null)
                setOkTextColor(PaletteColor.color)
                setListener(object : MessageDialog.OnListener {

                    override fun onConfirm(dialog: BaseDialog) {
                        val address = if (network == "solana") pubKey else wallet.address
                        val config = """
                        var config = {
                            ethereum: {
                                address: '$address',
                                chainId: $getchainId,
                                rpcUrl: '$rpc'
                            }
                        };
                        ethereum.setConfig(config);
                        """
                        val chainHex = "0x" + Integer.toHexString(getchainId)
                        val script = "trustwallet.ethereum.emitChainChanged(\"$chainHex\");"
                        val setAddress = "window.$network.setAddress(\"$address\");"
                        val callback = "window.$network.sendResponse($id, ['$address'])"
                        webView.post {
                            webView.evaluateJavascript(script){}
                            webView.evaluateJavascript(config) {}
                            webView.evaluateJavascript(setAddress) {}
                            webView.evaluateJavascript(callback) {}
                        }
                        curChainId = getchainId.toString()
                        dialog.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog) {
                        dialog.dismiss()
                    }
                })
            }
            .show()
    }

    /**
     * The "data" field holds hex. Numeric.hexStringToByteArray strips an optional 0x, so "0x6869"
     * becomes the two bytes 0x68 0x69.
     */
    private fun extractMessage(json: JSONObject): ByteArray {
        return Numeric.hexStringToByteArray(json.getJSONObject("object").getString("data"))
    }

    /**
     * A chainId that is neither decimal nor hex makes decode throw a NumberFormatException.
     */
    private fun switchChain(json: JSONObject): Int {
        return Integer.decode(json.getJSONObject("object").getString("chainId"))
    }
    /**
     * A missing "raw" field makes getString throw before any dialog is shown.
     */
    private fun extractRaw(json: JSONObject): String {
        return json.getJSONObject("object").getString("raw")
    }

    /**
     * A whitelisted page is signed for and answered at once, with an approval event logged first
     * when type is 1. Any other page goes through showRequestDialog with an empty raw string, so
     * that dialog fills no typed-data fields.
     */
    private fun handleSignMessage(id: Long, data: ByteArray, addPrefix: Boolean) {
        ThreadUtils.runOnUiThread {
            if (isWhitelist()) {
                if (type == 1){
                    val db = EventDB()
                    val eventData = JSONObject()
                    eventData.put("dappId", dappId)
                    db.eventData = eventData.toString()
                    db.eventType = "TX"
                    // The subtype comes from the shared EventConstans.isWC flag. showTransDialog
                    // resets this flag to 0 when a transaction is confirmed.
                    if (EventConstans.isWC == 1) {
                        db.eventSubtype = "WConnect"
                    } else{
                        db.eventSubtype = "WProvider"
                    }
                    db.eventDesc = "Approval"
                    db.dAppURL = dappUrl
                    db.dAppName = webView.title
                    db.pageId = "dApp.detail"
                    db.prevPageId = EventConstans.prePage
                    db.prevAreaId = EventConstans.preArea
                    db.eventTimes = 1
                    EventHelper.insertEvent(db)
                }

                sendResult(webView, "ethereum", signEthereumMessage(data, addPrefix), id)
                return@runOnUiThread
            }

            showRequestDialog(id, data,"", addPrefix )
        }
    }

    /**
     * Solana messages always need confirmation, even on a whitelisted page. Kotlin's
     * String(ByteArray) decodes the bytes as UTF-8 for display.
     */
    private fun handleSignSolanaMessage(id: Long, data: ByteArray) {
        ThreadUtils.runOnUiThread {
            MessageDialog.Builder(context)
                    .apply {
                        setTitle("Sign Solana Message")
                        setMessage(String(data))
                        setConfirm( context.getString(R.string.str_sure))
                        setCancelable(false)
                        setCancel(null)
                        setOkTextColor(PaletteColor.color)
                        setListener(object : MessageDialog.OnListener {

                            override fun onConfirm(dialog: BaseDialog) {
                                sendResult(webView, "solana", signSolanaMessage(data), id)
                                dialog.dismiss()
                            }

                            override fun onCancel(dialog: BaseDialog) {
                                // Cancelling sends the page the error text "Cancel".
                                sendError(webView, "solana", "Cancel", id)
                                dialog.dismiss()
                            }
                        })
                    }
                    .show()
        }
    }

    /**
     * Same flow as handleSignMessage, except that the raw typed-data JSON is passed on so the
     * dialog can show its domain and message fields.
     */
    private fun handleSignTypedMessage(id: Long, data: ByteArray, raw: String) {
        ThreadUtils.runOnUiThread {
        if (isWhitelist()){
            if (type == 1) {
                val db = EventDB()
                val eventData = JSONObject()
                eventData.put("dappId", dappId)
                db.eventData = eventData.toString()
                db.eventType = "TX"
                if (EventConstans.isWC == 1) {
                    db.eventSubtype = "WConnect"
                } else{
                    db.eventSubtype = "WProvider"
                }
                db.eventDesc = "Approval"
                db.dAppURL = dappUrl
                db.dAppName = webView.title
                db.pageId = "dApp.detail"
                db.prevPageId = EventConstans.prePage
                db.prevAreaId = EventConstans.preArea
                db.eventTimes = 1
                EventHelper.insertEvent(db)
            }

            // The prefix flag is false, so the decoded data bytes are signed as they are.
            sendResult(webView, "ethereum", signEthereumMessage(data, false), id)
            return@runOnUiThread
        }
        showRequestDialog(id, data, raw, false )
        }
    }

    /**
     * With addPrefix, the message gets a prefix and is hashed: 0x19, then "Ethereum Signed
     * Message:\n", then the byte length in decimal, then the message, all through keccak256. For a
     * 2-byte message the prefix ends in "\n2" and is 27 bytes long, so 29 bytes are hashed.
     * Without addPrefix the bytes go to sign unchanged. The result is hex with a 0x prefix.
     */
    private fun signEthereumMessage(message: ByteArray, addPrefix: Boolean): String {
        var data = message
        if (addPrefix) {
            // The length counts bytes of the message, not characters. Kotlin's toByteArray encodes
            // the prefix as UTF-8.
            val prefix = ("\u0019Ethereum Signed Message:\n" + message.size).toByteArray()
            val result = ByteArray(prefix.size + message.size)
            System.arraycopy(prefix, 0, result, 0, prefix.size)
            System.arraycopy(message, 0, result, prefix.size, message.size)
            data = Hash.keccak256(result)
        }
        val signature = privateKey.sign(data, Curve.SECP256K1)
        // The last signature byte is the recovery id. Adding 27 turns 0 or 1 into the 27 or 28
        // that Ethereum signatures carry.
        signature[signature.size - 1] = (signature[signature.size - 1] + 27).toByte()
        return Numeric.toHexString(signature)
    }

    /**
     * An ed25519 signature over the raw message bytes, with no hashing or prefix, returned as
     * 0x-prefixed hex.
     */
    internal fun signSolanaMessage(message: ByteArray): String {
        val signature = privateKey.sign(message, Curve.ED25519)
        return Numeric.toHexString(signature)
    }

    /**
     * Called by the host once a transaction has been signed. It reads data.transactionHash and
     * answers the request whose id was stored in txId when the transaction dialog was confirmed.
     */
    fun getSign(json:String){
        signJson = json
        val jsonObj = JSONObject(json)
        val data = jsonObj.getJSONObject("data")
        val txhash = data.getString("transactionHash")
        // The hash is placed inside single quotes in the script.
        val cb = "trustwallet.ethereum.sendResponse($txId,'$txhash');"
        webView.post { webView.evaluateJavascript(cb) { } }
    }

    /**
     * A success value of 0 rejects the pending request with a localized failure text. Otherwise
     * the "data" field is taken as the transaction hash and returned to the page. If success is
     * missing, getInt throws and the page gets no answer.
     */
    fun getSend(json:String){
        sendJson = json
        EasyLog.print("sendJson === $sendJson")
        val jsonObj = JSONObject(json)
        val success = jsonObj.getInt("success")
        if (success == 0){
            val cb = "trustwallet.ethereum.sendError($txId,'${context.getString(R.string.str_record_fail)}');"
            webView.post { webView.evaluateJavascript(cb) { } }
            return
        }
        val txhash = jsonObj.getString("data")
        EasyLog.print("sendJson transactionHash === $txhash")
        val cb = "trustwallet.ethereum.sendResponse($txId,'$txhash');"
        webView.post { webView.evaluateJavascript(cb) { } }
    }

    /**
     * Shows the signing request. On confirm it logs an event when type is 1, signs with the same
     * addPrefix flag the caller chose, and answers the page. Reject sends "User reject". Only the
     * confirm and reject buttons send a reply.
     */
    private fun showRequestDialog(id: Long, message: ByteArray, raw:String, addPrefix: Boolean) {
        FullScreenDialog.show(object : OnBindView<FullScreenDialog>(R.layout.walletconnect_request_layout) {
            override fun onBind(dialog: FullScreenDialog, v: View) {
                val layout = v.findViewById<LinearLayout>(R.id.root_ll)
                val titleLayout = v.findViewById<RelativeLayout>(R.id.title_rl)
                val btnConnect = v.findViewById<TextView>(R.id.btn_connect)
                val reject = v.findViewById<TextView>(R.id.reject_session)
                val appName = v.findViewById<TextView>(R.id.request_app)
                val walletNameTv = v.findViewById<TextView>(R.id.wallet)
                val addressView = v.findViewById<TextView>(R.id.address)
                val signTxt = v.findViewById<TextView>(R.id.signTxt)

                val name = GlobalHelper.getWalletName(myWallet?.createTag, AppApplication.getInstance()
                    .getString(R.string.str_main_wallet) + "1")

                // Only typed data that has both "domain" and "message" objects fills the app name,
                // nonce and address views. Other shapes leave those views at their layout
                // defaults.
                if (!TextUtils.isEmpty(raw)){
                    val jsonObj = JSONObject(raw)
                    if (jsonObj.has("domain") && jsonObj.has("message")){
                        val domain = jsonObj.getJSONObject("domain")
                        val message = jsonObj.getJSONObject("message")

                        appName.text = domain.getString("name")
                        signTxt.text = message.optString("nonce")
                        addressView.text = message.optString("address")
                    }
                }
                // A null wallet is shown as the text null inside the parentheses.
                walletNameTv.text = "$name(${myWallet?.address})"
                btnConnect.setOnClickListener {
                    if (type == 1){
                        val db = EventDB()
                        val eventData = JSONObject()
                        eventData.put("dappId", dappId)
                        db.eventData = eventData.toString()
                        db.eventType = "TX"
                        if (EventConstans.isWC == 1) {
                            db.eventSubtype = "WConnect"
                        } else{
                            db.eventSubtype = "WProvider"
                        }
                        db.eventDesc = "Approval"
                        db.dAppURL = dappUrl
                        db.dAppName = webView.title
                        db.pageId = "dApp.detail"
                        db.prevPageId = EventConstans.prePage
                        db.prevAreaId = EventConstans.preArea
                        db.eventTimes = 1
                        EventHelper.insertEvent(db)
                    }
                    sendResult(webView, "ethereum", signEthereumMessage(message, addPrefix), id)
                    dialog.dismiss()
                }
                reject.setOnClickListener {
                    sendError(webView, "ethereum", "User reject", id)
                    dialog.dismiss()
                }
            }


        })
    }


    /**
     * Shows the payload as JSON and the wallet address. myWallet must be non-null here because it
     * is dereferenced with !!. Confirm stores the request id in txId and hands the wallet's
     * encrypted fields, the network, the payload and curChainId to dotWebInterface.send. The
     * page's answer arrives later through getSend or getSign. Reject answers with an error right
     * away.
     */
    private fun showTransDialog(id: Long, payload: JSONObject,network: String) {
        FullScreenDialog.show(object : OnBindView<FullScreenDialog>(R.layout.session_transaction_layout) {
            override fun onBind(dialog: FullScreenDialog, v: View) {
                val transAmount = v.findViewById<TextView>(R.id.trans_amount)
                val transValue = v.findViewById<TextView>(R.id.trans_value)
                val reject = v.findViewById<TextView>(R.id.reject_session)
                val btnConfirm = v.findViewById<TextView>(R.id.btn_confirm)
                val coinInfo = v.findViewById<TextView>(R.id.coin_info)
                val walletInfo = v.findViewById<TextView>(R.id.wallet_info)
                val dappUrl = v.findViewById<TextView>(R.id.dapp_url)
                val gasFee =  v.findViewById<TextView>(R.id.gasFee)
                val maxTotal = v.findViewById<TextView>(R.id.max_total)
                val signTxt = v.findViewById<TextView>(R.id.signTxt)
                signTxt.text = payload.toString()

                EasyLog.print("provider ==== " + null)

                // A payload without "from" or "to" throws during binding.
                from = payload.getString("from")
                to = payload.getString("to")

                walletInfo.text = myWallet!!.address
                // type 3 shows a fixed label instead of the dApp URL.
                if (type == 3){
                    dappUrl.text = "Sample Dex"
                }else{
                    dappUrl.text = this@DexAppInterface.dappUrl
                }

                btnConfirm.setOnClickListener {
                    EventConstans.isWC = 0
                    // Must be set before send runs, because getSend and getSign answer whatever id
                    // txId holds when they are called.
                    txId = id
                    webView.post { dotWebInterface.send(myWallet?.encryptPrivate, myWallet?.encryptMnemonic, network, payload, myWallet?.encryptId, curChainId) }
                    dialog.dismiss()
                }
                reject.setOnClickListener {
                    sendError(webView, network, "User reject", id)
                    dialog.dismiss()
                }
            }
        })
    }

    /**
     * At most one connect dialog exists at a time. The type 3 and whitelisted path reports the
     * wallet address without changing the provider config. The dialog path also builds a
     * connection record, and on confirm it pushes the chain, config and address, logs an event,
     * and saves the record. isShowing is cleared on either path so that a later request can open
     * the dialog again.
     */
    private fun showConnectDialog(id: Long, network:String) {
        if (connectDialog != null && connectDialog!!.isShow){
            return
        }

        if (type == 3 || isWhitelist()){
            // myWallet's address replaces the key-derived address. With no wallet this produces
            // the text "null".
            addr = myWallet?.address.toString()
            val address = if (network == "solana") pubKey else addr
            val chainHex = "0x" + Integer.toHexString(curChainId.toInt())
            val setAddress = "window.$network.setAddress(\"$address\");"
            val callback = "window.$network.sendResponse($id, ['$address'])"
            webView.post {
                webView.evaluateJavascript(setAddress) {}
                EasyLog.print("WebAppInterface sendResponse === $callback")
                webView.evaluateJavascript(callback) {}
            }
            isShowing = false
            return
        }

        // Created and shown explicitly, rather than through FullScreenDialog.show, so the
        // reference can be checked in later calls and a dismiss callback can be attached.
        connectDialog = FullScreenDialog(object : OnBindView<FullScreenDialog>(R.layout.walletconnect_connect_layout) {
            override fun onBind(dialog: FullScreenDialog?, v: View) {
                val switchChain = v.findViewById<LinearLayout>(R.id.switch_chain)
                val app_icon = v.findViewById<ImageView>(R.id.dapp_icon)
                val app_name = v.findViewById<TextView>(R.id.app_name)
                val app_dec = v.findViewById<TextView>(R.id.app_dec)
                val btnConnect = v.findViewById<TextView>(R.id.btn_connect)
                val walletNameTv = v.findViewById<TextView>(R.id.walletNameTv)
                val walletAddress = v.findViewById<TextView>(R.id.walletAddress)
                val reject = v.findViewById<TextView>(R.id.reject_session)


                walletAddress.text = myWallet?.address

                val name = GlobalHelper.getWalletName(myWallet?.createTag, AppApplication.getInstance()
                    .getString(R.string.str_main_wallet) + "1")
                walletNameTv.text = name
                app_name.text = webView.title + " " + context.getString(R.string.str_connect_wallet)
                app_dec.text = dappUrl

                var icon = ""
                try {
                    // The icon URL always uses https and the page host. A malformed dappUrl leaves
                    // icon empty.
                    icon = "https://" + URL(dappUrl).host + "/favicon.ico"
                } catch (e: MalformedURLException) {
                    e.printStackTrace()
                }
                walletConnectDB = WalletConnectDB()
                walletConnectDB.version = 1
                walletConnectDB.dapp_name = webView.title
                // Formatted as month-day and hour:minute, with no year.
                walletConnectDB.connectTime = TimeUtils.millis2String(System.currentTimeMillis(), "MM-dd HH:mm")
                walletConnectDB.dapp_icon = icon
                walletConnectDB.net = walletConnectDB.net
                walletConnectDB.dapp_url = dappUrl
                // The current time in milliseconds is used as the topic string, so each new record
                // gets a distinct topic.
                walletConnectDB.topic = System.currentTimeMillis().toString()
                walletConnectDB.dec = dappUrl
                walletConnectDB.userId = myWallet?.userId
                walletConnectDB.setcChainId(curChainId.toInt())

                btnConnect.setOnClickListener {
                    addr = myWallet?.address.toString()
                    val address = if (network == "solana") pubKey else addr
                    var jsonRpc = ""
                    // A chain id not listed here leaves rpcUrl empty in the config sent to the
                    // page.
                    when (curChainId) {
                        "1" -> jsonRpc = "https://eth.rpc-node.example"
                        "56" -> jsonRpc = "https://bsc.rpc-node.example"
                        "137" -> jsonRpc = "https://matic.rpc-node.example"
                        "88" -> jsonRpc = "https://rpc.tomochain.com"
                        "1916" -> jsonRpc = "https://wow.rpc-node.example/"
                        "42161" -> jsonRpc = "https://arb.rpc-node.example"
                    }

                    val config = """
                        var config = {
                            ethereum: {
                                address: '$address',
                                chainId: $curChainId,
                                rpcUrl: '$jsonRpc'
                            }
                        };
                        ethereum.setConfig(config);
                        """

                    val chainHex = "0x" + Integer.toHexString(curChainId.toInt())
                    val script = "trustwallet.ethereum.emitChainChanged(\"$chainHex\");"
                    val setAddress = "window.$network.setAddress(\"$address\");"
                    val callback = "window.$network.sendResponse($id, ['$address'])"
                    // Unlike the sign paths, this event always uses the WProvider subtype,
                    // whatever the value of isWC.
                    if (type == 1){
                        val db = EventDB()
                        val eventData = JSONObject()
                        eventData.put("dappId", dappId)
                        db.eventData = eventData.toString()
                        db.eventType = "TX"
                        db.eventSubtype = "WProvider"
                        db.eventDesc = "Approval"
                        db.dAppURL = dappUrl
                        db.dAppName = webView.title
                        db.pageId = "dApp.detail"
                        db.prevPageId = EventConstans.prePage
                        db.prevAreaId = EventConstans.preArea
                        db.eventTimes = 1
                        EventHelper.insertEvent(db)
                    }

                    // LitePal's saveOrUpdate updates rows whose dapp_name equals this title, or
                    // inserts a new row if none match, so reconnecting a page with the same title
                    // overwrites its record.
                    walletConnectDB.saveOrUpdate("dapp_name = ?", walletConnectDB.dapp_name)

                    // These run in the same order as in showSwitchDialog: chain change, config,
                    // address, then the reply to the request id.
                    webView.post {
                        webView.evaluateJavascript(script){}
                        webView.evaluateJavascript(config) {}
                        webView.evaluateJavascript(setAddress) {}
                        EasyLog.print("provider callback === $callback")
                        webView.evaluateJavascript(callback) {}
                        webView.evaluateJavascript("console.log('ethereum 2 ',JSON.stringify(trustwallet.ethereum));"){

                        }
                    }
                    dialog?.dismiss()
                }
                reject.setOnClickListener {
                    val cb = "trustwallet.ethereum.sendError($id,'User reject');"
                    webView.post { webView.evaluateJavascript(cb) {  } }
                    dialog?.dismiss()
                }
            }

        })
        connectDialog?.setRadius(20f)

        // Any dismissal, whether connect, reject or another way, clears isShowing so that the next
        // account request can schedule a dialog.
        connectDialog?.setDialogLifecycleCallback(object : DialogLifecycleCallback<FullScreenDialog?>() {
            override fun onDismiss(dialog: FullScreenDialog?) {
                super.onDismiss(dialog)
                isShowing = false
            }
        })
        connectDialog?.show()

    }

    /**
     * Lists all main coins and filters them by chain name as the user types. Picking a row passes
     * that CoinManageDB to the listener and closes the list.
     */
    private fun showChainList(switchChainLitsener: SwitchChainLitsener){
        val list = CoinManageDBHelper.getAllMainCoin()
        FullScreenDialog.show(object : OnBindView<FullScreenDialog>(R.layout.chain_list_dialog_layout) {
            override fun onBind(dialog: FullScreenDialog, v: View) {
                val back = v.findViewById<ImageView>(R.id.back)
                val search = v.findViewById<EditText>(R.id.search)
                val chainRoot = v.findViewById<LinearLayout>(R.id.chain_root)
                val rv = v.findViewById<RecyclerView>(R.id.chain_list)
                val wrapLayout = v.findViewById<LinearLayout>(R.id.chain_ll)

                // Dark mode also tints the inner wrapper. Light mode changes only the root
                // background.
                if (ThemeTypes.isDarkMode(context)) {
                    chainRoot.background = context.getDrawable(R.color.color_333)
                    wrapLayout.background = context.getDrawable(R.color.color_444)
                } else {
                    chainRoot.background = context.getDrawable(R.color.white)
                }

                rv.layoutManager = LinearLayoutManager(context)
                val adapter = SelectChainAdapter(list,ThemeTypes.isDarkMode(context))
                rv.adapter = adapter

                adapter.setOnItemClickListener{ adapter, view, position ->
                    val coin = adapter.getItem(position) as CoinManageDB
                    switchChainLitsener.onSwitchChain(coin)
                    dialog.dismiss()
                }

                back.setOnClickListener { dialog.dismiss() }

                search.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                    // Builds a fresh list on every edit and hands it to the adapter, so the full
                    // list is never modified.
                    override fun afterTextChanged(s: Editable) {
                        var newList: MutableList<CoinManageDB> = mutableListOf()
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            // A non-empty query keeps chains whose name contains it, ignoring case
                            // through uppercase comparison. For example, "et" matches a chain
                            // named "Ethereum". An empty query restores the whole list.
                            if (!TextUtils.isEmpty(s.toString())) {
                                list.map { it ->
                                    if (it.chainName.uppercase(Locale.getDefault()).contains(s.toString().uppercase(Locale.getDefault()))) {
                                        newList.add(it)
                                    }
                                }
                            } else {
                                newList = list
                            }
                        }

                        adapter.setData(newList)
                    }
                })
            }

        }).setRadius(20f)
    }

    /**
     * The dialog shows the first contract's data and owner address from raw_data.contract. It
     * signs nothing. Confirm and reject only report a status object to the page's Tron callback,
     * and confirm also logs an event when type is 1.
     */
    private fun showTronDialog(json: String) {
        FullScreenDialog.show(object : OnBindView<FullScreenDialog>(R.layout.walletconnect_request_layout) {
            override fun onBind(dialog: FullScreenDialog, v: View) {
                val layout = v.findViewById<LinearLayout>(R.id.root_ll)
                val titleLayout = v.findViewById<RelativeLayout>(R.id.title_rl)
                val btnConnect = v.findViewById<TextView>(R.id.btn_connect)
                val reject = v.findViewById<TextView>(R.id.reject_session)
                val appName = v.findViewById<TextView>(R.id.request_app)
                val walletNameTv = v.findViewById<TextView>(R.id.wallet)
                val addressView = v.findViewById<TextView>(R.id.address)
                val signTxt = v.findViewById<TextView>(R.id.signTxt)

                walletNameTv.text = GlobalHelper.getWalletName(myWallet?.createTag, AppApplication.getInstance()
                    .getString(R.string.str_main_wallet) + "1")

                // JSONObject throws here if raw_data or its contract array is missing.
                val contracts = JSONObject(json).getJSONObject("raw_data").getJSONArray("contract")
                // An empty contract array leaves the detail views unfilled, but confirm still
                // reports status 1.
                if (contracts.length() > 0) {
                    val value = contracts.getJSONObject(0).getJSONObject("parameter").getJSONObject("value")
                    appName.text = webView.title
                    signTxt.text = value.getString("data")
                    addressView.text = value.getString("owner_address")
                }

                // Result sent back to the page: status 1 = confirmed, 0 = rejected.
                val result = JSONObject()
                btnConnect.setOnClickListener {
                    result.put("status", 1)
                    // The result is serialized into a single-quoted string argument, so the
                    // callback receives JSON text rather than an object.
                    webView.evaluateJavascript("window.tronWeb.onTronTrans('$result')") {}
                    // The event is logged after the confirm status has been sent.
                    if (type == 1){
                        val db = EventDB()
                        val eventData = JSONObject()
                        eventData.put("dappId", dappId)
                        db.eventData = eventData.toString()
                        db.eventType = "TX"
                        db.eventSubtype = "WProvider"
                        db.eventDesc = "Approval"
                        db.dAppURL = dappUrl
                        db.dAppName = webView.title
                        db.pageId = "dApp.detail"
                        db.prevPageId = EventConstans.prePage
                        db.prevAreaId = EventConstans.preArea
                        db.eventTimes = 1
                        EventHelper.insertEvent(db)
                    }
                    dialog.dismiss()
                }
                reject.setOnClickListener {
                    result.put("status", 0)
                    webView.evaluateJavascript("window.tronWeb.onTronTrans('$result')") {}
                    dialog.dismiss()
                }
            }
        }).setCancelable(false)
    }

}
