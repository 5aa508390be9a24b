package com.ixdatia.geo

import androidx.core.app.NotificationCompat

/**
 * Represents an interface for customizing the beacon service notification.
 * Extend this when you want to customize the beacon service notification.
 */
public interface IxdatiaBeaconServiceNotificationCustomizer {
    /**
     * Receives the notification builder so implementations can change it in place; returns
     * nothing.
     */
    public fun customizeBeaconServiceNotification(builder: NotificationCompat.Builder)
}
