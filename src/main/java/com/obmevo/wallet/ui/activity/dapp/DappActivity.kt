/*
 * Shows a DApp site in a WebView and connects it to the wallet. initData picks the provider wallet
 * and binds SDKService; unless there is no wallet or the user is a guest, it waits up to
 * KEY_TIMEOUT_MS for a derived key before loading the page. The key reply builds the
 * DexAppInterface provider, which injectProvider evaluates into every page that starts. Provider
 * send and sign calls go to the service, and their EventBus replies come back either to the
 * provider or, when EventConstans.isWC is not 0, to the waiting WalletConnect v1 request. Links
 * the page opens pass through overrideUrl, which sends wc: links to connectV1 (the shared
 * WCClient) or connectV2 (a hidden connect page). Companion fields hold the chain, wallets and
 * connection record shared with the dialog binders.
 */
package com.obmevo.wallet.ui.activity.dapp

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.base.BaseDialog
import com.hjq.http.EasyLog
import com.obmevo.wallet.R
import com.obmevo.wallet.app.BaseAppActivity
import com.obmevo.wallet.event.EventBusData
import com.obmevo.wallet.http.model.DappData
import com.obmevo.wallet.litpal.db.CoinManageDB
import com.obmevo.wallet.litpal.db.WalletConnectDB
import com.obmevo.wallet.litpal.db.WalletDataDB
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper
import com.obmevo.wallet.litpal.helper.WalletDBHelper
import com.obmevo.wallet.other.CommonUtils
import com.obmevo.wallet.palette.widget.PaletteColor
import com.obmevo.wallet.provider.DexAppInterface
import com.obmevo.wallet.provider.DexUllaInterface
import com.obmevo.wallet.provider.DotWebInterface
import com.obmevo.wallet.provider.sendError
import com.obmevo.wallet.service.SDKService
import com.obmevo.wallet.ui.adapter.SelectChainAdapter
import com.obmevo.wallet.ui.dialog.MessageDialog
import com.obmevo.wallet.utils.SystemHelper
import com.obmevo.wallet.utils.ThemeTypes
import com.obmevo.wallet.utils.TimeUtils
import com.obmevo.wallet.walletconnect.SwitchChainLitsener
import com.obmevo.wallet.walletconnect.WCManager
import com.obmevo.wallet.webview.WowWebClient
import com.hjq.bar.TitleBar
import com.kongzue.dialogx.dialogs.FullScreenDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.trustwallet.walletconnect.WCClient
import com.trustwallet.walletconnect.models.WCAccount
import com.trustwallet.walletconnect.models.WCPeerMeta
import com.trustwallet.walletconnect.models.ethereum.WCEthereumSignMessage
import com.trustwallet.walletconnect.models.session.WCSession

import java.io.IOException
import java.math.BigInteger
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import java.util.UUID

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import org.web3j.crypto.ECKeyPair
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric

/**
 * The DApp browser. It loads the DApp's site in a WebView with the injected wallet provider
 * ([DexAppInterface], registered as `_tw_`), answers the provider's send/sign requests through the
 * bound [SDKService] (EventBus 50002/50003), and handles WalletConnect links the page opens:
 * `wc:…@1` through the shared v1 [WCClient], `wc:…@2` through the hidden connect page
 * ([walletWeb]) and the dialog binders of this package.
 */
class DappActivity : BaseAppActivity(), DotWebInterface {

