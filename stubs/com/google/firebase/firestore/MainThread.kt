// Stand-in for the Firebase SDK (not the real thing): helper that completes Tasks and runs
// listener callbacks on the main looper, never inside the call that started them.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

internal object MainThread {
    fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    /** Runs [work] now and completes the returned Task with its result or exception later. */
    fun <T> task(work: () -> T?): Task<T> {
        val source = TaskCompletionSource<T>()
        try {
            val result = work()
            post { source.setResult(result) }
        } catch (e: Exception) {
            post { source.setException(e) }
        }
        return source.task
    }
}
