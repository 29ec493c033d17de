package com.obmevo.wallet.http.model;

import java.io.Serializable;

/**
 * One transaction message, passed between screens as a Serializable extra. createTime is
 * in seconds; msgType is the message category; exchangeType tells which kind of exchange the
 * message is about; isRead is 1 once read.
 */
public class TransationMesageData implements Serializable {
    private int id;
    private String title;
    private String content;
    private long createTime;
    private int msgType;
    private int exchangeType;
    private int isRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(int exchangeType) {
        this.exchangeType = exchangeType;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
