/*
 * Wraps a fragment as a no-argument function that returns that same fragment each call.
 */
package com.evberix.rbmsv3.ui.request.data.ui.main

internal class ViewModelsFragmentProducer<Fragment : androidx.fragment.app.Fragment>(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke() = fragment
}
