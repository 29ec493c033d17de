/*
 * Shows a full-screen confirmation dialog for a send-transaction request that arrives as a JSON
 * string from the in-app browser page. onBind reads requestEvent.params and takes the first entry
 * of request.params as the transaction. It fills the amount, dollar value, fee and total views
 * from that entry's hex quantities, and prices them with the ETH row only when chainId is
 * eip155:1. The confirm and reject buttons each call back into the activity's web view through
 * evaluateJavascript and then dismiss the dialog. A number that fails to parse makes the page
 * reject the request and closes the dialog before any button is wired, while malformed JSON is
 * rethrown.
 */
package com.obmevo.wallet.ui.activity.dapp

import android.view.View
import android.widget.TextView

import com.obmevo.wallet.R
import com.obmevo.wallet.litpal.db.CoinManageDB
import com.obmevo.wallet.litpal.helper.CoinManageDBHelper
import com.obmevo.wallet.other.eth.utils.BalanceUtils
import com.obmevo.wallet.utils.FilterHelper
import com.kongzue.dialogx.dialogs.FullScreenDialog
import com.kongzue.dialogx.interfaces.OnBindView

import java.math.BigInteger
import java.text.NumberFormat

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

/**
 * json must contain requestEvent.params with a chainId and a request.params array; activity
 * supplies the web view that receives the approve or reject call.
 */
