/*
 * Uploads one image file.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.File;

/**
 * The field is a File rather than a path string, so the request carries the file itself.
 */
public final class UpdateImageApi implements IRequestApi {
    // 上传的文件（注意类型）
    private File image;

    public UpdateImageApi setImage(File image) {
        this.image = image;
        return this;
    }
    @Override
    public String getApi() {
        return "update/image";
    }
}
