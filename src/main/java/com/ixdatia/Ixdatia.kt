package com.ixdatia

/**
 * The SDK's entry point: the push API's address, which the app gives, and the current device.
 */
public object Ixdatia {
    /**
     * The push API's base address, such as `https://push.example.com`; requests fail until it is
     * set.
     */
    public var apiBaseUrl: String? = null

    /**
     * A single manager for the process: device() always returns this same instance.
     */
    private val deviceManager = IxdatiaDeviceManager()

    public fun device(): IxdatiaDeviceManager = deviceManager
}

/**
 * Holds the device registered with the push API, if any.
 */
public class IxdatiaDeviceManager internal constructor() {
    /**
     * Null until the app sets it; calls that need a device throw IllegalStateException while it is
     * null.
     */
    public var currentDevice: IxdatiaDevice? = null
}

public data class IxdatiaDevice(
    public val id: String,
)
