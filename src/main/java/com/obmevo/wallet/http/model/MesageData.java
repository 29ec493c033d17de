/*
 * Holds one system message with its id, title, content, time and read flag, all stored as given.
 */
package com.obmevo.wallet.http.model;

/**
 * One system message. createTime is in seconds; isRead is 1 once read.
 */
public class MesageData {
    private long id;
    private String title;
    private String content;
    /**
     * Seconds, so multiply by 1000 for java.util.Date: 1,700,000,000 becomes 1,700,000,000,000 ms.
     */
    private long createTime;
    /**
     * An int rather than a boolean; it stays 0 when absent, which reads as unread.
     */
    private int isRead;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
