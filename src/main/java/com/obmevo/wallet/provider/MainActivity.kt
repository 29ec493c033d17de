package com.obmevo.wallet.provider

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.obmevo.wallet.http.model.DappData
import com.obmevo.wallet.litpal.db.WebHistoryDB
import com.obmevo.wallet.litpal.helper.WebHistoryDBHelper
import com.obmevo.wallet.ui.activity.WalletConnectV1Activity
import com.obmevo.wallet.ui.activity.dapp.DappActivity

import java.net.MalformedURLException
import java.net.URL

/**
 * Opens a web address (typed in the browser tab, picked from its history, or handed over by a
 * `?url=` deep link) in the provider-injected DApp browser. The visit is recorded in the browser
 * history; an empty address opens an empty page. A `wc:` link goes to WalletConnect v1.
 */
class MainActivity : Activity() {

    companion object {
        private const val EXTRA_URL = "url"

        fun showActivity(context: Context, url: String?) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(EXTRA_URL, url ?: "")
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val link = intent.getStringExtra(EXTRA_URL) ?: ""
        if (link.startsWith("wc:")) {
            // A WalletConnect link a browser page handed over goes to WalletConnect, as a deep link does.
            WalletConnectV1Activity.start(this, link, 1)
            finish()
            return
        }
        val url = normalize(link)

        val data = DappData()
        data.type = 1
        data.dappWebsite = url
        data.id = (System.currentTimeMillis() / 1000).toString()
        if (!TextUtils.isEmpty(url)) {
            val host = try {
                URL(url).host
            } catch (e: MalformedURLException) {
                ""
            }
            data.dappName = if (TextUtils.isEmpty(host)) url else host
            if (!TextUtils.isEmpty(host)) {
                data.dappLogo = "https://$host/favicon.ico"
            }

            val history = WebHistoryDB()
            history.webUrl = url
            history.domainUrl = host
            history.time = System.currentTimeMillis()
            WebHistoryDBHelper.saveOrUpdate(history)
        }

        DappActivity.showActivity(this, data, 2)
        finish()
    }

    /** Adds https:// to a bare host such as "example.com". */
    private fun normalize(raw: String?): String {
        val url = raw?.trim() ?: ""
        if (url.isEmpty() || url.contains("://") || url.startsWith("about:")) {
            return url
        }
        return "https://$url"
    }
}
