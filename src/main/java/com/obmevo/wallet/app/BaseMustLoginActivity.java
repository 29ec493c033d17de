package com.obmevo.wallet.app;

import com.obmevo.wallet.other.CommonUtils;
import com.obmevo.wallet.ui.activity.EmptyWalletLoginActivity;

/**
 * A screen that needs a wallet. When enabledLogin() is true and the user has no wallet yet, the
 * wallet login screen opens instead and this screen closes.
 */
public abstract class BaseMustLoginActivity extends BaseAppActivity {

    @Override
    protected void initActivity() {
        if (enabledLogin() && CommonUtils.isGuest()) {
            EmptyWalletLoginActivity.start(this);
            finish();
            return;
        }
        super.initActivity();
    }

    /**
     * Whether this screen redirects users without a wallet.
     */
    protected boolean enabledLogin() {
        return true;
    }
}
