/*
 * Stores one analytics event as a LitePal table row until it is uploaded, and the same object is
 * then turned into JSON for the upload. Each field is therefore both a database column and a JSON
 * key, so renaming one changes the stored schema and the wire format together. eventData is a
 * String, so it goes out as a JSON string value inside the event, not as a nested object.
 */
package com.obmevo.wallet.litpal.db;

import org.litepal.crud.LitePalSupport;

/**
 * @ClassName:EventDB
 * @Description: analytics event waiting for upload. Rows are serialised with Gson for the upload
 * call, so the field names are the wire keys. isImmediately 1 = upload at once, 0 = send in
 * batches of ten.
 */
public class EventDB extends LitePalSupport {

    private String eventType;
    private String eventSubtype;
    private String eventDesc;
    //JSON 文本
    private String eventData;
    private String pageId;
    private String areaId;
    /**
     * prevPageId and prevAreaId pair with pageId and areaId; nothing here checks that they are set
     * together.
     */
    private String prevPageId;
    private String prevAreaId;
    /**
     * Gson takes the key from the field name dAppURL, not from the getter name getDAppURL, since
     * it reads fields.
     */
    private String dAppURL;
    private String dAppName;
    /**
     * An int, so an event built without setting it is stored and sent with 0.
     */
    private int eventTimes;
    //是否立即上报；1立即
    private int isImmediately;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventSubtype() {
        return eventSubtype;
    }

    public void setEventSubtype(String eventSubtype) {
        this.eventSubtype = eventSubtype;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public String getEventData() {
        return eventData;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getPrevPageId() {
        return prevPageId;
    }

    public void setPrevPageId(String prevPageId) {
        this.prevPageId = prevPageId;
    }

    public String getPrevAreaId() {
        return prevAreaId;
    }

    public void setPrevAreaId(String prevAreaId) {
        this.prevAreaId = prevAreaId;
    }

    public String getDAppURL() {
        return dAppURL;
    }

    public void setDAppURL(String dAppURL) {
        this.dAppURL = dAppURL;
    }

    public String getDAppName() {
        return dAppName;
    }

    public void setDAppName(String dAppName) {
        this.dAppName = dAppName;
    }

    public int getEventTimes() {
        return eventTimes;
    }

    public void setEventTimes(int eventTimes) {
        this.eventTimes = eventTimes;
    }

    public int getIsImmediately() {
        return isImmediately;
    }

    public void setIsImmediately(int isImmediately) {
        this.isImmediately = isImmediately;
    }
}
