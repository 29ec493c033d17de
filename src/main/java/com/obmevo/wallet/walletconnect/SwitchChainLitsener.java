/*
 * Single-method callback through which a CoinManageDB record is handed to whoever implements
 * onSwitchChain.
 */
package com.obmevo.wallet.walletconnect;

import com.obmevo.wallet.litpal.db.CoinManageDB;

public interface SwitchChainLitsener {
    void onSwitchChain(CoinManageDB coinManageDB);
}
