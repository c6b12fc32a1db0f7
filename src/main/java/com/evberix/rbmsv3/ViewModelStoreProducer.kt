/*
 * Function returning the activity's ViewModelStore, read each time it is invoked rather than
 * captured at construction.
 */
package com.evberix.rbmsv3

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

class ViewModelStoreProducer (val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return this.activity.viewModelStore
    }
}
