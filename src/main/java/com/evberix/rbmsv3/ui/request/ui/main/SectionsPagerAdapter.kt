/*
 * Supplies two tabs: a request list and a request summary. Each is built with the response type
 * values given to the constructor.
 */
package com.evberix.rbmsv3.ui.request.ui.main

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.evberix.rbmsv3.R

/**
 * The order here must match the positions in `getItem`. `getCount` uses this size, so adding a
 * title without a matching branch makes `getItem` throw.
 */
private val TAB_TITLES = arrayOf(
    R.string.tab_title_request_list,
    R.string.tab_title_request_summary,
)

class SectionsPagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    private val responseTypeKey: String?,
    private val responseTypeValue: String?,
    private val responseTypeLabel: String?
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> RequestListV2Fragment.newInstance("", responseTypeKey, responseTypeValue, responseTypeLabel)
        // The summary page gets no key, only the value and label.
        1 -> RequestSummaryFragment.newInstance("", responseTypeValue, responseTypeLabel)
        else -> throw IllegalArgumentException("Invalid position $position")
    }

    override fun getPageTitle(position: Int): CharSequence {
        return context.resources.getString(TAB_TITLES[position])
    }

    override fun getCount(): Int {
        return TAB_TITLES.size
    }
}
