package com.obmevo.wallet.widget;

import android.content.Context;

import com.obmevo.wallet.modleNew3.buy.BSTitleView;

/**
 * Tab title of the home page's Coins / NFTs switch. The switch has no separate indicator line:
 * like the buy / sell tabs, the selected title shows itself with its selected colour on a
 * rounded background, the others with the normal colour and no background.
 */
public class HomeTitleView extends BSTitleView {

    public HomeTitleView(Context context) {
        super(context);
    }
}
