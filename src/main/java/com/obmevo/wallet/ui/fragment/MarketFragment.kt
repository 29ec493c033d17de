/*
 * Creates the web view in code during initView and loads the page during initData. On each resume
 * it restarts the view's timers and passes it the current service. Wallet events trigger a reload.
 * The page's bridge callbacks open screens, navigate back or reload. dexWeb is the one shared
 * piece of state. It is null before initView and after onDestroyView, so every use goes through ?.
 * and becomes a no-op while there is no view.
 */
package com.obmevo.wallet.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout

import com.hjq.http.EasyLog
import com.obmevo.basic.utils.JsonUtil
import com.obmevo.wallet.R
import com.obmevo.wallet.app.BaseAppFragment
import com.obmevo.wallet.event.EventBusData
import com.obmevo.wallet.http.model.DappData
import com.obmevo.wallet.litpal.helper.DappHelper
import com.obmevo.wallet.other.AppH5Manage
import com.obmevo.wallet.provider.DexUllaInterface
import com.obmevo.wallet.ui.activity.MainTabActivity
import com.obmevo.wallet.ui.activity.dapp.DappActivity
import com.obmevo.wallet.ui.h5.H5BrowserActivity
import com.obmevo.wallet.webview.WowWebClient
import com.obmevo.wallet.webview.h5ClientCallback
import com.obmevo.wallet.widget.H5WebView

import org.json.JSONObject

/**
 * The "Dex" tab: the dex page (AppH5Manage.DexMainAssets: the downloaded bundle if present,
 * else the bundled one) in an H5WebView that talks to the app through the H5Client bridge. The
 * page's "create a wallet" prompt goes through DexUllaInterface.
 */
class MarketFragment : BaseAppFragment<MainTabActivity>(), h5ClientCallback {

    companion object {
        fun newInstance(): MarketFragment {
            val fragment = MarketFragment()
            // The fragment gets an empty arguments bundle, so arguments is non-null even though
            // nothing is read from it.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    private var dexWeb: H5WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is set before super.onCreate, so it is already in place while the base class's
        // onCreate runs.
        isRegistEvent = true
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int = R.layout.h11_fragment_market

    override fun initView() {
        val root = findViewById<FrameLayout>(R.id.h11_market_root)!!
        val web = H5WebView(requireContext())
        root.addView(web, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The fragment is passed to the view here. As an h5ClientCallback, it receives the page's
        // requests through getOpenPage, pageBack and refreshPage below.
        web.inject(this)
        // Page script reaches this object under the name "UllaClient".
        web.addJavascriptInterface(DexUllaInterface(requireActivity()), "UllaClient")
        web.webViewClient = object : WowWebClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                EasyLog.print("dex page finished: $url")
            }
        }
        dexWeb = web
    }

    override fun initData() {
        // This runs after initView has assigned dexWeb. If initView has not run, the ?. skips the
        // load.
        dexWeb?.loadUrl(AppH5Manage.getInstance().DexMainAssets())
    }

    override fun onResume() {
        super.onResume()
        dexWeb?.let {
            // WebView timers are process-wide, so this call resumes JavaScript timers for every
            // WebView in the app, not only this one.
            it.resumeTimers()
            // The service is set again on every resume, so the page always uses the current
            // MainTabActivity.myService.
            it.setSDK(MainTabActivity.myService)
        }
    }

    override fun onEvent(event: EventBusData) {
        super.onEvent(event)
        when (event.type) {
            // wallet switched or changed: the page reads its data again
            1002, 90001 -> dexWeb?.post { dexWeb?.reload() }
        }
    }

    /**
     * The body is JSON whose "type" picks the action. Type 0 opens "url" as given in
     * H5BrowserActivity. Type 1 appends "url" to the dex base, so "#/detail" becomes
     * DexMainAssets()+"#/detail". Type 2 opens a dapp. Other types are ignored. Without "url", the
     * browser starts with no open_url extra.
     */
    override fun getOpenPage(body: String) {
        EasyLog.print("dex getOpenPage === $body")
        try {
            val page = JSONObject(body)
            when (page.getInt("type")) {
                0, 1 -> {
                    val intent = Intent(requireContext(), H5BrowserActivity::class.java)
                    if (page.has("url")) {
                        val url = page.getString("url")
                        intent.putExtra("open_url", if (page.getInt("type") == 0) url else AppH5Manage.getInstance().DexMainAssets() + url)
                    }
                    if (page.has("pageTitle")) {
                        intent.putExtra("pageTitle", page.getString("pageTitle"))
                    }
                    startActivity(intent)
                }
                2 -> {
                    val name = page.getString("name")
                    // The name is compared ignoring case. A type-2 body without a "dapp" object
                    // does nothing.
                    if (("openDapp".equals(name, true) || "openThirdDapp".equals(name, true)) && page.has("dapp")) {
                        val dappData = JsonUtil.JsonToObject(page.getJSONObject("dapp").toString(), DappData::class.java)
                        // If the dapp JSON cannot be mapped to DappData, it is neither recorded
                        // nor opened.
                        if (dappData != null) {
                            // The dapp is recorded before its screen opens. The screen itself is
                            // started on the UI thread.
                            DappHelper.addRecord(dappData)
                            requireActivity().runOnUiThread { DappActivity.showActivity(requireContext(), dappData) }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A missing or non-numeric "type", malformed JSON, or any other failure is only
            // logged. The page gets no error back.
            EasyLog.print("dex getOpenPage failed: " + e.message)
        }
    }

    /**
     * The body is ignored. Going back only happens when the web view has history, so on the first
     * page this does nothing.
     */
    override fun pageBack(body: JSONObject) {
        requireActivity().runOnUiThread {
            dexWeb?.let { if (it.canGoBack()) it.goBack() }
        }
    }

    override fun refreshPage(body: String) {
        requireActivity().runOnUiThread { dexWeb?.reload() }
    }

    override fun onDestroyView() {
        dexWeb?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        dexWeb = null
        super.onDestroyView()
    }
}
