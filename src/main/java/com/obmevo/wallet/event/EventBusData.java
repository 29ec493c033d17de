package com.obmevo.wallet.event;

/**
 * The app-wide EventBus message: a type code (for example 90000 offline, 90001 online, 1001
 * wallet addresses created) and optional data, usually a JSON string or a plain value.
 */
public class EventBusData {

    private final int type;
    private final String eventData;

    public EventBusData(int type) {
        this(type, null);
    }

    public EventBusData(int type, String eventData) {
        this.type = type;
        this.eventData = eventData;
    }

    public int getType() {
        return type;
    }

    public String getEventData() {
        return eventData;
    }
}
