// Stand-in for Google Play services' location API, a host that can't be had here: only what the
// module calls.
package com.google.android.gms.location

import android.content.Context

public object LocationServices {
    @JvmStatic
    public fun getGeofencingClient(context: Context): GeofencingClient = GeofencingClient()
}
