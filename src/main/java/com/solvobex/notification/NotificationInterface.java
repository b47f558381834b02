package com.solvobex.notification;

/**
 * What OneSDK hands out as the app's notification service.
 */
public interface NotificationInterface {
}
