package com.evberix.rbmsv3.ui.user.profile.form

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.evberix.rbmsv3.databinding.ActivityUserProfileFormBinding
import com.evberix.rbmsv3.ui.adapters.ImageThumbnailAdapter
import com.evberix.rbmsv3.ui.bottomSheet.CameraGallerFragment
import com.evberix.rbmsv3.ui.photoViewer.PhotoViewerActivity
import com.evberix.rbmsv3.utils.Event
import com.evberix.rbmsv3.utils.ImagePickerUtil
import com.google.firebase.auth.FirebaseAuth
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Locale

class UserProfileFormActivity : AppCompatActivity() {

    private lateinit var binding: ActivityUserProfileFormBinding
    /**
     * Scoped to this activity, so it survives rotation and keeps form state that the
     * savedInstanceState check depends on.
     */
    val viewModel: UserProfileFormActivityViewModel by viewModels()

    private var userKey: String? = null

    lateinit var imageThumbnailAdapterUser_image: ImageThumbnailAdapter
    lateinit var multipleImagePickerLauncherUser_image: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var singleImagePickerLauncherUser_image: ActivityResultLauncher<PickVisualMediaRequest>

    // *** Camera specific properties ***
    private var cameraImageUri: Uri? = null
    lateinit var cameraLauncher: ActivityResultLauncher<Uri>
    lateinit var cameraPermissionLauncher: ActivityResultLauncher<String>

    companion object {

    }

    var selectedImageUri: Uri? = null