    companion object {
        private const val EXTRA_DAPP = "dappData"
        private const val EXTRA_TYPE = "type"

        /** Name the provider script posts to (window._tw_.postMessage). */
        private const val PROVIDER_NAME = "_tw_"

        /** The provider library: web content bundled with the app, never fetched from the network. */
        private const val PROVIDER_ASSET = "trust-min.js"

        /**
         * Asset page loaded into walletWeb. Its onPageFinished acts only on urls under this page's
         * folder.
         */
        private const val CONNECT_PAGE = "file:///android_asset/h5/connect/index.html"

        /** How long the page waits for the derived key before it opens without a provider. */
        private const val KEY_TIMEOUT_MS = 8000L

        /** Chain of the pending WalletConnect connection: 1 ETH, 56 BNB, 137 MATIC, -1 TRX. */
        var curChainId = 1

        /** Wallet answering the current connection. */
        var wallet_2: WalletDataDB? = null

        /** TRX wallet used when a v2 proposal requires the tron namespace. */
        var trxWalletDataDB: WalletDataDB? = null

        /** Connection record the connect dialog fills and saves. */
        lateinit var walletConnectDB: WalletConnectDB

        /** The DApp this browser shows. */
        var dappData: DappData? = null

        /** Metadata of the DApp connected over WalletConnect v1. */
        var remotePeerMeta: WCPeerMeta? = null

        /** The app-wide WalletConnect v1 client. */
        val wcClient: WCClient
            get() = WCManager.getInstance()

        /** Opens a DApp from a list (type 1: analytics events carry the DApp id). */
        fun showActivity(context: Context, dappData: DappData) {
            showActivity(context, dappData, 1)
        }

        /** type 1 for listed DApps, 2 for a plain URL opened by provider.MainActivity. */
        fun showActivity(context: Context, dappData: DappData, type: Int) {
            val intent = Intent(context, DappActivity::class.java)
            intent.putExtra(EXTRA_DAPP, dappData)
            intent.putExtra(EXTRA_TYPE, type)
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /** Hidden page that runs the WalletConnect v2 protocol; created on the first `wc:…@2` link. */
    var walletWeb: WebView? = null

    /** The bound wallet SDK service (send / sign / key derivation). */
    var myService: SDKService? = null

    private lateinit var titleBar: TitleBar
    private lateinit var progressBar: ProgressBar
    private lateinit var webView: WebView

    private var dexAppInterface: DexAppInterface? = null
    private var type = 1
    private var url = ""
    private var providerWallet: WalletDataDB? = null
    /**
     * The plain key from onKeyDerived. showV1SignDialog signs v1 messages with it, and it stays
     * null until the SDK answers.
     */
    private var privateKeyHex: String? = null
    /**
     * Set in initData when a wallet exists and cleared by the first readable key reply. Replies
     * that come later are ignored.
     */
    private var keyPending = false
    /**
     * Set by the first loadPage. Later loads are refused, so adding the provider afterwards needs
     * webView.reload.
     */
    private var pageLoaded = false
    /**
     * The result of bindService; onDestroy unbinds only when this is true.
     */
    private var serviceBound = false

    /** A provider transaction (isWC 0) waits for its EventBus 50003 / 50002 reply. */
    private var dexSendPending = false
    /**
     * Each flag lets one reply through: send or sign sets it, and the matching reply clears it. A
     * reply with no request waiting is dropped.
     */
    private var dexSignPending = false

    /** Request ids of v1 requests answered by the SDK service. */
    private var wcSendId: Long? = null
    /**
     * The id waits for the SDK reply and is cleared when answerWc runs, so a second reply for the
     * same request is ignored.
     */
    private var wcSignId: Long? = null

    /** The v1 session this activity opened. */
    private var wcSession: WCSession? = null

    /** Link waiting for the v2 page to finish loading. */
    private var pendingV2Uri: String? = null
    /**
     * Becomes true once the connect page has received the wallet. Until then a link stays in
     * pendingV2Uri.
     */
    private var connectPageReady = false

    /**
     * Posted from initData. loadPage removes it, so it only fires when no key arrived within 8000
     * ms.
     */
    private val keyTimeout = Runnable {
        if (keyPending && !pageLoaded) {
            // The page opens without a provider; a key that still arrives adds it and reloads.
            EasyLog.print("DappActivity: no key from the SDK yet, the page opens without a provider")
            loadPage()
        }
    }

    /**
     * The key is asked for as soon as the service connects. requestKey returns early when the SDK
     * page is not ready, and event 50000 asks again.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            myService = (service as SDKService.SDKBinder).myService
            requestKey()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // With myService null, send and sign answer the page with an error instead of calling
            // the service.
            myService = null
        }
    }

    override fun getLayoutId(): Int = R.layout.h11_activity_dapp

    override fun initView() {
        isRegistEvent = true
        titleBar = findViewById<TitleBar>(R.id.h11_dapp_title)!!
        progressBar = findViewById<ProgressBar>(R.id.h11_dapp_progress)!!
        webView = findViewById<WebView>(R.id.h11_dapp_web)!!
        setupWebView()
    }

    override fun initData() {
        dappData = intent.getSerializableExtra(EXTRA_DAPP) as DappData?
        type = intent.getIntExtra(EXTRA_TYPE, 1)
        val data = dappData
        // dappWebsite is preferred over dappLink. With neither, or with no DappData, url stays
        // empty and loadPage opens about:blank; the title then falls back to that url.
        url = when {
            data == null -> ""
            !TextUtils.isEmpty(data.dappWebsite) -> data.dappWebsite
            !TextUtils.isEmpty(data.dappLink) -> data.dappLink
            else -> ""
        }
        title = if (data != null && !TextUtils.isEmpty(data.dappName)) data.dappName else url

        // Each opening resets the shared chain to 1. It picks the ETH wallet, or the current
        // wallet when there is none, for both the provider and WalletConnect.
        curChainId = 1
        providerWallet = WalletDBHelper.getWalletsByUserIdMainName("ETH") ?: WalletDBHelper.getWalletCurrent()
        wallet_2 = providerWallet
        // May be null. It is passed to the v2 page only when present.
        trxWalletDataDB = WalletDBHelper.getWalletsByUserIdMainName("TRX")

        if (providerWallet == null || CommonUtils.isGuest()) {
            // No wallet to answer with: requests are refused and the page can ask to create one.
            webView.addJavascriptInterface(GuestProvider(), PROVIDER_NAME)
            loadPage()
        } else {
            // The load now waits for onKeyDerived or for keyTimeout, whichever comes first.
            keyPending = true
            postDelayed(keyTimeout, KEY_TIMEOUT_MS)
        }
        // Bound in both branches, because provider requests and v1 transaction signing go through
        // the service.
        bindSdkService()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val settings = webView.settings
        // JavaScript must be on for evaluateJavascript and the JavaScript interfaces.
        // Mixed-content compatibility mode lets an https page load some http resources, and
        // textZoom 100 ignores the system font scale.
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.databaseEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.textZoom = 100
        webView.webViewClient = object : WowWebClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Runs on every page start, because a new document drops the previous one's
                // scripts. It does nothing until a provider exists.
                injectProvider()
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                progressBar.visibility = View.GONE
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return overrideUrl(request.url.toString())
            }

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return overrideUrl(url)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                // Hidden at 100 and shown again when a new load reports lower progress.
                progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }

            override fun onReceivedTitle(view: WebView, pageTitle: String?) {
                // A title starting with http is taken as a bare url and leaves the current title
                // unchanged.
                if (!TextUtils.isEmpty(pageTitle) && !pageTitle!!.startsWith("http")) {
                    titleBar.setTitle(pageTitle)
                }
            }
        }
    }

    private fun loadPage() {
        // Both keyTimeout and onKeyDerived may call this, and only the first call loads.
        if (pageLoaded) {
            return
        }
        pageLoaded = true
        removeCallbacks(keyTimeout)
        if (TextUtils.isEmpty(url)) {
            webView.loadUrl("about:blank")
        } else {
            webView.loadUrl(url)
        }
    }

    private fun bindSdkService() {
        val intent = Intent(this, SDKService::class.java)
        // A running service is reused. Otherwise it is started first, as a foreground service from
        // Android O on, so it is started as well as bound.
        if (!SystemHelper.isServiceRunning(this, SDKService::class.java)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
        }
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /** Asks the SDK for the plain private key of the provider wallet (answered as EventBus 50101). */
    private fun requestKey() {
        val wallet = providerWallet ?: return
        val service = myService ?: return
        // Needs both a waiting key and the service's pageReady. If either is missing, the request
        // waits for event 50000.
        if (!keyPending || !service.pageReady) {
            // Asked again when the SDK page is ready (EventBus 50000).
            return
        }
        try {
            service.getPrivateKey(wallet.net, wallet.encryptId, wallet.encryptMnemonic, wallet.encryptPrivate, 2)
        } catch (e: RuntimeException) {
            // The service was bound before it started its page.
            EasyLog.print("DappActivity getPrivateKey failed: " + e.message)
        }
    }

    /**
     * Reads data.privateKey from a reply shaped like {"data":{"privateKey":...}}. An unreadable
     * reply leaves keyPending set, so the timeout or a later reply still decides.
     */
    private fun onKeyDerived(json: String) {
        if (!keyPending) {
            return
        }
        val key = try {
            JSONObject(json).getJSONObject("data").getString("privateKey")
        } catch (e: Exception) {
            EasyLog.print("DappActivity: unreadable key reply")
            return
        }
        keyPending = false
        privateKeyHex = key
        val wallet = providerWallet
        try {
            // If the constructor throws, there is no provider. The page then loads, or stays,
            // without one, and injectProvider and the provider reply handlers do nothing.
            val provider = DexAppInterface(this, webView, this, url, key, wallet, type, dappData?.dappId ?: "")
            provider.setWalletLitsener { DexUllaInterface(this).alertCreate() }
            dexAppInterface = provider
            webView.addJavascriptInterface(provider, PROVIDER_NAME)
        } catch (e: RuntimeException) {
            EasyLog.print("DappActivity: provider not available: " + e.message)
        }
        if (pageLoaded) {
            // An interface added after a load is seen from the next load on.
            if (dexAppInterface != null) {
                // Reloads only when the provider was really added; a failed provider leaves the
                // open page alone.
                webView.reload()
            }
        } else {
            loadPage()
        }
    }

    /** Injects the provider library and its configuration into the page that is starting. */
    private fun injectProvider() {
        val provider = dexAppInterface ?: return
        // Without the bundled library nothing is injected, and the page runs without
        // window.ethereum.
        val library = readAsset(PROVIDER_ASSET) ?: return
        // Address and chain are read from the provider at each page start, so the config follows
        // the provider's current wallet and chain.
        val address = provider.myWallet?.address ?: ""
        val chainId = provider.curChainId
        val rpc = rpcUrl(chainId)
        // Builds the providers from the library evaluated just before, then sends their
        // postMessage to the interface registered under PROVIDER_NAME as a JSON string.
        val init = """
            (function() {
                var config = {
                    ethereum: { address: "$address", chainId: $chainId, rpcUrl: "$rpc" },
                    solana: { cluster: "mainnet-beta" },
                    isDebug: false
                };
                trustwallet.ethereum = new trustwallet.Provider(config);
                trustwallet.solana = new trustwallet.SolanaProvider(config);
                trustwallet.postMessage = (json) => { window.$PROVIDER_NAME.postMessage(JSON.stringify(json)); };
                window.ethereum = trustwallet.ethereum;
                window.solana = trustwallet.solana;
            })();
        """.trimIndent()
        // The library is evaluated before the config script that uses its trustwallet object.
        webView.evaluateJavascript(library) {}
        webView.evaluateJavascript(init) {}
    }

    private fun readAsset(name: String): String? {
        return try {
            assets.open(name).bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            null
        }
    }

    /**
     * The chain id comes as a string such as "56". Any id not listed, "1" included, gets the
     * default endpoint.
     */
    private fun rpcUrl(chainId: String): String {
        return when (chainId) {
            "56" -> "https://bsc.rpc-node.example"
            "137" -> "https://matic.rpc-node.example"
            "88" -> "https://rpc.tomochain.com"
            "1916" -> "https://wow.rpc-node.example/"
            "42161" -> "https://arb.rpc-node.example"
            else -> "https://eth.rpc-node.example"
        }
    }

    /** Keeps http(s) in the page; hands WalletConnect links to the session code, other schemes to the system. */
    private fun overrideUrl(link: String): Boolean {
        // These schemes stay in the WebView; returning false lets it load them.
        if (link.startsWith("http://") || link.startsWith("https://") || link.startsWith("about:")
            || link.startsWith("file:") || link.startsWith("data:") || link.startsWith("javascript:")) {
            return false
        }
        if (link.startsWith("wc:")) {
            connectWalletConnect(link)
            return true
        }
        val uri = Uri.parse(link)
        val wrapped = if (uri.isHierarchical) uri.getQueryParameter("uri") else null
        if (wrapped != null && wrapped.startsWith("wc:")) {
            connectWalletConnect(wrapped)
            return true
        }
        // Any other scheme is offered to other apps. When none handles it, the link is logged and
        // still not loaded, because true is returned.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            EasyLog.print("DappActivity: cannot open $link")
        }
        return true
    }

    private fun connectWalletConnect(uri: String) {
        // WalletConnect needs a wallet, so guests get the create-wallet prompt instead.
        if (providerWallet == null || CommonUtils.isGuest()) {
            DexUllaInterface(this).alertCreate()
            return
        }
        when {
            // The version is picked by substring, and @1 is tested first, so a link containing
            // both goes to v1.
            uri.contains("@1") -> connectV1(uri)
            uri.contains("@2") -> connectV2(uri)
            else -> toast("Unsupported WalletConnect link")
        }
    }

    // ---------------- WalletConnect v1 ----------------

    private fun connectV1(uri: String) {
        val session = WCSession.from(uri)
        if (session == null) {
            toast("Invalid WalletConnect link")
            return
        }
        val client = wcClient
        // The client is shared app-wide. An existing session is killed before the new connect, so
        // this code keeps one v1 session in the client.
        if (client.session != null) {
            client.killSession()
        }
        setV1Callbacks(client)
        wcSession = session
        val icons = ArrayList<String>()
        dappData?.dappLogo?.let { if (it.isNotEmpty()) icons.add(it) }
        // This wallet's metadata sent to the DApp. Its icon list holds the DApp's own logo when
        // there is one, otherwise it is empty.
        val meta = WCPeerMeta(getString(R.string.app_name), "https://example.com", getString(R.string.app_name), icons)
        // A fresh random peer id is used for each connection.
        client.connect(session, meta, UUID.randomUUID().toString(), null)
    }

    private fun setV1Callbacks(client: WCClient) {
        // The client callbacks that touch UI or shared fields post their work with runOnUiThread.
        // Each lambda ends with Unit, as the client's callback type expects.
        client.setOnSessionRequest { _, peer ->
            runOnUiThread {
                remotePeerMeta = peer
                if (!isFinishing) {
                    showV1ConnectDialog(peer)
                }
            }
            Unit
        }
        client.setOnDisconnect { _, _ ->
            runOnUiThread { remotePeerMeta = null }
            Unit
        }
        // Accounts are answered at once from wallet_2, with no prompt.
        client.setOnGetAccounts { id ->
            client.approveRequest(id, WCAccount(1, wallet_2?.address ?: ""))
            Unit
        }
        client.setOnEthSign { id, message ->
            runOnUiThread { showV1SignDialog(id, message) }
            Unit
        }
        client.setOnEthSendTransaction { id, transaction ->
            runOnUiThread {
                // The id is stored before the dialog, so the SDK's later 50003 reply is matched to
                // this request in onSendReply.
                wcSendId = id
                FullScreenDialog.show(WcTransactionDialogBinder(transaction, this, id))
            }
            Unit
        }
        client.setOnEthSignTransaction { id, transaction ->
            runOnUiThread {
                val wallet = wallet_2
                val service = myService
                // The request is rejected at once when no wallet or service is ready, so the DApp
                // is not left waiting.
                if (wallet == null || service == null) {
                    client.rejectRequest(id, "Wallet not ready")
                    return@runOnUiThread
                }
                MessageDialog.Builder(this)
                    .setTitle("eth_signTransaction")
                    .setMessage(transaction.toString())
                    .setConfirm(getString(R.string.str_sure))
                    .setCancel(getString(R.string.str_cancel))
                    .setOkTextColor(PaletteColor.color)
                    .setListener(object : MessageDialog.OnListener {
                        override fun onConfirm(dialog: BaseDialog) {
                            val tx = JSONObject()
                            // gas falls back to gasLimit when the DApp sent only gasLimit.
                            tx.put("gas", transaction.gas ?: transaction.gasLimit)
                            tx.put("gasPrice", transaction.gasPrice)
                            tx.put("value", transaction.value)
                            tx.put("from", transaction.from)
                            tx.put("to", transaction.to)
                            tx.put("data", transaction.data)
                            tx.put("nonce", transaction.nonce)
                            // isWC 1 makes onSignReply send the service's 50002 reply to answerWc
                            // with wcSignId instead of to the page's provider.
                            EventConstans.isWC = 1
                            wcSignId = id
                            service.sign(wallet.encryptPrivate, wallet.encryptMnemonic, networkName(curChainId), tx,
                                wallet.encryptId, curChainId.toString())
                            dialog.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog) {
                            client.rejectRequest(id, "User reject")
                            dialog.dismiss()
                        }
                    })
                    .show()
            }
            Unit
        }
        // Signing requests other than eth_signTransaction, and custom requests, are refused.
        client.setOnSignTransaction { id, _ ->
            client.rejectRequest(id, "Method not supported")
            Unit
        }
        client.setOnCustomRequest { id, _ ->
            client.rejectRequest(id, "Method not supported")
            Unit
        }
        client.setOnWalletChangeNetwork { id, chainId ->
            runOnUiThread {
                // Only 1, 56 and 137 map to a main net, and the switch also needs a wallet of that
                // net. Chain 10, for example, is rejected as unsupported.
                val mainNet = when (chainId) {
                    1 -> "ETH"
                    56 -> "BNB"
                    137 -> "MATIC"
                    else -> null
                }
                val wallet = if (mainNet == null) null else WalletDBHelper.getWalletByMainNet(mainNet)
                if (wallet == null) {
                    client.rejectRequest(id, "Unsupported chain")
                    return@runOnUiThread
                }
                wallet_2 = wallet
                curChainId = chainId
                // The stored record is updated only when a connect dialog has created one.
                if (isWalletConnectDBReady()) {
                    walletConnectDB.setcChainId(chainId)
                    walletConnectDB.saveOrUpdate("dapp_name = ?", walletConnectDB.dapp_name)
                }
                // The session is updated with the new account and chain before the request is
                // approved.
                client.updateSession(listOf(wallet.address), chainId, true)
                client.approveRequest(id, null)
            }
            Unit
        }
    }

    /**
     * The lateinit companion field is unset until a connect dialog runs, and reading it then
     * throws, which this turns into false. A record with a null dapp_name also counts as not
     * ready.
     */
    private fun isWalletConnectDBReady(): Boolean {
        return try {
            walletConnectDB.dapp_name != null
        } catch (e: UninitializedPropertyAccessException) {
            false
        }
    }

    private fun showV1ConnectDialog(peer: WCPeerMeta) {
        val client = wcClient
        // The record is built before the dialog and put in the shared field, so a network switch
        // later in the session can update it. It is saved only on confirm.
        val record = WalletConnectDB()
        record.version = 1
        record.dapp_name = peer.name
        // The MM-dd HH:mm pattern stores no year.
        record.connectTime = TimeUtils.millis2String(System.currentTimeMillis(), "MM-dd HH:mm")
        record.dapp_icon = if (peer.icons.isNotEmpty()) peer.icons[0] else ""
        record.dapp_url = peer.url
        record.topic = client.session?.topic ?: ""
        record.dec = peer.description
        record.userId = wallet_2?.createTag
        record.setcChainId(curChainId)
        walletConnectDB = record
        MessageDialog.Builder(this)
            .setTitle(peer.name + getString(R.string.str_connect_wallet))
            .setMessage(peer.url + "\n" + (wallet_2?.address ?: ""))
            .setConfirm(getString(R.string.str_sure))
            .setCancel(getString(R.string.str_cancel))
            .setCancelable(false)
            .setOkTextColor(PaletteColor.color)
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog) {
                    try {
                        // The row is matched by dapp_name, so reconnecting to a DApp of the same
                        // name updates that row instead of adding a new one.
                        walletConnectDB.saveOrUpdate("dapp_name = ?", walletConnectDB.dapp_name)
                        client.approveSession(listOf(wallet_2?.address ?: ""), curChainId)
                    } catch (e: IllegalStateException) {
                        toast("This session has been disconnected")
                    }
                    dialog.dismiss()
                }

                override fun onCancel(dialog: BaseDialog) {
                    try {
                        client.rejectSession("User reject")
                    } catch (e: IllegalStateException) {
                        // Already gone.
                    }
                    // disconnect runs even when rejectSession threw.
                    client.disconnect()
                    dialog.dismiss()
                }
            })
            .show()
    }

    private fun showV1SignDialog(id: Long, message: WCEthereumSignMessage) {
        val client = wcClient
        if (message.type == WCEthereumSignMessage.WCSignType.TYPED_MESSAGE) {
            client.rejectRequest(id, "Typed data signing is not supported")
            return
        }
        // Signing uses the plain key from onKeyDerived. Without it, after a timeout for example,
        // the request is rejected.
        val key = privateKeyHex
        if (key == null) {
            client.rejectRequest(id, "Wallet not ready")
            return
        }
        val data = message.data ?: ""
        // Data starting with 0x is hex-decoded; for example, 0x6869 gives the bytes 0x68 and 0x69.
        // Other text is signed as its own bytes. The dialog shows the decoded bytes as text.
        val bytes = if (data.startsWith("0x")) Numeric.hexStringToByteArray(data) else data.toByteArray()
        MessageDialog.Builder(this)
            .setTitle(message.type.name)
            .setMessage(if (data.startsWith("0x")) String(bytes) else data)
            .setConfirm(getString(R.string.str_sure))
            .setCancel(getString(R.string.str_cancel))
            .setCancelable(false)
            .setOkTextColor(PaletteColor.color)
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog) {
                    val keyPair = ECKeyPair.create(Numeric.toBigInt(key))
                    // signPrefixedMessage adds the Ethereum signed-message prefix before hashing,
                    // as personal_sign expects.
                    val signature = Sign.signPrefixedMessage(bytes, keyPair)
                    // The result is 0x, then r and s as 64 hex digits each, then v as two hex
                    // digits: 132 characters in all, for example ending in 1b when v is 27.
                    val result = Numeric.toHexString(signature.r) + Numeric.toHexStringNoPrefix(signature.s) +
                        String.format(Locale.ROOT, "%02x", signatureV(signature))
                    client.approveRequest(id, result)
                    dialog.dismiss()
                }

                override fun onCancel(dialog: BaseDialog) {
                    client.rejectRequest(id, "User canceled")
                    dialog.dismiss()
                }
            })
            .show()
    }

    /** v of a web3j signature, whichever type this web3j version gives it (byte or byte[]). */
    private fun signatureV(signature: Sign.SignatureData): Int {
        // A byte v is read as unsigned and a byte array as an unsigned big integer, so 27 or 28
        // comes out either way. Any other type gives 27.
        val v: Any = signature.v
        return when (v) {
            is Byte -> v.toInt() and 0xFF
            is ByteArray -> BigInteger(1, v).toInt()
            else -> 27
        }
    }

    /**
     * Any chain id other than 56 and 137 is sent as ethereum.
     */
    private fun networkName(chainId: Int): String {
        return when (chainId) {
            56 -> "binance"
            137 -> "polygon"
            else -> "ethereum"
        }
    }

    // ---------------- WalletConnect v2 (hidden connect page) ----------------

    @SuppressLint("SetJavaScriptEnabled")
    private fun connectV2(uri: String) {
        // The newest link replaces any waiting one. When the page already exists, the link is sent
        // now if the page is ready, and otherwise after it finishes loading.
        pendingV2Uri = uri
        val page = walletWeb
        if (page != null) {
            if (connectPageReady) {
                sendV2Uri()
            }
            return
        }
        // A 1x1 view kept invisible, so the connect page runs in the layout without being seen.
        val web = WebView(this)
        web.layoutParams = ViewGroup.LayoutParams(1, 1)
        web.visibility = View.INVISIBLE
        val settings = web.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.allowFileAccess = true
        @Suppress("DEPRECATION")
        settings.allowFileAccessFromFileURLs = true
        @Suppress("DEPRECATION")
        settings.allowUniversalAccessFromFileURLs = true
        web.webViewClient = object : WowWebClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                // Only loads of the connect page itself hand over the wallet; other urls this view
                // opens do nothing here.
                if (url == null || !url.startsWith("file:///android_asset/h5/connect/")) {
                    return
                }
                // Hands the page wallet_2's encryptPrivate and encryptMnemonic values, plus the
                // TRX wallet's encryptPrivate when a TRX wallet exists.
                val wallet = JSONObject()
                wallet.put("privateKey", wallet_2?.encryptPrivate)
                wallet.put("mnemonic", wallet_2?.encryptMnemonic)
                trxWalletDataDB?.let { wallet.put("trxPrivateKey", it.encryptPrivate) }
                // The link is sent from the evaluate callback, so getUri runs after getWallet has
                // returned.
                view.evaluateJavascript("javascript:UllaWeb.getWallet($wallet)") {
                    connectPageReady = true
                    sendV2Uri()
                }
            }
        }
        web.addJavascriptInterface(ConnectClient(), "UllaClient")
        findViewById<ViewGroup>(R.id.h11_dapp_root)!!.addView(web)
        walletWeb = web
        web.loadUrl(CONNECT_PAGE)
    }

    private fun sendV2Uri() {
        // The link is taken and cleared, so it is sent once.
        val uri = pendingV2Uri ?: return
        pendingV2Uri = null
        val arg = JSONObject()
        arg.put("uri", uri)
        // The argument is a JSON object such as {"uri":"wc:…@2…"}, quoted into a JavaScript
        // string, so the page receives text rather than an object.
        walletWeb?.evaluateJavascript("javascript:UllaWeb.getUri(" + JSONObject.quote(arg.toString()) + ")") {}
    }

    /** Callbacks of the connect page (window.UllaClient). */
    private inner class ConnectClient {

        /**
         * JavascriptInterface methods run on a WebView background thread, so every dialog here is
         * shown through runOnUiThread.
         */
        @JavascriptInterface
        fun SessionProposalModal(json: String) {
            // Only proposal.params is passed on to the connect dialog; a payload without it is
            // ignored.
            val params = try {
                JSONObject(json).getJSONObject("proposal").getJSONObject("params").toString()
            } catch (e: Exception) {
                return
            }
            runOnUiThread { FullScreenDialog.show(ConnectDialogBinder(params, this@DappActivity)).setRadius(20f) }
        }

        @JavascriptInterface
        fun SessionSignModal(json: String) {
            runOnUiThread { FullScreenDialog.show(RequestDialogBinder(json, 1, this@DappActivity)) }
        }

        @JavascriptInterface
        fun SessionSendTransactionModal(json: String) {
            // The request's method picks the dialog. Methods containing signTransaction are tested
            // first and go to RequestDialogBinder with 1; those containing sendTransaction go to
            // JsonTransactionDialogBinder. Any other method gets no dialog.
            val method = try {
                JSONObject(json).getJSONObject("requestEvent").getJSONObject("params")
                    .getJSONObject("request").getString("method")
            } catch (e: Exception) {
                return
            }
            runOnUiThread {
                if (method.contains("signTransaction")) {
                    FullScreenDialog.show(RequestDialogBinder(json, 1, this@DappActivity))
                } else if (method.contains("sendTransaction")) {
                    FullScreenDialog.show(JsonTransactionDialogBinder(json, this@DappActivity))
                }
            }
        }

        @JavascriptInterface
        fun SessionSignTronModal(json: String) {
            val method = try {
                JSONObject(json).getJSONObject("requestEvent").getJSONObject("params")
                    .getJSONObject("request").getString("method")
            } catch (e: Exception) {
                return
            }
            runOnUiThread {
                // Method names are compared ignoring case. Message signing passes 3 to
                // RequestDialogBinder and transaction signing passes 2; other tron methods get no
                // dialog.
                if (method.equals("tron_signMessage", ignoreCase = true)) {
                    FullScreenDialog.show(RequestDialogBinder(json, 3, this@DappActivity))
                } else if (method.equals("tron_signTransaction", ignoreCase = true)) {
                    FullScreenDialog.show(RequestDialogBinder(json, 2, this@DappActivity))
                }
            }
        }

        @JavascriptInterface
        fun connectErr(err: String) {
            runOnUiThread { toast(err) }
        }
    }

    /** Provider for a user without a wallet: refuses requests and offers to create a wallet. */
    private inner class GuestProvider {

        @JavascriptInterface
        fun postMessage(json: String) {
            val request = try {
                JSONObject(json)
            } catch (e: Exception) {
                return
            }
            // A missing id gives 0 and a missing network gives ethereum. The error goes back under
            // that id, so the page's request ends instead of hanging.
            val id = request.optLong("id")
            val network = request.optString("network", "ethereum")
            runOnUiThread {
                webView.sendError(network, "User reject", id)
                DexUllaInterface(this@DappActivity).alertCreate()
            }
        }

        @JavascriptInterface
        fun alertCreate() {
            runOnUiThread { DexUllaInterface(this@DappActivity).alertCreate() }
        }
    }

    /** Chain picker used by the connect dialog. */
    fun showChainList(switchChainLitsener: SwitchChainLitsener) {
        // The list is loaded once when the picker opens. The search filters it by chainName,
        // ignoring case, and an empty query brings back the full list.
        val list = CoinManageDBHelper.getAllMainCoin()
        FullScreenDialog.show(object : OnBindView<FullScreenDialog>(R.layout.chain_list_dialog_layout) {
            override fun onBind(dialog: FullScreenDialog, v: View) {
                val back = v.findViewById<ImageView>(R.id.back)!!
                val search = v.findViewById<EditText>(R.id.search)!!
                val chainRoot = v.findViewById<LinearLayout>(R.id.chain_root)!!
                val rv = v.findViewById<RecyclerView>(R.id.chain_list)!!
                val dark = ThemeTypes.isDarkMode(this@DappActivity)
                chainRoot.setBackgroundResource(if (dark) R.color.color_333 else R.color.white)
                rv.layoutManager = LinearLayoutManager(this@DappActivity)
                val adapter = SelectChainAdapter(list, dark)
                rv.adapter = adapter
                // The chosen chain goes to the listener, and then the picker closes.
                adapter.setOnItemClickListener { a, _, position ->
                    switchChainLitsener.onSwitchChain(a.getItem(position) as CoinManageDB)
                    dialog.dismiss()
                }
                back.setOnClickListener { dialog.dismiss() }
                search.addTextChangedListener(object : android.text.TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: android.text.Editable) {
                        val text = s.toString().uppercase(Locale.getDefault())
                        adapter.setList(if (text.isEmpty()) list else
                            list.filter { it.chainName.uppercase(Locale.getDefault()).contains(text) }.toMutableList())
                    }
                })
            }
        }).setRadius(20f)
    }

    // ---------------- DotWebInterface (provider → SDK) ----------------

    override fun send(coin: String?, request: String?, params: String?, tx: JSONObject?, EvmNetWork: String?, signType: String?) {
        // With no service, the provider gets an error for its current request id (lId), using
        // params as the network name, and nothing is marked pending.
        val service = myService
        if (service == null) {
            dexAppInterface?.let { webView.sendError(params ?: "ethereum", getString(R.string.str_record_fail), it.lId) }
            return
        }
        // Marked pending before the call, so the 50003 reply is accepted.
        dexSendPending = true
        service.send(coin, request, params, tx, EvmNetWork, signType)
    }

    override fun sign(coin: String?, request: String?, params: String?, tx: JSONObject?, EvmNetWork: String?, signType: String?) {
        val service = myService
        if (service == null) {
            dexAppInterface?.let { webView.sendError(params ?: "ethereum", getString(R.string.str_record_fail), it.lId) }
            return
        }
        dexSignPending = true
        service.sign(coin, request, params, tx, EvmNetWork, signType)
    }

    // ---------------- SDK replies ----------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSdkEvent(event: EventBusData) {
        // 50101 and 50201 both carry the key reply; event codes not listed here are ignored.
        when (event.type) {
            50000 -> requestKey()
            50101, 50201 -> onKeyDerived(event.eventData ?: "")
            50003 -> onSendReply(event.eventData ?: "")
            50002 -> onSignReply(event.eventData ?: "")
        }
    }

    private fun onSendReply(json: String) {
        // isWC 0 means the provider made the request; any other value sends the reply to the
        // waiting WalletConnect v1 request.
        if (EventConstans.isWC == 0) {
            if (!dexSendPending) {
                return
            }
            dexSendPending = false
            dexAppInterface?.getSend(json)
            return
        }
        // A v1 reply is answered only when a request id is waiting.
        val id = wcSendId ?: return
        wcSendId = null
        answerWc(id, json)
    }

    private fun onSignReply(json: String) {
        if (EventConstans.isWC == 0) {
            if (!dexSignPending) {
                return
            }
            dexSignPending = false
            try {
                dexAppInterface?.getSign(json)
            } catch (e: Exception) {
                // If the provider cannot take the sign reply, the page still gets an error for its
                // request.
                dexAppInterface?.let { webView.sendError("ethereum", getString(R.string.str_record_fail), it.lId) }
            }
            return
        }
        val id = wcSignId ?: return
        wcSignId = null
        answerWc(id, json)
    }

    /** Answers a v1 request from an SDK reply: {success:1, data} or {success:0, errorMsg}. */
    private fun answerWc(id: Long, json: String) {
        try {
            val reply = JSONObject(json)
            // A missing success field counts as 1. An object in data gives raw, or transactionHash
            // when raw is missing, or the whole object as text when both are missing. A string in
            // data is used as it is.
            if (reply.optInt("success", 1) == 0) {
                wcClient.rejectRequest(id, reply.optString("errorMsg", getString(R.string.str_record_fail)))
                return
            }
            val data = reply.opt("data")
            val result = if (data is JSONObject) {
                data.optString("raw", data.optString("transactionHash", data.toString()))
            } else {
                data.toString()
            }
            wcClient.approveRequest(id, result)
        } catch (e: Exception) {
            // Any parse failure rejects the request, so the DApp is not left waiting.
            wcClient.rejectRequest(id, getString(R.string.str_record_fail))
        }
    }

    // ---------------- navigation / lifecycle ----------------

    override fun onLeftClick(view: View) {
        onBackPressed()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back first walks the page's own history and closes the activity only when that history
        // is empty.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onPause() {
        // The WebView is paused before the activity so the page stops work while hidden.
        webView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        removeCallbacks(keyTimeout)
        if (serviceBound) {
            unbindService(serviceConnection)
            serviceBound = false
        }
        val session = wcSession
        // The shared v1 session is killed only when it is still the one this activity opened; a
        // session started since then is left running.
        if (session != null && wcClient.session?.topic == session.topic) {
            wcClient.killSession()
        }
        remotePeerMeta = null
        walletWeb?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        walletWeb = null
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
        super.onDestroy()
    }
}
