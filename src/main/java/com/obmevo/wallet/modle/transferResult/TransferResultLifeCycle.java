/*
 * Fetches the result record of one transfer by id and relays it to the caller's ApiCallBack. It
 * wraps the id in a request bean and posts it through ApiSimpleLifecycle.postNet, whose base class
 * receives the dialog given at construction. Success and failure are forwarded unchanged.
 */
package com.obmevo.wallet.modle.transferResult;

import com.hjq.base.BaseDialog;
import com.hjq.http.request.PostRequest;
import com.obmevo.wallet.http.netWidget.ApiLifeCycleCallBack;
import com.obmevo.wallet.http.netWidget.ApiSimpleLifecycle;

public class TransferResultLifeCycle extends ApiSimpleLifecycle {

    public TransferResultLifeCycle(BaseDialog dialog) {
        super(dialog);
    }


    /**
     * 获取转账结果信息
     */
    protected void getTransferResultInformation(PostRequest request, int id, ApiCallBack apiCallBack) {
        TransferResultRequestAndBodyBean transactionListAndBodyBean = new TransferResultRequestAndBodyBean();

        transactionListAndBodyBean.setId(id);

        // Passes 0 as the code and the Bean class for parsing. The typed Bean reaches apiCallBack
        // as a plain Object, which the activity casts back.
        postNet(request.api(transactionListAndBodyBean),0, TransferResultRequestAndBodyBean.Bean.class, new ApiLifeCycleCallBack<TransferResultRequestAndBodyBean.Bean>() {
            @Override
            public void onSucceed(int successCode, TransferResultRequestAndBodyBean.Bean data) {
                apiCallBack.onSucceed(successCode,data);
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                apiCallBack.onFail(errorCode,errMsg);
            }
        });

    }
}
