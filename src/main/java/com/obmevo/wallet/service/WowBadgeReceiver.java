/*
 * Stores the Context of the most recent broadcast in mContext and does nothing else.
 */
package com.obmevo.wallet.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WowBadgeReceiver extends BroadcastReceiver{

    Context mContext;
    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
    }

}
