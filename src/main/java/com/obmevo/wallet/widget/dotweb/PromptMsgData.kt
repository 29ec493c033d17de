/*
 * Immutable value holding an integer call id, a function id and two string fields.
 */
package com.obmevo.wallet.widget.dotweb

data class PromptMsgData(
    val callId: Int,
    val funcId: String,
    val data1: String,
    val data2: String
)
