/*
 * Forwards each invocation to ownerProducer, so every call runs it again rather than caching an
 * owner.
 */
package com.evberix.rbmsv3.ui.request.data.ui.main

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelsOwnerProducer<Owner : ViewModelStoreOwner>(
    private val ownerProducer: () -> Owner
) : () -> Owner {
    override fun invoke() = ownerProducer()
}
