/*
 * Profile tab page that shows "Section n". The number travels in the fragment's arguments Bundle
 * set by newInstance, so it is still there when the framework recreates the fragment.
 */
package com.evberix.rbmsv3.ui.user.profile.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evberix.rbmsv3.databinding.FragmentUserProfileBinding

/**
 * One profile tab; shows its section number in section_label.
 */
class UserProfileFragment : Fragment() {

    companion object {
        private const val ARG_SECTION_NUMBER = "section_number"

        /**
         * Use this rather than the constructor so the section number is stored in arguments.
         */
        fun newInstance(sectionNumber: Int): UserProfileFragment {
            return UserProfileFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_SECTION_NUMBER, sectionNumber)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentUserProfileBinding.inflate(inflater, container, false)
        // getInt gives 0 when the key is missing, and the text reads "Section null" when there are
        // no arguments at all.
        binding.sectionLabel.text = "Section ${arguments?.getInt(ARG_SECTION_NUMBER)}"
        return binding.root
    }
}
