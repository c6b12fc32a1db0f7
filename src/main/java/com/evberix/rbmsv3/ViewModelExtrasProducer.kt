/*
 * Supplies CreationExtras for a ViewModel lookup, preferring the caller's producer and falling
 * back to the activity's defaults.
 */
package com.evberix.rbmsv3

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class ViewModelExtrasProducer(val extrasProducer: Function0<CreationExtras?>?, val activity: ComponentActivity) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val creationExtras = this.extrasProducer?.invoke()
        // The fallback is used when the producer is absent or returns null.
        return creationExtras ?: this.activity.defaultViewModelCreationExtras
    }
}
