/*
 * Binds a full-screen dialog that shows a dapp's signing request and sends the user's answer back
 * to the web page. The type argument decides both how the request JSON is read (1 array params, 2
 * Tron transaction, 3 Tron message) and which page modal the approve and reject buttons call.
 * onBind fills the labels from requestEvent.params.request and requestSession.peer, then shows the
 * name and address of the shared wallet_2. Each button runs one JavaScript call and then dismisses
 * the dialog.
 */
package com.obmevo.wallet.ui.activity.dapp

import android.view.View
import android.widget.TextView

import com.obmevo.wallet.R
import com.obmevo.wallet.app.AppApplication
import com.obmevo.wallet.litpal.helper.GlobalHelper
import com.obmevo.wallet.ui.activity.dapp.DappActivity.Companion.wallet_2
import com.kongzue.dialogx.dialogs.FullScreenDialog
import com.kongzue.dialogx.interfaces.OnBindView

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * json is the whole request payload; type must match the shape of its params for the fields to
 * fill.
 */
class RequestDialogBinder(
    private val json: String,
    private val type: Int,
    private val activity: DappActivity
) : OnBindView<FullScreenDialog>(R.layout.walletconnect_request_layout) {
    override fun onBind(dialog: FullScreenDialog, v: View) {
        val btn_connect = v.findViewById<TextView>(R.id.btn_connect)
        val reject_session = v.findViewById<TextView>(R.id.reject_session)
        val requestApp = v.findViewById<TextView>(R.id.request_app)
        val wTextView = v.findViewById<TextView>(R.id.wallet)
        val walletAddress = v.findViewById<TextView>(R.id.address)
        val text = v.findViewById<TextView>(R.id.signTxt)
        try {
            // Every type reads from the same path, requestEvent.params.request. A missing level
            // throws and goes to the catch below.
            val paramRequest = JSONObject(json)
                .getJSONObject("requestEvent")
                .getJSONObject("params")
                .getJSONObject("request")

            // Any type other than 1, 2 or 3 fills no request fields here. Its buttons only dismiss
            // the dialog.
            when (type) {
                1 -> {
                    // params given as an array
                    val params = paramRequest.getJSONArray("params")
                    // An empty params array leaves both the text and the address blank.
                    if (params.length() > 0) {
                        // If the first element is a String, the whole array is shown as text and
                        // the address stays blank. Otherwise the first element must be an object
                        // with a from field, or the parse fails.
                        if (params[0] is String) {
                            text.text = params.toString()
                        } else {
                            val jsonObject = params.getJSONObject(0)
                            walletAddress.text = jsonObject.getString("from")
                            text.text = jsonObject.toString()
                        }
                    }
                }

                2 -> {
                    // Tron transaction
                    val params = paramRequest.getJSONObject("params")
                    // The transaction object is nested twice under params, and raw_data sits
                    // inside the inner one.
                    val rawData =
                        params.getJSONObject("transaction").getJSONObject("transaction").getJSONObject("raw_data")
                    val contract = rawData.getJSONArray("contract")
                    var data = ""
                    // Only the first contract's parameter.value.data is shown, or the whole value
                    // when it has no data, as in a plain transfer. An empty contract list leaves
                    // the text blank.
                    if (contract.length() > 0) {
                        val value = contract.getJSONObject(0).getJSONObject("parameter").getJSONObject("value")
                        data = value.optString("data", value.toString())
                        text.text = data
                    }
                    // The address is read after the contract, so a bad contract entry leaves it
                    // blank.
                    walletAddress.text = params.getString("address")
                }

                3 -> {
                    // Tron message
                    val params = paramRequest.getJSONObject("params")
                    walletAddress.text = params.getString("address")
                    text.text = params.getString("message")
                }
            }

            // The dapp name is parsed last, so a parse error in any branch above leaves it empty.
            val jsonObject = JSONObject(json).getJSONObject("requestSession").getJSONObject("peer")
            requestApp.text = jsonObject.getJSONObject("metadata").getString("name")
        } catch (e: JSONException) {
            // A parse error is printed. Fields filled before it keep their values, and the
            // dialog still opens with approve disabled; reject still works.
            e.printStackTrace()
            btn_connect.isEnabled = false
        }

        // This runs whether or not parsing succeeded, using whatever wallet_2 holds at bind time.
        wTextView.text = GlobalHelper.getWalletName(wallet_2?.createTag,AppApplication.getInstance()
            .getString(R.string.str_main_wallet) + "1") + "(" + wallet_2?.address + ")"

        btn_connect.setOnClickListener {
            // Approve dispatches on the same type value that chose the parsing above.
            when (type) {
                1 -> {
                    val javascript = "javascript:UllaWeb.SessionSignModal.onApprove()"
                    activity.walletWeb!!.evaluateJavascript(javascript) { value: String ->
                        Timber.v(
                            "javascript:UllaWeb.SessionSignModal.onApprove ===== $value"
                        )
                    }
                }

                // Both Tron request shapes are answered through the same Tron sign modal.
                2, 3 -> {
                    val javascript = "javascript:UllaWeb.SessionSignTronModal.onApprove()"
                    activity.walletWeb!!.evaluateJavascript(javascript) { value: String ->
                        Timber.v(
                            "javascript:UllaWeb.SessionSignTronModal.onApprove ===== $value"
                        )
                    }
                }
            }

            // The dialog is dismissed right after the call is queued. The script's result only
            // reaches the log.
            dialog.dismiss()
        }
        // Reject mirrors approve modal by modal. Unlike the connect dialog, it leaves curChainId
        // and wallet_2 untouched.
        reject_session.setOnClickListener {
            when (type) {
                1 -> {
                    val javascript = "javascript:UllaWeb.SessionSignModal.onReject()"
                    activity.walletWeb!!.evaluateJavascript(javascript) { value: String ->
                        Timber.v(
                            "javascript:UllaWeb.SessionSignModal.onApprove ===== $value"
                        )
                    }
                }

                2, 3 -> {
                    val javascript = "javascript:UllaWeb.SessionSignTronModal.onReject()"
                    activity.walletWeb!!.evaluateJavascript(javascript) { value: String ->
                        Timber.v(
                            "javascript:UllaWeb.SessionSignTronModal.onApprove ===== $value"
                        )
                    }
                }
            }
            dialog.dismiss()
        }
    }
}
