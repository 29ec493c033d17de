// Stand-in for the OneSignal push SDK (com.onesignal), a library no registry serves here.
package com.onesignal;

/**
 * What a notification-opened handler receives. The app reads nothing from it, and with no push
 * service here none is ever created.
 */
public class OSNotificationOpenedResult {

    OSNotificationOpenedResult() {
    }
}
