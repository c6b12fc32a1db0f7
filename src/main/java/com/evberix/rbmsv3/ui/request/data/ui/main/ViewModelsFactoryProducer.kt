/*
 * Chooses the ViewModelProvider.Factory, preferring the owner's default factory and falling back
 * to the fragment's own.
 */
package com.evberix.rbmsv3.ui.request.data.ui.main

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelsFactoryProducer<Fragment : androidx.fragment.app.Fragment>(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    /**
     * Reading ownerDelegate.value forces the lazy owner, and owners that don't offer a default
     * factory make the fragment's factory apply.
     */
    override fun invoke() =
        ((ownerDelegate.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory)
}
