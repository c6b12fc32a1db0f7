/*
 * Builds a tabbed profile screen: the view binding inflates the layout, a SectionsPagerAdapter
 * supplies the pages to a ViewPager, and the TabLayout takes its tabs from that pager. The
 * floating button only shows a Snackbar and performs no other action.
 */
package com.evberix.rbmsv3.ui.user.profile

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.databinding.ActivityUserProfileBinding
import com.evberix.rbmsv3.ui.user.profile.ui.main.SectionsPagerAdapter
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout

class UserProfileActivity : AppCompatActivity() {
    lateinit var binding: ActivityUserProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is assigned before setContentView, which needs its root view.
        binding = ActivityUserProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val sectionsPagerAdapter = SectionsPagerAdapter(this, supportFragmentManager)
        val viewPager: ViewPager = binding.viewPager
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = binding.tabs
        // Called after the adapter is set so the tabs are built from the adapter's pages.
        tabs.setupWithViewPager(viewPager)
        val fab: View = binding.fab

        fab.setOnClickListener { view ->
            Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                .setAction("Action", null)
                .setAnchorView(R.id.fab).show()
        }
    }
}
