// Stand-in for Google Play services' GeofencingClient, a host that can't be had here: no geofence
// is ever registered, so removing them always succeeds at once.
package com.google.android.gms.location

import android.app.PendingIntent
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

public class GeofencingClient internal constructor() {
    /**
     * This always succeeds here, though the real removal can fail.
     */
    public fun removeGeofences(pendingIntent: PendingIntent): Task<Void?> = CompletedTask()

    private class CompletedTask : Task<Void?>() {
        override val isComplete: Boolean = true
        override val isCanceled: Boolean = false
        override val result: Void? = null
        override val exception: Exception? = null

        override fun addOnCompleteListener(
            executor: Executor,
            listener: OnCompleteListener<Void?>,
        ): Task<Void?> = apply { executor.execute { listener.onComplete(this) } }
    }
}
