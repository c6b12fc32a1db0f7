/*
 * Placeholder profile pager with two pages, each a UserProfileFragment numbered from 1.
 */
package com.evberix.rbmsv3.ui.user.profile.ui.main

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The profile tabs; every page is a UserProfileFragment showing its section number.
 */
class SectionsPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // Position 0 becomes section 1 and position 1 becomes section 2.
        return UserProfileFragment.newInstance(position + 1)
    }

    /**
     * Positions beyond 1 get no title.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> "Tab 1"
            1 -> "Tab 2"
            else -> null
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
