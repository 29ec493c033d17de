package com.obmevo.wallet.event;

/**
 * An EventBus message named by an action string, e.g. "eventH5DownloadNext".
 */
public class EventCommon {

    private String action;

    public EventCommon setAction(String action) {
        this.action = action;
        return this;
    }

    public String getAction() {
        return action;
    }
}
