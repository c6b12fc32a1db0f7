package com.evberix.rbmsv3.ui.bottomSheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evberix.rbmsv3.databinding.LayoutBottomCameraGalleryBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet offering "take photo" and "from gallery". The choice goes to the MenuListener set
 * by the caller, then the sheet closes.
 */
class CameraGallerFragment : BottomSheetDialogFragment() {

    interface MenuListener {
        fun onCameraClicked()
        fun onGalleryClicked()
    }

    private var menuListener: MenuListener? = null

    fun setMenuListener(listener: MenuListener) {
        menuListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = LayoutBottomCameraGalleryBinding.inflate(inflater, container, false)
        binding.textViewTakePhoto.setOnClickListener {
            menuListener?.onCameraClicked()
            dismiss()
        }
        binding.textViewFromGallery.setOnClickListener {
            menuListener?.onGalleryClicked()
            dismiss()
        }
        return binding.root
    }

    companion object {
        fun newInstance(): CameraGallerFragment = CameraGallerFragment()
    }
}
