/*
 * Subclass of ApiSimpleLifecycle whose only member forwards the given dialog to its parent.
 */
package com.obmevo.wallet.modleNew.tokenDetails;

import com.hjq.base.BaseDialog;
import com.obmevo.wallet.http.netWidget.ApiSimpleLifecycle;

public class TokenDetailsApiLifeCycle extends ApiSimpleLifecycle {

    public TokenDetailsApiLifeCycle(BaseDialog dialog) {
        super(dialog);
    }
}