internal class JsonTransactionDialogBinder(
    private val json: String,
    private val activity: DappActivity
) :
    OnBindView<FullScreenDialog>(R.layout.session_transaction_layout) {
    override fun onBind(dialog: FullScreenDialog, v: View) {
        val trans_amount = v.findViewById<TextView>(R.id.trans_amount)
        val trans_value = v.findViewById<TextView>(R.id.trans_value)
        val reject_session = v.findViewById<TextView>(R.id.reject_session)
        val btn_confirm = v.findViewById<TextView>(R.id.btn_confirm)
        val coin_info = v.findViewById<TextView>(R.id.coin_info)
        val wallet_info = v.findViewById<TextView>(R.id.wallet_info)
        val dapp_url = v.findViewById<TextView>(R.id.dapp_url)
        val gasFee = v.findViewById<TextView>(R.id.gasFee)
        val max_total = v.findViewById<TextView>(R.id.max_total)
        try {
            // Each getJSONObject or getJSONArray throws JSONException when its key is missing, and
            // the handler at the end turns that into a RuntimeException.
            val requestEvent = JSONObject(json).getJSONObject("requestEvent")
            val params = requestEvent.getJSONObject("params")
            val jsonArray = params.getJSONObject("request").getJSONArray("params")
            val chainId = params.getString("chainId")
            // Only the chain id eip155:1, compared without case, loads a price row; for any other
            // chain coin_db stays null, so every dollar figure below is 0 and the fee symbol falls
            // back to the wallet's main net.
            var coin_db: CoinManageDB? = null;
            if (chainId.equals("eip155:1", ignoreCase = true)) {
                coin_db = CoinManageDBHelper.getSelectToken("ETH")
            }
            dapp_url.setText(DappActivity.dappData?.dappWebsite)
            // With an empty params array only the site URL is filled, but the buttons are still
            // wired.
            if (jsonArray.length() > 0) {
                val json3 = jsonArray.getJSONObject(0)
                val from = json3.getString("from")
                val to = json3.optString("to")
                val data = json3.optString("data")

                wallet_info.setText("${from}")
                if (json3.has("nonce")) {
                    val nonce = json3.getString("nonce")
                }
                if (json3.has("gas")) {
                    val gas = json3.getString("gas")
                    // The gas field is parsed as hex and integer-divided by 1,000,000, so 0x5208
                    // (21000) shows 0; this text is overwritten further down whenever gasPrice and
                    // value are both present.
                    val gasPriceD =
                        parseHexQuantity(gas).divide(BigInteger.valueOf(1000000))
                    // Formats in the default locale without grouping separators.
                    val usFormat = NumberFormat.getInstance()
                    usFormat.setGroupingUsed(false)
                    usFormat.setMaximumFractionDigits(8)
                    val number = gasPriceD.toLong()
                    val data_fee = usFormat.format(number)
                    gasFee!!.text = "$data_fee"
                }
                // A DApp usually names the gas limit "gas".
                if (json3.has("gasPrice") && json3.has("value")) {
                    val gasPrice = json3.getString("gasPrice")
                    // The limit is taken from gasLimit first, then gas, then "0".
                    val gasLimit = json3.optString("gasLimit", json3.optString("gas", "0"))
                    val token_contract = json3.getString("value")
                    val amounts = parseHexQuantity(token_contract).toLong()

                    val value: Double
                    if (coin_db != null) {
                        // Dollar value is price times the value converted from wei, e.g.
                        // 0xDE0B6B3A7640000 (10^18 wei, 1 ETH) at a price of 2000 gives 2000.
                        value = coin_db.price.toDouble() * BalanceUtils.weiToEth(parseHexQuantity(token_contract)).toDouble()
                    } else {
                        value = amounts * "0".toDouble()
                    }

                    trans_value.setText("≈ $" + FilterHelper.filterIndexDoubleValue(value.toString()))
                    // Long.decode accepts 0x-prefixed hex as well as decimal; bad text throws
                    // NumberFormatException outside the inner try, so it reaches the handler that
                    // rejects the request.
                    val gasPriceA = java.lang.Long.decode(gasPrice)
                    val feePriceA = java.math.BigInteger.valueOf(gasPriceA)
                    val gasLimitA = java.lang.Long.decode(gasLimit)
                    val gasLimitB = java.math.BigInteger.valueOf(gasLimitA)
                    try {
                        // Fee in wei is gasPrice times gas limit, e.g. 0x3B9ACA00 (1,000,000,000)
                        // times 21000 is 21,000,000,000,000 wei, or 0.000021 ETH.
                        val gasPriceD = BalanceUtils.weiToEth(feePriceA.times(gasLimitB), 4)
                        //fee
                        val dapp_balance = gasPriceD.toDouble()
                        //fee的价格
                        val dapp_fee_price = coin_db?.price?.toDouble() ?: 0.0
                        //fee USDT
                        val  dapp_balance_u = dapp_balance *  dapp_fee_price

                        // Two lines after trimIndent: the fee with its symbol (price row name,
                        // else wallet main net, else empty), then the dollar fee in parentheses.
                        gasFee!!.text =("""
                            ${gasPriceD}${coin_db?.tokenName ?: DappActivity.wallet_2?.mainNet ?: ""}
                            ($${"" + FilterHelper.filterIndexDoubleValue(dapp_balance_u.toString())})
                            """.trimIndent())
                        // The total shown is the amount plus the fee in dollars.
                        max_total.setText("$${value + dapp_balance_u}")

                    } catch (e: Exception) {
                        // Failures here become a RuntimeException, which the NumberFormatException
                        // handler does not catch, so they are not turned into a rejection.
                        throw RuntimeException(e)
                    }
                }
                // Shows value scaled down by 18 decimals, followed by the wallet's main net name.
                if (json3.has("value")) {
                    val value = json3.getString("value")
                    val amount = parseHexQuantity(value)
                    //显示的金额
                    trans_amount.setText("${BalanceUtils.subunitToBase(amount, 18).toString()}${DappActivity.wallet_2?.mainNet}")

                }

            }
        } catch (e: JSONException) {
            // A missing or mistyped key propagates as an unchecked exception instead of rejecting
            // the request.
            throw RuntimeException(e)
        } catch (e: NumberFormatException) {
            // Bad hex or decimal input tells the page to reject, closes the dialog and returns
            // before the buttons get listeners.
            Timber.w(e)
            activity.walletWeb!!.evaluateJavascript(
                "javascript:UllaWeb.SessionSendTransactionModal.onReject()"
            ) { s -> Timber.v("javascript:UllaWeb.SessionSendTransactionModal.onReject ===== $s") }
            dialog.dismiss()
            return
        }
        // Confirm only signals approval to the page; no signing happens in this class.
        btn_confirm.setOnClickListener {
            activity.walletWeb!!.evaluateJavascript(
                "javascript:UllaWeb.SessionSendTransactionModal.onApprove()"
            ) { s -> Timber.v("javascript:UllaWeb.SessionSendTransactionModal.onApprove ===== $s") }
            dialog.dismiss()
        }

        reject_session.setOnClickListener {
            activity.walletWeb!!.evaluateJavascript(
                "javascript:UllaWeb.SessionSendTransactionModal.onReject()"
            ) { s -> Timber.v("javascript:UllaWeb.SessionSendTransactionModal.onApprove ===== $s") }
            dialog.dismiss()
        }
    }

    /**
     * Strips an optional 0x prefix, treats an empty remainder as 0 and parses base 16, so "0x1a"
     * gives 26. Non-hex text, or a leading minus such as "-1a", throws NumberFormatException,
     * which onBind treats as a rejection.
     */
    private fun parseHexQuantity(hex: String): BigInteger {
        val digits = if (hex.startsWith("0x", ignoreCase = true)) hex.substring(2) else hex
        if (digits.isEmpty()) return BigInteger.ZERO
        val parsed = BigInteger(digits, 16)
        if (parsed.signum() < 0) throw NumberFormatException("Negative quantity: $hex")
        return parsed
    }
}
