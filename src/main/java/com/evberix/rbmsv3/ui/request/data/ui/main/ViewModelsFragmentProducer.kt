package com.evberix.rbmsv3.ui.request.data.ui.main

internal class ViewModelsFragmentProducer<Fragment : androidx.fragment.app.Fragment>(
    private val thisViewModels: Fragment
) : () -> Fragment {
    /**
     * Always returns the fragment given at construction, never a new one.
     */
    override fun invoke() = thisViewModels
}
