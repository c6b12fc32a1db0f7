/*
 * Floor picker for the signed-in user. The activity draws one check box per floor from the view
 * model's floors LiveData and reports each tick to the view model, which owns the selection. It
 * shows the view model's loading flag as a progress bar and its error messages as toasts. Save
 * asks the view model to store the selection and closes the screen.
 */
package com.evberix.rbmsv3.ui.user.floor

import android.os.Bundle
import android.widget.CheckBox
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.evberix.rbmsv3.databinding.ActivityUserFloorBinding

/**
 * Lists the active floors as check boxes; the checked floor_value set is saved on Save.
 */
class UserFloorActivity : AppCompatActivity() {

    private lateinit var binding: ActivityUserFloorBinding
    val viewModel: UserFloorViewModel by viewModels()

    /**
     * One document of the floor collection; id is the document id, copied in after mapping.
     */
    @Keep
    data class Floor(
        val id: String = "",
        var floor_label: String = "",
        var floor_value: String = ""
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserFloorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each emission clears and rebuilds every box, with ticks read from the selection as it
        // stands at that moment.
        viewModel.floors.observe(this) { floors ->
            binding.floorListContainer.removeAllViews()
            val selected = viewModel.selectedFloorValues.value.orEmpty()
            floors.forEach { floor ->
                val checkBox = CheckBox(this).apply {
                    text = floor.floor_label
                    // The box is ticked before the listener is attached, so this first tick does
                    // not call onFloorSelectionChanged.
                    isChecked = floor.floor_value in selected
                    setOnCheckedChangeListener { _, isChecked ->
                        viewModel.onFloorSelectionChanged(floor.floor_value, isChecked)
                    }
                }
                binding.floorListContainer.addView(checkBox)
            }
        }
        viewModel.isLoading.observe(this) { isLoading ->
            binding.progressBar.isVisible = isLoading
        }
        // Clearing after the toast stops LiveData from showing the same message again to a new
        // observer, such as after a rotation.
        viewModel.errorMessage.observe(this) { message ->
            message?.let {
                Toast.makeText(this, it, Toast.LENGTH_LONG).show()
                viewModel.clearErrorMessage()
            }
        }

        // finish runs as soon as saveFloorSelection returns; nothing here waits for the save to
        // report back.
        binding.buttonSaveFloors.setOnClickListener {
            viewModel.saveFloorSelection()
            finish()
        }
    }
}
