/*
 * Sends one request that saves or deletes a coin for the member, based on the coin's current
 * default flag. The request body is built from the coin's id and that flag, then posted through
 * the inherited postNet with request code 0, and the reply is parsed into the bean's response
 * type.
 */
package com.obmevo.wallet.modleNew2.coin;

import com.hjq.http.request.PostRequest;
import com.obmevo.wallet.http.netWidget.ApiLifeCycleCallBack;
import com.obmevo.wallet.http.netWidget.ApiSimpleLifecycle;
import com.obmevo.wallet.litpal.db.CoinManageDB;

public class CoinManageLIfeCycle extends ApiSimpleLifecycle {

    public void getLogInformation(CoinManageDB db, PostRequest postRequest) {
        CoinRequestAndBodyBean requestAndBodyBean = new CoinRequestAndBodyBean();
        requestAndBodyBean.setTokenId(db.getCoinId());
        // Inverts the flag: a default value of 0 sends 1, and any other value sends 0.
        requestAndBodyBean.setTokenFlag(db.getIsDefault() == 0 ? 1 : 0);
        postNet(postRequest.api(requestAndBodyBean), 0, CoinRequestAndBodyBean.Bean.class, new ApiLifeCycleCallBack<CoinRequestAndBodyBean.Bean>() {

            @Override
            public void onSucceed(int requestCode, CoinRequestAndBodyBean.Bean data) {
            }

            @Override
            public void onFail(int requestCode, String s) {

            }
        });
    }

}
