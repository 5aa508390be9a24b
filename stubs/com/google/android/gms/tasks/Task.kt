// Stand-in for Google Play services' Task, which is not served here: only the members that
// kotlinx-coroutines-play-services' await() calls.
package com.google.android.gms.tasks

import java.util.concurrent.Executor

public abstract class Task<TResult> {
    public abstract val isComplete: Boolean
    public abstract val isCanceled: Boolean
    public abstract val result: TResult
    public abstract val exception: Exception?

    public abstract fun addOnCompleteListener(
        executor: Executor,
        listener: OnCompleteListener<TResult>,
    ): Task<TResult>
}

public fun interface OnCompleteListener<TResult> {
    public fun onComplete(task: Task<TResult>)
}
