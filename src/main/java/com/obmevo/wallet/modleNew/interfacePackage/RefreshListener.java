/*
 * Callback pair for a refresh layout's pull-to-refresh and load-more events.
 */
package com.obmevo.wallet.modleNew.interfacePackage;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface RefreshListener{
    void onRefresh(RefreshLayout refreshLayout);
    void onLoadMore(RefreshLayout refreshLayout);
}
