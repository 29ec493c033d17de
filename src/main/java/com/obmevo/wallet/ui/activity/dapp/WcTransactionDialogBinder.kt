/*
 * Shows the same confirmation layout for an Ethereum transaction that arrives over a
 * wallet-connect session and is identified by a request id. onBind chooses a price row from the
 * shared current chain id. It answers the request with a reason and closes the dialog when the
 * chain is unsupported or an amount cannot be parsed. Otherwise it fills the amount, dollar value,
 * fee and total from the payload's hex fields. Confirm rebuilds the transaction as JSON and passes
 * it, with the wallet's encrypted key material, to the activity's bound service, while reject
 * answers through the shared wcClient. Chain id, wallet, client and peer metadata all come from
 * DappActivity's static state.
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
import com.trustwallet.walletconnect.models.ethereum.WCEthereumTransaction

import java.math.BigInteger

import org.json.JSONException
import org.json.JSONObject

/**
 * id is the request id that every rejectRequest call answers.
 */
internal class WcTransactionDialogBinder(
    private val payload: WCEthereumTransaction,
    private val activity: DappActivity,
    private val id: Long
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
        var coin_db: CoinManageDB? = null


        // Chain id picks the native token row: 1 is ETH, 56 is BNB and 137 is MATIC. Any other id
        // is rejected below; a missing row counts as price 0, named after the wallet's net.
        when (DappActivity.curChainId) {
            1 -> {
                coin_db = CoinManageDBHelper.getSelectToken("ETH");
            }
            56 -> {
                coin_db = CoinManageDBHelper.getSelectToken("BNB");
            }
            137 -> {
                coin_db = CoinManageDBHelper.getSelectToken("MATIC");
            }
        }
        if (DappActivity.curChainId !in intArrayOf(1, 56, 137)) {
            DappActivity.wcClient.rejectRequest(
                id,
                "Unsupported chain"
            )
            dialog.dismiss()
            return
        }

        val address = payload.from
        val to = payload.to
        val data = payload.data
        val nonce = payload.nonce
        val gas = payload.gas
        val gasLimit = payload.gasLimit
        var value = payload.value

        // Each missing or empty field counts as 0, and only non-hex or negative text yields null.
        // The local named gasPrice holds the parsed gas field.
        val amount = parseHexQuantity(value)
        val gasPrice = parseHexQuantity(gas)
        // If either value fails to parse, the request is rejected as "Invalid transaction" before
        // any view is filled.
        if (amount == null || gasPrice == null) {
            DappActivity.wcClient.rejectRequest(
                id,
                "Invalid transaction"
            )
            dialog.dismiss()
            return
        }
        // Both amount and fee are converted from wei; e.g. gas 0x5208 (21000) at gasPrice
        // 0x3B9ACA00 (1,000,000,000) is 21,000,000,000,000 wei, and a gasPrice that fails to parse
        // makes the fee 0.
        val pxAmount = BalanceUtils.weiToEth(amount)
        // The fee is gas times gas price.
        val feeAmount = BalanceUtils.weiToEth(gasPrice.multiply(parseHexQuantity(payload.gasPrice) ?: BigInteger.ZERO))
        // Dollar value is price times amount, or 0 when no row was found.
        var px = (coin_db?.price?.toDouble() ?: 0.0) * pxAmount.toDouble()
        trans_amount.setText("" + FilterHelper.filterIndexDoubleValue(pxAmount.toString()) + (coin_db?.getTokenName() ?: DappActivity.wallet_2?.mainNet ?: ""))
        trans_value.setText("≈ $" + FilterHelper.filterDoubleValue(px.toString()))
        try {
            gasFee.setText(FilterHelper.filterIndexDoubleValue(feeAmount.toString()))
            // The total adds fee and amount in native units rather than dollars.
            val totalPrice = feeAmount.add(pxAmount)
            max_total.setText(FilterHelper.filterIndexDoubleValue(totalPrice.toString()))
        } catch (e: Exception) {
            // Formatting errors are rethrown unchecked, so the request is not rejected in that
            // case.
            throw RuntimeException(e)
        }
        val getCoin_name = coin_db?.getChainName() ?: DappActivity.wallet_2?.mainNet ?: ""
        val getCoin_symbol = coin_db?.getTokenName() ?: DappActivity.wallet_2?.mainNet ?: ""
        coin_info.setText("" + getCoin_name + "(" + getCoin_symbol + ")")
        // Shows the wallet's own address rather than payload.from; the !! throws if no wallet is
        // set.
        wallet_info.setText(DappActivity.wallet_2!!.getAddress())
        dapp_url.setText(DappActivity.remotePeerMeta?.url ?: "")
        btn_confirm.setOnClickListener(View.OnClickListener {
            // Only gas, value, from, to and data are copied into the request handed to the
            // service.
            val options: JSONObject? = JSONObject()
            try {
                options!!.put("gas", payload.gas)
                options.put("value", payload.value)
                options.put("from", payload.from)
                options.put("to", payload.to)
                options.put("data", payload.data)
                var networkName: String? = ""
                // The chain id is read again at click time; any id other than 56 or 137 maps to
                // "ethereum".
                when (DappActivity.curChainId) {
                    1 -> networkName = "ethereum"
                    56 -> networkName = "binance"
                    137 -> networkName = "polygon"
                    else -> networkName = "ethereum"
                }

                // The shared isWC flag is set to 1 whether or not a service is bound.
                EventConstans.isWC = 1
                // With no bound service nothing is sent and the request is rejected; the dialog
                // still closes below.
                if (activity?.myService != null) {
                    // Passes the encrypted private key, mnemonic and id along with the network
                    // name, options and chain id as text; any result of the send is handled
                    // outside this class.
                    activity?.myService!!.send(
                        DappActivity.wallet_2!!.getEncryptPrivate(),
                        DappActivity.wallet_2!!.getEncryptMnemonic(),
                        networkName,
                        options,
                        DappActivity.wallet_2!!.getEncryptId(),
                        DappActivity.curChainId.toString()
                    );
                } else {
                    DappActivity.wcClient.rejectRequest(
                        id,
                        "Service unavailable"
                    )
                }
            } catch (e: JSONException) {
                // put only fails on invalid values, and such a failure is rethrown unchecked
                // before the dialog is dismissed.
                throw RuntimeException(e)
            }
            dialog.dismiss()
        })
        // Reject answers the request with "User reject" through the shared client.
        reject_session.setOnClickListener(View.OnClickListener {
            DappActivity.wcClient.rejectRequest(
                id,
                "User reject"
            )
            dialog.dismiss()
        })
    }

    /**
     * Null, empty or a bare "0x" gives 0; otherwise the prefix is stripped and the rest parsed as
     * base 16, so "0x1a" gives 26, "0xzz" gives null and "-5" gives null.
     */
    private fun parseHexQuantity(hex: String?): BigInteger? {
        if (hex.isNullOrEmpty()) return BigInteger.ZERO
        val digits = if (hex.startsWith("0x", ignoreCase = true)) hex.substring(2) else hex
        if (digits.isEmpty()) return BigInteger.ZERO
        val parsed = digits.toBigIntegerOrNull(16) ?: return null
        return if (parsed.signum() < 0) null else parsed
    }
}
