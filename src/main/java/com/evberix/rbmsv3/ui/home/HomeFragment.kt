/*
 * Hosts a tabbed pager. onCreateView inflates the view binding and gets a view model scoped to
 * this fragment. onViewCreated then attaches a SectionsPagerAdapter built on the child fragment
 * manager and links the tab row to the pager. The binding exists only from onCreateView until
 * onDestroyView, which detaches the adapter before it drops the binding.
 */
package com.evberix.rbmsv3.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.evberix.rbmsv3.databinding.FragmentHomeBinding
import com.evberix.rbmsv3.ui.home.report.SectionsPagerAdapter
import com.google.android.material.tabs.TabLayout

class HomeFragment : Fragment() {

    private lateinit var homeViewModel: HomeViewModel
    /**
     * Null outside the view lifecycle, so reading binding at that time throws a
     * NullPointerException.
     */
    private var _binding: FragmentHomeBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    val binding: FragmentHomeBinding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)

        // ViewModelProvider(this) scopes the model to this fragment's store, so the same instance
        // returns after a configuration change.
        homeViewModel =
                ViewModelProvider(this).get(HomeViewModel::class.java)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // childFragmentManager nests the page fragments under this fragment, so they follow its
        // lifecycle.
        val sectionsPagerAdapter = SectionsPagerAdapter(requireContext(), childFragmentManager)

        val viewPager: ViewPager = binding.viewPager
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = binding.tabs
        // Builds the tabs from the adapter's page titles and keeps tab selection and the current
        // page in step.
        tabs.setupWithViewPager(viewPager)
     }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must run before _binding is cleared, because after that the binding getter throws.
        binding.viewPager.adapter = null

        _binding = null
    }
}
