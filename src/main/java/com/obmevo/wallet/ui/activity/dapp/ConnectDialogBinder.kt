/*
 * Binds a full-screen dialog that shows a dapp's session proposal, lets the user pick a chain and
 * wallet, and sends the answer to the web page. onBind parses the proposal JSON once, fills the
 * labels and builds a new WalletConnectDB record in the shared companion field walletConnectDB.
 * The chain picker then rewrites curChainId, wallet_2 and that record's chain id, and the connect
 * button saves the record before calling the page's approve function. These fields live on
 * DappActivity's companion, so any code that reads them later sees the values this dialog left
 * there.
 */
package com.obmevo.wallet.ui.activity.dapp

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.obmevo.wallet.R
import com.obmevo.wallet.app.AppApplication
import com.obmevo.wallet.litpal.db.WalletConnectDB
import com.obmevo.wallet.litpal.helper.GlobalHelper
import com.obmevo.wallet.litpal.helper.WalletDBHelper
import com.obmevo.wallet.ui.activity.dapp.DappActivity.Companion.curChainId
import com.obmevo.wallet.ui.activity.dapp.DappActivity.Companion.trxWalletDataDB
import com.obmevo.wallet.ui.activity.dapp.DappActivity.Companion.walletConnectDB
import com.obmevo.wallet.ui.activity.dapp.DappActivity.Companion.wallet_2
import com.obmevo.wallet.utils.TimeUtils
import com.kongzue.dialogx.dialogs.FullScreenDialog
import com.kongzue.dialogx.interfaces.OnBindView

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * paramsObj is the session proposal as a JSON string; activity supplies walletWeb, the chain list
 * and string resources.
 */
class ConnectDialogBinder(
    private val paramsObj: String,
    private val activity: DappActivity
) : OnBindView<FullScreenDialog>(R.layout.walletconnect_connect_layout) {
    override fun onBind(dialog: FullScreenDialog, v: View) {
        val app_name = v.findViewById<TextView>(R.id.app_name)
        val app_dec = v.findViewById<TextView>(R.id.app_dec)
        val btn_connect = v.findViewById<TextView>(R.id.btn_connect)
        val walletNameTv = v.findViewById<TextView>(R.id.walletNameTv)
        val walletAddress = v.findViewById<TextView>(R.id.walletAddress)
        val reject_session = v.findViewById<TextView>(R.id.reject_session)
        val switch_chain = v.findViewById<LinearLayout>(R.id.switch_chain)
        try {
            val parmsJson = JSONObject(paramsObj)
            var dapp_iconStr = ""
            val metadata = parmsJson.getJSONObject("proposer").getJSONObject("metadata")
            val requiredNamespaces = parmsJson.getJSONObject("requiredNamespaces")
            // A proposal that requires the tron namespace switches to the TRX wallet and sets
            // curChainId to -1, the same id the chain picker uses for TRX. Otherwise both keep the
            // values they had before the dialog opened.
            if (requiredNamespaces.has("tron")) {
                wallet_2 = trxWalletDataDB
                curChainId = -1
            }
            val icons = metadata.optJSONArray("icons")
            // A missing or empty icons array leaves dapp_icon as "".
            if (icons != null && icons.length() > 0) {
                dapp_iconStr = icons.getString(0)
            }
            // When wallet_2 is null, the address label is left blank.
            walletAddress.text = wallet_2?.address
            app_name.text =
                metadata.optString("name") + " " + activity.getString(R.string.str_connect_wallet)
            app_dec.text = metadata.optString("description")
            // A fresh record replaces any earlier one in the shared field, so no values from a
            // previous proposal carry over.
            walletConnectDB = WalletConnectDB()
            walletConnectDB.version = 1
            walletConnectDB.dapp_name = metadata.optString("name")
            // The connect time is stored as month-day and hour:minute only, with no year.
            walletConnectDB.connectTime = TimeUtils.millis2String(System.currentTimeMillis(), "MM-dd HH:mm")
            walletConnectDB.dapp_icon = dapp_iconStr
            walletConnectDB.dapp_url = metadata.optString("url")
            // The pairing topic tells this connection apart when one row is deleted.
            walletConnectDB.topic = parmsJson.optString("pairingTopic", parmsJson.optString("id"))
            walletConnectDB.dec = metadata.optString("description")
            walletConnectDB.userId = wallet_2?.createTag
            walletConnectDB.setcChainId(curChainId)
        } catch (e: JSONException) {
            // A missing proposer, metadata or requiredNamespaces object stops binding with an
            // unchecked exception, so none of the click listeners below are attached.
            throw RuntimeException(e)
        }
        switch_chain.setOnClickListener {
            // The picked main net name maps to a chain id: ETH 1, BNB 56, MATIC 137, TRX -1. Any
            // other name leaves curChainId as it was, so the when below reloads the wallet for the
            // previous chain.
            activity.showChainList { coinManageDB ->
                if (coinManageDB.mainName.equals("ETH", ignoreCase = true)) {
                    curChainId = 1
                } else if (coinManageDB.mainName.equals("BNB", ignoreCase = true)) {
                    curChainId = 56
                } else if (coinManageDB.mainName.equals("MATIC", ignoreCase = true)) {
                    curChainId = 137
                } else if (coinManageDB.mainName.equals("TRX", ignoreCase = true)) {
                    curChainId = -1
                }

                // For example, picking MATIC sets 137, and this loads the wallet registered for
                // the MATIC main net into wallet_2.
                when (curChainId) {
                    1 -> {
                        wallet_2 = WalletDBHelper.getWalletByMainNet("ETH")
                    }

                    56 -> {
                        wallet_2 = WalletDBHelper.getWalletByMainNet("BNB")
                    }

                    137 -> {
                        wallet_2 = WalletDBHelper.getWalletByMainNet("MATIC")
                    }

                    -1 -> {
                        wallet_2 = WalletDBHelper.getWalletByMainNet("TRX")
                    }
                }
                // The record's chain id is kept in step with every pick, so the saved row holds
                // the last chain chosen.
                walletConnectDB.setcChainId(curChainId)
                // The wallet name label is filled only here, after a chain pick. On first bind,
                // only the address is shown.
                walletNameTv.text = GlobalHelper.getWalletName(wallet_2?.createTag,AppApplication.getInstance()
                    .getString(R.string.str_main_wallet) + "1")
                walletAddress.text = wallet_2?.address
            }
        }
        btn_connect.setOnClickListener {
            // LitePal's saveOrUpdate with a dapp_name condition updates rows that already have
            // this name instead of adding another row for the same dapp.
            walletConnectDB.saveOrUpdate("dapp_name = ?",walletConnectDB.dapp_name)
            val javascript = "javascript:UllaWeb.SessionProposalModal.onApprove()"
            // walletWeb is force-unwrapped, so it must be set before the user taps. The script's
            // return value is only logged.
            activity.walletWeb!!.evaluateJavascript(javascript) { value: String ->
                Timber.v(
                    "javascript:UllaWeb.SessionProposalModal.onApprove ===== $value"
                )
            }
            dialog.dismiss()

        }
        reject_session.setOnClickListener {
            // Rejecting resets curChainId to 1 but leaves wallet_2 and the unsaved record as they
            // were.
            curChainId = 1
            val javascript = "javascript:UllaWeb.SessionProposalModal.onReject()"
            activity.walletWeb!!.evaluateJavascript(javascript) { value: String ->
                Timber.v(
                    "javascript:UllaWeb.SessionProposalModal.onApprove ===== $value"
                )
            }
            dialog.dismiss()
        }
    }
}
