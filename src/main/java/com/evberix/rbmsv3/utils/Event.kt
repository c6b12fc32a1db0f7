/*
 * Wraps a LiveData value so its content is read only once; EventObserver passes the content to its
 * handler only on that first read.
 */
package com.evberix.rbmsv3.utils

import androidx.lifecycle.Observer

// This file contains the generic Event and EventObserver classes.

open class Event<out T>(private val content: T) {
    /**
     * Once set, later getContentIfNotHandled calls return null, so a second observer or a repeat
     * delivery of the same Event gets nothing.
     */
    private var hasBeenHandled = false

    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) null else {
            hasBeenHandled = true
            content
        }
    }

    class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
        override fun onChanged(value: Event<T>) {
            value.getContentIfNotHandled()?.let {
                onEventUnhandledContent(it)
            }
        }
    }
}
