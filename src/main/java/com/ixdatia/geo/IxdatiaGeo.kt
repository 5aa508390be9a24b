package com.ixdatia.geo

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices
import com.ixdatia.geo.models.IxdatiaBeacon
import com.ixdatia.geo.models.IxdatiaLocation
import com.ixdatia.geo.models.IxdatiaRegion
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The location module's entry point. Call [configure] first, with the app's Context.
 */
public object IxdatiaGeo {
    /**
     * Told of location updates and beacon events, on the main thread.
     */
    public interface Listener {
        public fun onLocationUpdated(location: IxdatiaLocation)
        public fun onBeaconEntered(beacon: IxdatiaBeacon)
        public fun onBeaconExited(beacon: IxdatiaBeacon)
    }

    /**
     * Copy-on-write, so a listener added while events are being delivered does not disturb that
     * delivery; it hears only later events. Entries whose listener was collected are skipped.
     */
    internal val listeners: MutableList<WeakReference<Listener>> = CopyOnWriteArrayList()

    internal lateinit var geofencingClient: GeofencingClient
    internal lateinit var geofencingPendingIntent: PendingIntent
    internal lateinit var localStorage: LocalStorage
    /**
     * Null when Geocoder.isPresent() is false; getLocationAddresses then returns an empty list.
     */
    internal var geocoder: Geocoder? = null
    private lateinit var locationManager: LocationManager
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * The latest location from the platform, or null before the first update.
     */
    public var lastKnownLocation: IxdatiaLocation? = null
        /**
         * Set on each fix by locationListener; the reset in enableLocationUpdates sets it back to
         * null.
         */
        internal set

    /**
     * How many of the nearest regions are fetched and monitored.
     */
    public var monitoredRegionsLimit: Int = 20

    /**
     * Runs on the main looper. lastKnownLocation is set before listeners are told, so a listener
     * that reads it sees the new fix.
     */
    private val locationListener = LocationListener { location ->
        lastKnownLocation = IxdatiaLocation(location)
        mainHandler.post(LocationUpdateRunnable(location))
    }

    /**
     * Must run before any other call, or the lateinit fields throw. Only the application context
     * is kept, so this object holds no Activity.
     */
    public fun configure(context: Context) {
        val appContext = context.applicationContext
        geofencingClient = LocationServices.getGeofencingClient(appContext)
        // The explicit package keeps the broadcast inside the app. FLAG_MUTABLE lets the
        // geofencing client add the transition extras. Request code 0 with FLAG_UPDATE_CURRENT
        // means a second configure reuses the same PendingIntent.
        geofencingPendingIntent = PendingIntent.getBroadcast(
            appContext,
            0,
            Intent(GEOFENCE_TRANSITION_ACTION).setPackage(appContext.packageName),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
        )
        localStorage = LocalStorage(appContext)
        geocoder = if (Geocoder.isPresent()) Geocoder(appContext) else null
        locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    /**
     * Listeners are held weakly: keep a reference to yours for as long as it should be told.
     */
    public fun addListener(listener: Listener) {
        // Not deduplicated: a listener added twice is told twice.
        listeners += WeakReference(listener)
    }

    public suspend fun clearLocation(): Unit = clearLocationBody()

    public suspend fun clearRegions(): Unit = clearRegionsBody()

    public fun clearBeacons() {
        localStorage.enteredBeacons = setOf()
    }

    /**
     * Resets the device's location state, then starts the platform's location updates; needs the
     * location permission.
     */
    @SuppressLint("MissingPermission")
    public suspend fun enableLocationUpdates() {
        // The reset runs before the request. If it fails for lack of a device, it is logged, not
        // thrown, and stored regions and beacons are kept.
        enableLocationUpdatesBody()
        // Minimum time 10 s and minimum distance 0: at most one update every ten seconds, however
        // far the device moves.
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            LOCATION_UPDATE_INTERVAL_MS,
            0f,
            locationListener,
            Looper.getMainLooper(),
        )
    }

    public suspend fun fetchNearestRegions(location: Location): List<IxdatiaRegion> =
        fetchNearestRegionsBody(location)

    public suspend fun getLocationAddresses(location: Location): List<Address> =
        getLocationAddressesBody(location)

    /**
     * Called by the beacon scanner when the device comes near a beacon.
     */
    public fun beaconEntered(beacon: IxdatiaBeacon) {
        // Stored before the post, so the set is already updated when listeners hear the event.
        localStorage.enteredBeacons += beacon.id
        mainHandler.post(BeaconEnterRunnable(beacon))
    }

    /**
     * Called by the beacon scanner when the device leaves a beacon.
     */
    public fun beaconExited(beacon: IxdatiaBeacon) {
        localStorage.enteredBeacons -= beacon.id
        mainHandler.post(BeaconExitRunnable(beacon))
    }

    private const val GEOFENCE_TRANSITION_ACTION = "com.ixdatia.geo.GEOFENCE_TRANSITION"
    private const val LOCATION_UPDATE_INTERVAL_MS = 10_000L
}
