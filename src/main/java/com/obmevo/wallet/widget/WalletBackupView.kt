/*
 * Shows a backup prompt with a detail text and a submit button tinted in the palette color.
 * Clicking submit passes the most recently set non-null wallet to the registered listener. With no
 * listener set, the click does nothing.
 */
package com.obmevo.wallet.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.hjq.shape.view.ShapeTextView
import com.obmevo.wallet.R
import com.obmevo.wallet.litpal.db.WalletDataDB
import com.obmevo.wallet.palette.widget.PaletteColor

class WalletBackupView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var rooView: View

    private lateinit var detailsTv: TextView
    private lateinit var submit: ShapeTextView

    private var mListener: OnListener? = null

    private var wallet: WalletDataDB? = null

    init {
        dealInit(
                context,
                attrs,
                defStyleAttr
        )
    }

    private fun dealInit(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Attaches the inflated layout to this view, so the returned root is this view and the
        // lookups below search its children.
        rooView = LayoutInflater.from(context).inflate(R.layout.widget_wallet_backup, this as ViewGroup, true)
        detailsTv = rooView.findViewById(R.id.detailsTv)
        submit = rooView.findViewById(R.id.submit)

        // Reads wallet when clicked, so it passes whatever setWallet last stored, or null if none
        // was set.
        submit.setOnClickListener { mListener?.onDone(wallet) }
        showStyle()
    }

    fun setWallet(wallet: WalletDataDB?) {
        // A null argument is ignored, keeping the previous wallet and text.
        wallet?.let {
            this.wallet = it

            detailsTv.text = resources.getString(R.string.c_tip_backup_detail, "")
        }
    }

    private fun showStyle() {
        // The color is read once, during construction.
        submit.shapeDrawableBuilder
                .setSolidColor(PaletteColor.color)
                .intoBackground()
    }

    interface OnListener {
        fun onDone(wallet: WalletDataDB?)
    }

    /**
     * Replaces any earlier listener.
     */
    fun setOnListener(listener: OnListener) {
        this.mListener = listener
    }


}