    private val sqlFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    private val displayFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())

    private val geoPointFormat = DecimalFormat("0.######")
    private val boundaryFormat = DecimalFormat("#,##0.00")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityUserProfileFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The camera may outlive this instance, so the URI it writes to comes back from the state.
        cameraImageUri = savedInstanceState?.getString("STATE_CAMERA_IMAGE_URI")?.let(Uri::parse)

        // --- Get User Info & Key FIRST ---
        val currentUser = FirebaseAuth.getInstance().currentUser
        userKey = currentUser?.uid


        setupViewModelObservers()
        setupUIListeners()
        bindDataToViewModel()

        // The thumbnail adapter is assigned here, inside onCreate, before the activity reaches
        // STARTED. LiveData observers registered in setupViewModelObservers only receive values
        // once STARTED, so the adapter is always ready when the image list observer first runs.
        // Moving this call out of onCreate would throw on the lateinit adapter.
        setupImageRecyclerViewUser_image()
        setupImageLaunchersUser_image()

        // --- Set the Toolbar as the support action bar ---
        setSupportActionBar(binding.toolbar)

        // --- Enable the back button on the action bar ---
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // --- Set a title for this screen ---
        supportActionBar?.title = "AVAILABLE GROUPS"




        // [START Load Data Safely & Once]
        if (savedInstanceState == null) {
            if (userKey != null) {
                viewModel.setUserKey(userKey)
                // userKey is a mutable property, so the null check above does not smart-cast it;
                // the check is what keeps it non-null here.
                viewModel.loadUserProfileForm(userKey!!)
            } else {
                // No signed-in user - clear the form
                viewModel.clearUserProfileForm()
            }
        }
        // [END Load Data Safely & Once]
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("STATE_CAMERA_IMAGE_URI", cameraImageUri?.toString())
    }

    // --- Handle the back button press in the action bar ---
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the home (up) item as handled; any other item goes to the
        // superclass.
        return when (item.itemId) {
            // The ID for the back button is always "android.R.id.home"
            android.R.id.home -> {
                // Use the modern way to navigate back
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupViewModelObservers() {
        // Observe Loading State
        viewModel.isLoading.observe(this) { isLoading ->
            binding.progressBar.isVisible = isLoading
            // Disable inputs while loading
            setUiEnabled(!isLoading)
        }

        // Observe UI Messages (Toasts/Errors)
        viewModel.uiMessageEvent.observe(this, Event.EventObserver { message ->

            // Handle String directly, handle Int resource ID, and provide a fallback for anything else
            val msg = when (message) {
                is String -> message
                is Int -> getString(message)  // translate the resource id
                else -> message.toString()    // fallback for any other object type
                // Using toString() as a fallback ensures something is always displayed
            }

            // Compares the raw event rather than msg, so only a String "SAVED" closes the screen;
            // an Int resource whose text is "SAVED" would be shown as a toast instead.
            if (message == "SAVED") {
                finish()
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
            }

        })
    // Observe and update UI when ViewModel data changes


    viewModel.user_chatName.observe(this) { user_chatName ->
        // Update EditText only if text is different to avoid cursor jumps
        if (binding.editTextUserChatName.text.toString() != user_chatName) {
            binding.editTextUserChatName.setText(user_chatName)
        }
    }

    viewModel.user_fullName.observe(this) { user_fullName ->
        // Update EditText only if text is different to avoid cursor jumps
        if (binding.editTextUserFullName.text.toString() != user_fullName) {
            binding.editTextUserFullName.setText(user_fullName)
        }
    }

    viewModel.user_userName.observe(this) { user_userName ->
        // Update EditText only if text is different to avoid cursor jumps
        if (binding.editTextUserUserName.text.toString() != user_userName) {
            binding.editTextUserUserName.setText(user_userName)
        }
    }

    viewModel.user_passWord1.observe(this) { user_passWord1 ->
        // Password fields are not written back from the ViewModel
        if (binding.editTextUserPassWord1.text.toString() != user_passWord1) {
        }
    }

    viewModel.user_passWord2.observe(this) { user_passWord2 ->
        // Password fields are not written back from the ViewModel
        if (binding.editTextUserPassWord2.text.toString() != user_passWord2) {
        }
    }

    viewModel.multipleImageUrisUser_image.observe(this) { uris ->
        imageThumbnailAdapterUser_image.submitList(uris)
        // The grid is hidden when the list is null or empty.
        binding.imageUrisRecyclerViewImageUserImage.isVisible = !uris.isNullOrEmpty()
    }

    viewModel.user.observe(this) { user ->
    }

    }


    private fun setupUIListeners() {

        binding.buttonSaveSubmit.setOnClickListener {
            viewModel.saveUserProfileForm()
        }


        // The listener reads isChecked instead of its own arguments. Unchecking only hides the
        // password group, so text already typed there stays in the ViewModel.
        binding.checkBoxCheckPassword.setOnCheckedChangeListener { _, _ ->
            val changePassword = binding.checkBoxCheckPassword.isChecked
            viewModel.setCheckBoxCheckPassword(changePassword)

            if (changePassword) {
                binding.groupPasswordFields.visibility = View.VISIBLE
            } else {
                binding.groupPasswordFields.visibility = View.GONE
            }
        }



        // Save is only enabled while the confirm box is checked
        binding.checkBoxCheckConfirm.setOnCheckedChangeListener { _, _ ->
            binding.buttonSaveSubmit.isEnabled = binding.checkBoxCheckConfirm.isChecked
        }


        // Update ViewModel when user types in EditTexts
        binding.editTextUserChatName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each keystroke pushes the whole text to the ViewModel. A null Editable would be
            // stored as the text "null", because toString() on a null receiver returns that
            // string.
            override fun afterTextChanged(s: Editable?) { viewModel.user_chatName.value = s.toString() }
        })

        // Update ViewModel when user types in EditTexts
        binding.editTextUserFullName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { viewModel.user_fullName.value = s.toString() }
        })

        // Update ViewModel when user types in EditTexts
        binding.editTextUserUserName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { viewModel.user_userName.value = s.toString() }
        })

        // Update ViewModel when user types in EditTexts
        binding.editTextUserPassWord1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { viewModel.user_passWord1.value = s.toString() }
        })

        // Update ViewModel when user types in EditTexts
        binding.editTextUserPassWord2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { viewModel.user_passWord2.value = s.toString() }
        })

        binding.imageUrisUserImage.setOnClickListener {
            showImageSourceDialogUser_image()
        }



}



    private fun bindDataToViewModel() {
    }

    /**
     * Runs on every loading change: inputs are disabled while loading and enabled again
     * afterwards.
     */
    private fun setUiEnabled(enabled: Boolean) {
        // Enable/disable all form inputs

        binding.checkBoxCheckPassword.isEnabled = enabled
        binding.checkBoxCheckConfirm.isEnabled = enabled
        binding.editTextUserChatName.isEnabled = enabled
        binding.editTextUserFullName.isEnabled = enabled
        binding.editTextUserUserName.isEnabled = enabled
        binding.editTextUserPassWord1.isEnabled = enabled
        binding.editTextUserPassWord2.isEnabled = enabled
        binding.imageUrisUserImage.isEnabled = enabled
    }



    fun setupImageRecyclerViewUser_image() {
        imageThumbnailAdapterUser_image = ImageThumbnailAdapter(
            onImageClicked = { clickedUri, position ->
                Toast.makeText(
                    this,
                    "Clicked: ${clickedUri.lastPathSegment}",
                    Toast.LENGTH_SHORT
                ).show()
                val intent =
                    Intent(this, PhotoViewerActivity::class.java).apply {
                        // The viewer gets the URI as a string under this key, not as a Uri.
                        putExtra("extra_image_url", clickedUri.toString())
                    }
                startActivity(intent)
            },
            onDeleteClicked = { uriToRemove ->
                // Delegate the deletion logic to the ViewModel
                viewModel.removeImageUriUser_image(uriToRemove)
            }
        )

        binding.imageUrisRecyclerViewImageUserImage.apply {
            adapter = imageThumbnailAdapterUser_image
            // The LayoutManager determines the grid structure
            layoutManager = GridLayoutManager(this@UserProfileFormActivity, 3) // Number of grid columns
        }
    }




    /**
     * Called from onCreate because registerForActivityResult must run before the activity is
     * started; registering later throws IllegalStateException.
     */
    fun setupImageLaunchersUser_image() {

        // *** Register Permission Launcher (for Camera) ***
        cameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                launchCamera() // Launch camera if permission granted
            } else {
                Toast.makeText(this, "Camera permission is required to take photos.", Toast.LENGTH_LONG).show()
            }
        }

        // Register for picking multiple media items (for Gallery)
        multipleImagePickerLauncherUser_image = registerForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
            if (uris != null) {
                // Pass the selected URIs to the ViewModel
                viewModel.addMultipleImageUrisUser_image(uris)
            }
        }

        // Register for picking a single media item
        singleImagePickerLauncherUser_image = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                viewModel.addSingleImageUriUser_image(uri)
            }
        }


        // *** Register Camera Launcher ***
        cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                // Image was saved to cameraImageUri
                // Assign to selectedImageUri only if it's not null
                cameraImageUri?.let { uri ->
                    selectedImageUri = uri

                    // Pass the single captured URI to the ViewModel
                    viewModel.addSingleImageUriUser_image(uri)

                }
            } else {
                Toast.makeText(this, "Photo capture failed or cancelled.", Toast.LENGTH_SHORT).show()
            }
            // cameraImageUri state remains set but file won't be used.
        }
    }


    // *** Function to create URI and launch Camera ***
    private fun launchCamera() {
        // A null result means no file could be created; the camera is then not launched and
        // cameraImageUri is cleared so a later result cannot reuse an old URI.
        val uri = ImagePickerUtil.createImageUri(this)
        if (uri != null) {
            cameraImageUri = uri // Store the URI where image will be saved
            cameraLauncher.launch(uri)
        } else {
            cameraImageUri = null // Ensure state is null if URI creation failed
            Toast.makeText(this, "Could not create image file.", Toast.LENGTH_LONG).show()
        }
    }

    // showImageSourceDialogUser_image() method to trigger the bottom sheet
    fun showImageSourceDialogUser_image() {
        // A new bottom sheet is created on each tap, and its listener is attached before it is
        // shown.
        val bottomSheetFragment = CameraGallerFragment.newInstance()

        // Set the listener to get callbacks from the bottom sheet
        bottomSheetFragment.setMenuListener(object : CameraGallerFragment.MenuListener {
            // If permission is already granted the camera opens at once. Otherwise the request
            // result is handled by cameraPermissionLauncher, which opens the camera only if
            // permission is granted.
            override fun onCameraClicked() {
                // Check camera permission before launching
                if (ContextCompat.checkSelfPermission(this@UserProfileFormActivity, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    launchCamera()
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    } else {
                        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                }
            }

            override fun onGalleryClicked() {
                // The gallery always opens the multiple-image picker, limited to images.
                multipleImagePickerLauncherUser_image.launch(
                    PickVisualMediaRequest(
                        ActivityResultContracts.PickVisualMedia.ImageOnly
                    )
                )
            }
        })

        // Show the bottom sheet
        bottomSheetFragment.show(supportFragmentManager, "CameraGalleryBottomSheet")
    }
}
