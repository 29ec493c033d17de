/*
 * Uploads one mobile log entry carrying the user id, timestamp, OS type and version, with the log
 * text in recordInfo.
 */
package com.obmevo.wallet.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * @Description :  异常统计
 */
public class CrashLogUploadApi implements IRequestApi {
    /**
     * userId	是	用户id
     * logTimestamp	是	日志时间戳
     * osType	是	系统类型
     * osVersion	是	系统版本
     */
    private String userId;
    /**
     * The timestamp is a string with no unit fixed here, unlike the long millisecond value used
     * for transaction records.
     */
    private String logTimestamp;
    private String osType;
    private String osVersion;

    /**
     * recordInfo carries the log body itself.
     */
    private String recordInfo;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLogTimestamp(String logTimestamp) {
        this.logTimestamp = logTimestamp;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }


    public void setRecordInfo(String recordInfo) {
        this.recordInfo = recordInfo;
    }

    @Override
    public String getApi() {
        return "rocket-online/lMobileLog/addLog";
    }
}
