/*
 * Decodes hex text into bytes.
 */
package com.obmevo.wallet.utils

open class WCUtils {
    companion object {
        fun String.decodeHex(): ByteArray {
            // Parity is checked before the 0x prefix is stripped, so "0x0aff" gives the bytes 0x0A
            // and 0xFF.
            check(length % 2 == 0) { "Must have an even length" }

            return removePrefix("0x")
                .chunked(2)
                .map { it.toInt(16).toByte() }
                .toByteArray()
        }
    }
}
