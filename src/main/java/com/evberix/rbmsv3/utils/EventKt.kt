@file:JvmName("EventKt")

package com.evberix.rbmsv3.utils

import androidx.lifecycle.MutableLiveData

/**
 * Extension function to emit a new [Event] to the MutableLiveData.
 */
fun <T> MutableLiveData<Event<T>>.emit(value: T) {
    // Each emit wraps the value in a fresh Event so it is delivered once. setValue must be called
    // on the main thread.
    this.value = Event(value)
}
