/*
 * Queries the chain transaction history of one wallet address, filtered by network, coin symbol,
 * main-coin or contract type and a time range, and paged by page and pageSize. Chained setters
 * fill the fields, and the library sends them as parameters to wallet/getAccountChainTransaction.
 * getHost routes the request to PayHttpServerHost.ADD_TOKEN_RELEASE_HOST instead of the default
 * host.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHost;
import com.obmevo.wallet.http.utils.PayHttpServerHost;

/**
 * @Description : 交易历史记录
 */
public class ChainTransactionListApi implements IRequestApi, IRequestHost {
    /**
     * net	是	网络	String
     * 32
     * symbol	是	币种	String
     * 32
     * type	是	主币/合约币	String
     * 64
     * startTime	是	开始时间	String
     * 64
     * endTime	是	结束时间	String
     * 64
     * page	是	页数	int
     * 32
     * pageSize	是	多少条	int
     * 32
     * address	是	钱包地址	String
     * 32
     * contractAddress	是	合约地址	String
     * 32
     */


    private String net;

    private String symbol;

    private String type;

    /**
     * startTime and endTime are plain strings with no format check here, so their layout has to
     * match what the server expects.
     */
    private String startTime;

    private String endTime;

    private int page;
    /**
     * 每一页数据条数
     */
    private int pageSize;

    private String address;

    private String contractAddress;


    public ChainTransactionListApi setNet(String net) {
        this.net = net;
        return this;
    }

    public ChainTransactionListApi setSymbol(String symbol) {
        this.symbol = symbol;
        return this;
    }

    public ChainTransactionListApi setType(String type) {
        this.type = type;
        return this;
    }

    public ChainTransactionListApi setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public ChainTransactionListApi setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    /**
     * page and pageSize are primitives, so an unset value goes out as 0; for example, page 2 with
     * pageSize 20 asks for the second block of 20 records.
     */
    public ChainTransactionListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public ChainTransactionListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public ChainTransactionListApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public ChainTransactionListApi setContractAddress(String contractAddress) {
        this.contractAddress = contractAddress;
        return this;
    }

    @Override
    public String getApi() {
        return "wallet/getAccountChainTransaction";
    }

    @Override
    public String getHost() {
        return PayHttpServerHost.ADD_TOKEN_RELEASE_HOST;
    }
}
