/*
 * Gives the ViewModelStore of the owner held in the Lazy, and each invocation reads
 * ownerDelegate.value, which forces the Lazy.
 */
package com.evberix.rbmsv3.ui.request.data.ui.main

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelsStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke() = ownerDelegate.value.viewModelStore
}
