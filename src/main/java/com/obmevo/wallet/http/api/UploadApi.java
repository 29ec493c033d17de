/*
 * Uploads a file as a multipart form to the file upload path, together with an integer type. The
 * caller builds the MultipartBody.Part.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import okhttp3.MultipartBody;

public class UploadApi implements IRequestApi, IRequestType {

    @Override
    public BodyType getType() {
        return BodyType.FORM;
    }

    @Override
    public String getApi() {
        return "oss/sysFile/upload";
    }


    private MultipartBody.Part mulFile;

    public UploadApi setImage(MultipartBody.Part mulFile) {
        this.mulFile = mulFile;
        return this;
    }

    /**
     * Stays 0 unless setType is called.
     */
    private int type;

    public UploadApi setType(int type) {
        this.type = type;
        return this;
    }
}
