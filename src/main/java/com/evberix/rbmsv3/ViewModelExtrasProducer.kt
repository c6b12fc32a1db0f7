package com.evberix.rbmsv3

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

class ViewModelExtrasProducer(val extrasProducer: Function0<CreationExtras?>?, val thisViewModels: ComponentActivity) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val function = this.extrasProducer
        val creationExtras = function?.invoke()
        // A null producer, or one returning null, falls back to the activity's default creation
        // extras.
        return creationExtras ?: this.thisViewModels.defaultViewModelCreationExtras
    }
}
