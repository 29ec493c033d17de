/*
 * Receives OneSignal's callback when the user opens a push notification.
 */
package com.obmevo.wallet.utils;

import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

/**
 * 功能描述：OneSignal消息处理
 */
public class OneSignalHandle implements OneSignal.OSNotificationOpenedHandler {
    /**
     * Called by the OneSignal SDK with the result describing the opened notification.
     */
    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {

    }



}
