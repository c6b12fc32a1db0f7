package com.evberix.rbmsv3.ui.user.policy.ui.main

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Three fixed pages. Only the visible page is resumed; the others stop at STARTED. The URLs are
 * kept so each page can be rebuilt from them.
 */
class SectionsPagerAdapter(
    private val context: Context, fm: FragmentManager,
    private var wallpaperUrl1: String?,
    private var wallpaperUrl2: String?,
    private var wallpaperUrl3: String?
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    // getItem is called to instantiate the fragment for the given page.
    override fun getItem(position: Int): Fragment {
        // Positions outside 0..2 fall back to the first page. getCount keeps positions in that
        // range.
        return when(position) {
            0 -> Welcome1Fragment.newInstance(wallpaperUrl1)
            1 -> Welcome2Fragment.newInstance(wallpaperUrl2)
            2 -> Welcome3Fragment.newInstance(wallpaperUrl3)
            else -> Welcome1Fragment.newInstance(wallpaperUrl1) // Default or error handling
        }
    }

    /**
     * Titles must stay in the same order as the pages in getItem.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return when(position) {
            0 -> "Admitting"
            1 -> "HouseKeeping"
            2 -> "Maintenance"
            else -> ""
        }
    }

    override fun getCount(): Int {
        // Show 3 total pages.
        return 3
    }

    /**
     * Because getItemPosition returns POSITION_NONE, this recreates every page, and each gets its
     * new URL through newInstance.
     */
    fun updateWallpaperUrls(url1: String?, url2: String?, url3: String?) {
        this.wallpaperUrl1 = url1
        this.wallpaperUrl2 = url2
        this.wallpaperUrl3 = url3
        // Notify the adapter that the data set has changed so it can refresh the fragments
        notifyDataSetChanged()
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE // This forces ViewPager to re-create fragments when notifyDataSetChanged() is called
    }
}
