/*
 * Describes a paged popular-token request whose body the library sends as JSON, because getType
 * returns BodyType.JSON. The one int field is set through a chained setter.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GetPopularPageApi implements IRequestApi, IRequestType {
    /**
     * Primitive int, so it is 0 until setPopular is called.
     */
    private int popular;

    @Override
    public BodyType getType() {
        return BodyType.JSON;
    }

    public GetPopularPageApi setPopular(int popular) {
        this.popular = popular;
        return this;
    }

    @Override
    public String getApi() {
        return "exchange/token/popularPage";
    }
}
