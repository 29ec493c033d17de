package com.obmevo.wallet.event;

/**
 * Posted when a message has been read, so unread counts can be refreshed.
 */
public class MessageEvent {
}
