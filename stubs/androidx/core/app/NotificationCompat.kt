// Stand-in for AndroidX Core's NotificationCompat, which is not served here: only the Builder type
// that IxdatiaBeaconServiceNotificationCustomizer names.
package androidx.core.app

public class NotificationCompat private constructor() {
    /**
     * This builder has no members, unlike AndroidX's.
     */
    public class Builder
}
