package com.obmevo.wallet.http.model;

import com.hjq.http.config.IRequestServer;
import com.hjq.http.model.BodyType;
import com.obmevo.wallet.BuildConfig;

/**
 * 服务器配置
 *
 * The default backend. API classes that name their own host (IRequestHost) replace only the host;
 * the path stays "" because the H5 APIs start with "/". Bodies are JSON so that list fields such
 * as MemberCreateWalletApi.chainVOList arrive as arrays.
 */
public class RequestServer implements IRequestServer {

    @Override
    public String getHost() {
        return BuildConfig.HOST_URL;
    }

    @Override
    public String getPath() {
        return "";
    }

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }
}
