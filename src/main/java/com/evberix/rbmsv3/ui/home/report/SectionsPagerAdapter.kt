/*
 * Supplies the two report tabs to a ViewPager: position 0 is ReportRequestFragment titled
 * "Requests" and position 1 is ReportBedFragment titled "Beds". Positions past 1 throw in getItem
 * and get a null title. getCount returns 2, and that must stay in step with both when blocks.
 */
package com.evberix.rbmsv3.ui.home.report

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class SectionsPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            // A new instance is created each time; FragmentPagerAdapter calls this only when no
            // fragment exists yet for the position.
            0 -> ReportRequestFragment()
            1 -> ReportBedFragment()
            else -> throw IllegalStateException("Invalid position $position for ViewPager")
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "Requests"
            1 -> "Beds"
            else -> null
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
