/*
 * Holds a per-instance reference to MMKV's default key-value store.
 */
package com.obmevo.wallet.utils;

import com.tencent.mmkv.MMKV;

public class MMKVHelper {
    private MMKV mmkv = MMKV.defaultMMKV();

}
