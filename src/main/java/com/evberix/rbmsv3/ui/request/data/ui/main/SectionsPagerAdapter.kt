/*
 * Two-page tab adapter for one request: page 0 shows the request's profile and page 1 its history.
 * The constructor's ids are passed into the fragments when the pager first asks for each page.
 */
package com.evberix.rbmsv3.ui.request.data.ui.main

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.evberix.rbmsv3.R

/**
 * Order must match getItem, with 0 as the profile and 1 as the history.
 */
private val TAB_TITLES = arrayOf(
    R.string.tab_title_request_data_profile,
    R.string.tab_title_request_data_history,
)

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed; the other page stays
 * at most started.
 */
class SectionsPagerAdapter(
    private val context: Context,
    fm: FragmentManager,
    private val collectionName: String?,
    private val documentId: String?,
    private val requestKey: String?,
    private val bedLabel: String?,
    private val zTarget: String?
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    // The profile page gets the collection, document, request key and zTarget, while the history
    // page needs only the request key. getCount is 2, so the pager never asks for the throwing
    // branch.
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> RequestDataProfileFragment.newInstance(collectionName, documentId, requestKey, zTarget)
        1 -> RequestDataHistoryFragment.newInstance(requestKey)
        else -> throw IllegalArgumentException("Invalid position $position")
    }

    // Indexes TAB_TITLES directly, so position must be 0 or 1.
    override fun getPageTitle(position: Int): CharSequence {
        return context.resources.getString(TAB_TITLES[position])
    }

    override fun getCount(): Int {
        return TAB_TITLES.size
    }
}
