/*
 * Shows a form for answering a request: the user picks a response key from a dropdown, types
 * remarks, attaches photos from the gallery or camera, and submits. On first start the identifying
 * strings come from the launching Intent, and after recreation they come from the saved-state
 * bundle. They are pushed into RequestDataFormActivityViewModel, which then loads the form and the
 * request profile. Observers copy ViewModel LiveData into the views, and listeners push user input
 * back, with equality checks stopping update loops between them. Once the profile arrives, access
 * data is fetched, and it decides whether the bypass checkboxes appear; a "SAVED" message from the
 * save call closes the screen.
 */
package com.evberix.rbmsv3.ui.request.data.form

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import com.evberix.rbmsv3.databinding.ActivityRequestDataFormBinding
import com.evberix.rbmsv3.ui.adapters.ImageThumbnailAdapter
import com.evberix.rbmsv3.ui.bottomSheet.CameraGallerFragment
import com.evberix.rbmsv3.ui.photoViewer.PhotoViewerActivity
import com.evberix.rbmsv3.ui.request.ui.main.RequestDataProfileFragmentViewModel
import com.evberix.rbmsv3.utils.DataSourceOption
import com.evberix.rbmsv3.utils.Event
import com.evberix.rbmsv3.utils.GlobalUserPrefs
import com.evberix.rbmsv3.utils.ImagePickerUtil
import com.evberix.rbmsv3.utils.toProperCase
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Needs a request key from EXTRA_REQUEST_KEY or from saved state; without one, onCreate shows a
 * toast and finishes. The other extras may be null.
 */
class RequestDataFormActivity : AppCompatActivity() {

    /**
     * Assigned at the very start of onCreate; every setup method, listener and observer below
     * reads it, so none of them may run before that assignment.
     */
    lateinit var binding: ActivityRequestDataFormBinding

    /**
     * Obtained through viewModels(), so it is scoped to this activity and survives configuration
     * changes, unlike the plain fields below, which are rebuilt from the bundle.
     */
    val viewModel: RequestDataFormActivityViewModel by viewModels()

    private val viewModelMain: RequestDataProfileFragmentViewModel by viewModels()

    // SQL formatter for TIMESTAMP values
    private val sqlFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * These identifiers are filled in onCreate from Intent extras or saved state, handed unchanged
     * to the ViewModel setters, and written back under their STATE_ keys in onSaveInstanceState.
     */
    var collectionName: String? = null
    var documentId: String? = null
    var requestKey: String? = null
    var zTarget: String? = null
    /**
     * Also drives the toolbar title, whether access rights are fetched (exact match on "DONE1" or
     * "CONFIRMATION") and whether the confirm bypass checkbox may show (case-insensitive
     * "CONFIRMATION" check).
     */
    private var responseTypeValue: String? = null

    // Readable date/time formatter
    private val displayFormat = SimpleDateFormat("MMM dd, yyyy h:mm a", Locale.getDefault())

    // --- Photo Adapters and Launchers ---
    private lateinit var imageThumbnailAdapterPhoto: ImageThumbnailAdapter

    private val _multipleImageUrisPhoto = MutableLiveData<List<Uri>>(emptyList())
    val multipleImageUrisPhoto: LiveData<List<Uri>> = _multipleImageUrisPhoto

    private var selectedImageUri: Uri? = null
    /**
     * All four launchers are lateinit and assigned in setupImageLaunchersPhoto from onCreate; the
     * Activity Result API only allows registration before the activity is started.
     */
    private lateinit var singleImagePickerLauncherPhoto: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var multipleImagePickerLauncherPhoto: ActivityResultLauncher<PickVisualMediaRequest>
    /**
     * Holds the target URI between launchCamera and the TakePicture callback; that contract
     * reports only success or failure, so this field is how the callback knows which image was
     * written.
     */
    private var cameraImageUri: Uri? = null
    private lateinit var cameraLauncher: ActivityResultLauncher<Uri>
    private lateinit var cameraPermissionLauncher: ActivityResultLauncher<String>
    // --- End Adapters ---

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRequestDataFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Initialize from savedInstanceState OR Intent, not both
        if (savedInstanceState != null) {
            // Activity is being recreated. Restore from our saved state.
            collectionName = savedInstanceState.getString("STATE_COLLECTION_NAME")
            documentId = savedInstanceState.getString("STATE_DOCUMENT_ID")
            requestKey = savedInstanceState.getString("STATE_REQUEST_KEY")
            zTarget = savedInstanceState.getString("STATE_Z_TARGET")
            responseTypeValue = savedInstanceState.getString("STATE_RESPONSE_TYPE_VALUE")
            // The camera may outlive this instance, so the URI it writes to comes back too.
            cameraImageUri = savedInstanceState.getString("STATE_CAMERA_IMAGE_URI")?.let(Uri::parse)

            // From here on the restored values are treated exactly like freshly read extras.
            Log.d(TAG, "onCreate1 (recreated): Restored collectionName from savedInstanceState: $collectionName")
            Log.d(TAG, "onCreate1 (recreated): Restored documentId from savedInstanceState: $documentId")
            Log.d(TAG, "onCreate1 (recreated): Restored requestKey from savedInstanceState: $requestKey")
            Log.d(TAG, "onCreate1 (recreated): Restored zTarget from savedInstanceState: $zTarget")
            Log.d(TAG, "onCreate1 (recreated): Restored responseTypeValue from savedInstanceState: $responseTypeValue")

        } else {
            // This is a fresh launch. Read from the Intent.
            collectionName = intent.getStringExtra(EXTRA_COLLECTION_NAME)
            documentId = intent.getStringExtra(EXTRA_DOCUMENT_ID)
            requestKey = intent.getStringExtra(EXTRA_REQUEST_KEY)
            zTarget = intent.getStringExtra(EXTRA_Z_TARGET)
            responseTypeValue = intent.getStringExtra(EXTRA_RESPONSE_TYPE_VALUE)

            Log.d(TAG, "onCreate2 (new): Initialized collectionName: $collectionName")
            Log.d(TAG, "onCreate2 (new): Initialized documentId: $documentId")
            Log.d(TAG, "onCreate2 (new): Initialized requestKey: $requestKey")
            Log.d(TAG, "onCreate2 (new): Initialized zTarget: $zTarget")
            Log.d(TAG, "onCreate2 (new): Initialized responseTypeValue: $responseTypeValue")
        }

        // Checked after both branches, so a recreated activity whose bundle lacks the key also
        // lands here. Example: a launch without EXTRA_REQUEST_KEY shows the toast and returns
        // before the toolbar, observers, listeners and launchers are set up.
        if (requestKey == null) {
            Log.e(TAG, "FATAL: requestKey is null after onCreate. Cannot load form. Finishing activity.")
            Toast.makeText(this, "Error: Missing required data to display form.", Toast.LENGTH_LONG).show()
            finish()
            return // Exit onCreate early if essential data is missing
        }
        // A null response type skips this fetch and the title below; setResponseTypeValue later
        // still receives the null.
        responseTypeValue?.let { viewModel.fetchResponseTypeValue(it) }

        // Toolbar setup
        setSupportActionBar(binding.toolbarRequestList)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title is the response type passed through toProperCase; with no response type the
        // toolbar keeps its default title.
        responseTypeValue?.let { supportActionBar?.title = it.toProperCase() }

        // Setup observers and UI
        setupViewModelObservers()
        setupUIListeners()
        bindDataToViewModel()
        // The multipleImageUrisPhoto observer registered above reads this adapter. That works
        // because LiveData delivers nothing until the activity is STARTED, which is after onCreate
        // has created the adapter.
        setupImageRecyclerViewPhoto()
        // Must stay inside onCreate: registering launchers once the activity is started throws
        // IllegalStateException.
        setupImageLaunchersPhoto()

        // Pass data to the ViewModel if we have a valid key
        if (requestKey != null) {
            // The identifiers are set before the loads below so the ViewModel holds them when
            // loading starts.
            viewModel.setCollectionName(collectionName)
            viewModel.setDocumentId(documentId)
            viewModel.setRequestKey(requestKey)
            viewModel.setZTarget(zTarget)

            viewModel.setResponseTypeValue(responseTypeValue)

            // Load data for the form if a key is present
            requestKey?.let { viewModel.loadRequestDataForm(it) }
            // The profile load feeds requestDataProfile, whose observer may fetch access data,
            // which in turn decides checkbox visibility.
            requestKey?.let { viewModel.loadRequestDataProfileData(it) }

        } else {
            // No key provided
            viewModel.clearRequestDataForm()
        }

        // Both bypass checkboxes start hidden; only the accessData observer can reveal them.
        binding.checkBoxIsConfirm.visibility = View.GONE
        binding.checkBoxIsReady.visibility = View.GONE
    }

    /**
     * Saves the identifiers and the pending camera URI so the restore branch in onCreate can
     * rebuild them. Null values are stored as null and come back as null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("STATE_COLLECTION_NAME", collectionName)
        outState.putString("STATE_DOCUMENT_ID", documentId)
        outState.putString("STATE_REQUEST_KEY", requestKey)
        outState.putString("STATE_Z_TARGET", zTarget)
        outState.putString("STATE_RESPONSE_TYPE_VALUE", responseTypeValue)
        outState.putString("STATE_CAMERA_IMAGE_URI", cameraImageUri?.toString())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The Up arrow behaves like Back, popping this activity instead of navigating to a
                // declared parent.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Every observer uses this activity as lifecycle owner, so each is removed automatically when
     * the activity is destroyed and is paused while it is stopped.
     */
    fun setupViewModelObservers() {
        // Observe loading state
        viewModel.isLoading .observe(this) { isLoading ->
            binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            // Disable UI interaction during loading
            setUiEnabled(!isLoading)
        }

        // Observe UI messages (errors/success)
        viewModel.uiMessageEvent.observe(this, Event.EventObserver { messageOrResId ->
            val message = when (messageOrResId) {
                is String -> messageOrResId
                is Int -> getString(messageOrResId) // Get string from Res ID
                else -> messageOrResId.toString()
            }
            // Only the exact String "SAVED" closes the screen. Resource-id messages and any other
            // text leave it open and are shown in a toast.
            if (messageOrResId == "SAVED") {
                // Close activity only on successful save
                finish()
            } else {
                // Resource-id messages were already resolved through getString, so the toast
                // always gets displayable text.
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            }
        })

        // Observe response key and show the matching option in the dropdown
        viewModel.responseKey.observe(this) { selectedValue ->
            val options = viewModel.responseKeyOptions.value // Get current options
            // With no options yet, the text is cleared; the responseKeyOptions observer fills it
            // in once the options arrive.
            if (options == null) {
                // Options aren't loaded yet: clear the dropdown text
                if (binding.dropDownResponseKey.text.isNotEmpty()) {
                    binding.dropDownResponseKey.setText("", false)
                }
                return@observe
            }
            // The ViewModel holds the option's value, but the dropdown shows displayName. Example:
            // responseKey "K1" matched by an option with value "K1" and displayName "First" shows
            // "First", while an unmatched key shows an empty field.
            val selectedOption = options.find { it.value == selectedValue }
            val displayText = selectedOption?.displayName ?: ""
            // Setting the text only when it differs avoids needless resets, and passing false as
            // the filter argument keeps the AutoCompleteTextView from opening its suggestion list.
            if (binding.dropDownResponseKey.text.toString() != displayText) {
                binding.dropDownResponseKey.setText(displayText, false)
            }
        }
        // Together with the responseKey observer, this handles either arrival order: whichever of
        // key and options lands last sets the visible text.
        viewModel.responseKeyOptions.observe(this) { options ->
            if (options != null) {
                // ArrayAdapter renders each item through toString(), so DataSourceOption's
                // toString decides the list labels.
                val adapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, options)
                binding.dropDownResponseKey.setAdapter(adapter)
                // Re-select the current key in case options loaded *after* responseKey did
                val currentKey = viewModel.responseKey.value
                // A null or empty key, or a key absent from the options, leaves the field blank.
                if (!currentKey.isNullOrEmpty()) {
                    val selectedOption = options.find { it.value == currentKey }
                    if (selectedOption != null) {
                        binding.dropDownResponseKey.setText(selectedOption.displayName, false)
                    } else {
                        // Clear if key not in options
                        binding.dropDownResponseKey.setText("", false)
                    }
                } else {
                    binding.dropDownResponseKey.setText("", false)
                }
            }
        }

        // Observe Remarks (EditText)
        viewModel.response_remarks.observe(this) { response_remarks ->
            if (binding.editTextResponseRemarks.text.toString() != response_remarks) {
                // Reached only when the text differs. afterTextChanged writes into
                // response_remarks, which fires this observer again, and without the check the two
                // would keep setting each other.
                binding.editTextResponseRemarks.setText(response_remarks)
            }
        }

        // The recycler is hidden when the list is null or empty and shown otherwise.
        viewModel.multipleImageUrisPhoto.observe(this) { uris ->
            // Submit the list to the photo adapter
            imageThumbnailAdapterPhoto.submitList(uris)

            // Update visibility based on photo images
            binding.imageUrisRecyclerViewImagePhoto.visibility = if (uris.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        viewModel.requestPrimary.observe(this) { }
        viewModel.isLoadingUserTypeValues.observe(this) { isLoading ->
            Log.d(TAG, "UserTypeValues loading state: $isLoading")
        }
        // Can run more than once; each delivery re-evaluates the confirm checkbox, while the ready
        // checkbox is only ever shown here, never hidden again unless the data is null.
        viewModel.accessData.observe(this) { accessData ->
            if (accessData == null) {
                Log.w(TAG, "Access data is null. Hiding bypass checkboxes.")
                binding.checkBoxIsConfirm.visibility = View.GONE
                binding.checkBoxIsReady.visibility = View.GONE
                return@observe
            }

            Log.d(TAG, "Access data received: $accessData")
            // The access fetch is started from the requestDataProfile observer, so the profile is
            // normally present here. If it is not, visibility is left untouched.
            val currentRequestType = viewModel.requestDataProfile.value?.request_type_value
            if (currentRequestType == null) {
                Log.e(TAG, "Cannot determine checkbox visibility because currentRequestType is null.")
                return@observe
            }

            // Extract user permissions from the fetched Map.
            val confirmStatus = accessData["CONFIRMATION"] as? String
            val readyStatus = accessData["READY"] as? String
            val vacantStatus = accessData["VACANT"] as? String

            // The nullable equals returns false for a null responseTypeValue, so a screen without
            // a response type counts as not confirmation mode.
            val isConfirmationMode = (responseTypeValue.equals("CONFIRMATION", ignoreCase = true))

            // 1. Confirmation bypass checkbox
            if (confirmStatus == "PRIMARY" && !isConfirmationMode) {
                // Example: CONFIRMATION is "PRIMARY" and responseTypeValue is "DONE1", so the
                // checkbox shows; with responseTypeValue "confirmation" it stays hidden.
                binding.checkBoxIsConfirm.visibility = View.VISIBLE
            } else {
                // Hide the bypass checkbox if the response type is 'CONFIRMATION' or if the access is not PRIMARY.
                binding.checkBoxIsConfirm.visibility = View.GONE
            }

            // 2. Handle READY or VACANT Checkbox for specified request types
            when (currentRequestType) {
                "ADMISSION" -> {
                    // Under ADMISSION, READY equal to "PRIMARY" shows the checkbox with the
                    // occupancy label; any other value leaves its visibility as it was.
                    if (readyStatus == "PRIMARY") {
                        binding.checkBoxIsReady.visibility = View.VISIBLE
                        // Set specific text for this scenario
                        binding.checkBoxIsReady.text = "Tag as Ready for Occupancy"
                    }
                }
                "DISCHARGE" -> {
                    // Under DISCHARGE, the same checkbox is reused with a different label and is
                    // gated by VACANT instead of READY.
                    if (vacantStatus == "PRIMARY") {
                        binding.checkBoxIsReady.visibility = View.VISIBLE
                        // Set specific text for this scenario
                        binding.checkBoxIsReady.text = "Tag as Vacant Clean"
                    }
                }
                else -> {
                    // Other request types leave this checkbox in its current state.
                }
            }
        }

        // First link of the access chain: profile, then fetchAccessDocument, then accessData, then
        // checkbox visibility. Any other response type never fetches access data, so both bypass
        // checkboxes stay hidden.
        viewModel.requestDataProfile.observe(this) { requestDataProfile ->
            // Only proceed if the activity was launched with the matching response type,
            // then fetch the access rights for the request type from the profile.
            if (responseTypeValue == "DONE1" || responseTypeValue == "CONFIRMATION") {
                if (requestDataProfile != null) {
                    val requestType = requestDataProfile.request_type_value
                    // The user type comes from GlobalUserPrefs, not from the profile, so a blank
                    // stored user type blocks the fetch.
                    val userType = GlobalUserPrefs.getUserTypeValue(this)
                    if (!requestType.isNullOrBlank() && !userType.isNullOrBlank()) {
                        Log.d(TAG, "Profile loaded. Fetching access rights for user '$userType' on request '$requestType'.")
                        // The access document id is the user type prefixed with "ACCESS_"; for
                        // example, user type "ABC" becomes "ACCESS_ABC", and the request type is
                        // passed alongside it.
                        viewModel.fetchAccessDocument("ACCESS_$userType", requestType)
                    } else {
                        Log.w(TAG, "Cannot fetch access document because request_type_value or userType is blank.")
                    }
                } else {
                    Log.w(TAG, "RequestDataProfile is null. Cannot determine access rights.")
                }
            }
        }
    }

    fun setupUIListeners() {
        binding.buttonSaveSubmit.setOnClickListener {
            val isConfirm = binding.checkBoxIsConfirm.isChecked
            val isReady = binding.checkBoxIsReady.isChecked
            // Both values are read from isChecked at click time regardless of visibility; a hidden
            // confirm checkbox can still be true because the ready checkbox mirrors into it.
            viewModel.saveRequestDataForm(isConfirm, isReady)
        }

        binding.checkBoxIsConfirm.setOnCheckedChangeListener { _, _ ->
        }
        // The mirroring is one-way: toggling Ready sets Confirm to match, both on and off, while
        // toggling Confirm leaves Ready alone.
        binding.checkBoxIsReady.setOnCheckedChangeListener { _, isChecked ->
            // Make checkBoxIsConfirm the same state when checkBoxIsReady is active.
            binding.checkBoxIsConfirm.isChecked = isChecked
        }

        // This is a separate checkbox from checkBoxIsConfirm and only gates the save button.
        // setUiEnabled never touches the button, so during loading it keeps whatever state this
        // listener last set.
        binding.checkBoxConfirm.setOnCheckedChangeListener { _, isChecked ->
            binding.buttonSaveSubmit.isEnabled = isChecked
        }
        // Listener for the response key dropdown (updates ViewModel when user selects an option)
        binding.dropDownResponseKey.setOnItemClickListener { parent, _, position, _ ->
            val selectedItem = parent.getItemAtPosition(position)
            // Items that are not DataSourceOption are ignored, leaving the ViewModel's key
            // unchanged.
            if (selectedItem is DataSourceOption) {
                viewModel.updateSelectedResponseKey(selectedItem)
            }
        }
        // Listener for Remarks EditText (updates ViewModel as user types)
        binding.editTextResponseRemarks.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit pushes the full text into response_remarks, which triggers that LiveData's
            // observer above; its equality check ends the cycle.
            override fun afterTextChanged(s: Editable?) {
                viewModel.response_remarks.value = s.toString()
            }
        })
        // Tapping the photo button opens the camera or gallery bottom sheet.
        binding.imageUrisPhoto.setOnClickListener { showImageSourceDialogPhoto() }

    }

    fun bindDataToViewModel() {

    }

    // --- Helper Methods ---

    /** Enables or disables UI elements that should not be interacted with during loading */
    fun setUiEnabled(enabled: Boolean) {
        // Called from the isLoading observer with the negated loading flag; the save button is not
        // in this list.
        binding.checkBoxIsConfirm.isEnabled = enabled
        binding.checkBoxIsReady.isEnabled = enabled
        binding.checkBoxConfirm.isEnabled = enabled
        binding.dropDownResponseKey.isEnabled = enabled
        binding.editTextResponseRemarks.isEnabled = enabled
        binding.imageUrisPhoto.isEnabled = enabled // Your ImageView button to trigger image picker
    }

    private fun setupImageRecyclerViewPhoto() {
        // A tapped thumbnail opens PhotoViewerActivity with the URI as a string under
        // "extra_image_url"; the remove callback does nothing.
        imageThumbnailAdapterPhoto = ImageThumbnailAdapter(
            { imageUri, _ ->
                val intent = Intent(this, PhotoViewerActivity::class.java).apply {
                    putExtra("extra_image_url", imageUri.toString())
                }
                startActivity(intent)
            },
            { _ ->
                // Removing images is not handled on this screen
            }
        )
        binding.imageUrisRecyclerViewImagePhoto.apply {
            adapter = imageThumbnailAdapterPhoto
            // Thumbnails are laid out in three columns.
            layoutManager = GridLayoutManager(this@RequestDataFormActivity, 3)
        }
    }

    private fun setupImageLaunchersPhoto() {
        // A granted permission goes straight to launchCamera; a denial only shows a toast, and the
        // user can retry from the bottom sheet.
        cameraPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                launchCamera()
            } else {
                Toast.makeText(this, "Camera permission is required to take photos.", Toast.LENGTH_LONG).show()
            }
        }

        // An empty result, such as a cancelled picker, changes nothing. Each picked URI must
        // accept a persistable read grant to be kept. Example: of three picks where one throws
        // SecurityException, two are added in a single call and one toast names the failed one.
        multipleImagePickerLauncherPhoto = registerForActivityResult(
            ActivityResultContracts.PickMultipleVisualMedia()
        ) { uris ->
            if (uris.isNotEmpty()) {
                val newUrisToAdd = mutableListOf<Uri>()

                uris.forEach { uri ->
                    try {
                        contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        newUrisToAdd.add(uri)
                    } catch (e: SecurityException) {
                        Log.e(TAG, "Permission denied for URI: $uri", e)
                        Toast.makeText(this, "Permission denied for: ${uri.lastPathSegment}", Toast.LENGTH_SHORT).show()
                    }
                }
                if (newUrisToAdd.isNotEmpty()) {
                    viewModel.addMultipleImageUrisPhoto(newUrisToAdd)
                }
            }
        }

        // A null URI means the picker was cancelled; otherwise the URI is kept only if the
        // persistable read grant succeeds.
        singleImagePickerLauncherPhoto = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                try {
                    contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    selectedImageUri = uri
                    viewModel.addSingleImageUriPhoto(uri)
                } catch (e: SecurityException) {
                    Log.e(TAG, "Permission denied for single URI: $uri", e)
                    Toast.makeText(this, "Permission denied for selected image.", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // On success the image was written to cameraImageUri, set in launchCamera or restored from
        // saved state; if that field is null, nothing is added.
        cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                cameraImageUri?.let {
                    selectedImageUri = it
                    viewModel.addSingleImageUriPhoto(it)
                }
            } else {
                Toast.makeText(this, "Photo capture failed or cancelled.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Reached both from the bottom sheet and from the permission callback. A failed URI creation
     * clears cameraImageUri so a later callback cannot add an earlier target.
     */
    fun launchCamera() {
        val imageUri = ImagePickerUtil.createImageUri(this)
        if (imageUri != null) {
            cameraImageUri = imageUri
            cameraLauncher.launch(imageUri)
        } else {
            cameraImageUri = null
            Toast.makeText(this, "Could not create image file.", Toast.LENGTH_LONG).show()
        }
    }

    fun showImageSourceDialogPhoto() {
        // A new sheet and listener are built on every tap.
        val bottomSheetFragment = CameraGallerFragment.newInstance()

        val menuListener = object : CameraGallerFragment.MenuListener {
            override fun onCameraClicked() {
                // With the permission already granted the camera opens at once; otherwise the
                // system request runs and its result comes back through cameraPermissionLauncher.
                val hasCameraPerm = ContextCompat.checkSelfPermission(this@RequestDataFormActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                if (hasCameraPerm) {
                    launchCamera()
                } else {
                    // The permission is requested whether or not a rationale should be shown.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    } else {
                        cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                }
            }
            // The gallery option limits the picker to images and allows several to be picked at
            // once.
            override fun onGalleryClicked() {
                //Use the MULTI-image launcher
                multipleImagePickerLauncherPhoto.launch(
                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                )
            }
        }

        bottomSheetFragment.setMenuListener(menuListener)
        // The tag identifies this sheet within the fragment manager.
        bottomSheetFragment.show(supportFragmentManager, "CameraGalleryBottomSheet")
    }

    /**
     * Callers put their values under the EXTRA_ keys; only EXTRA_REQUEST_KEY is required for the
     * form to open.
     */
    companion object {
        private const val TAG = "RequestDataFormActivity"
        const val EXTRA_COLLECTION_NAME = "EXTRA_COLLECTION_NAME"
        const val EXTRA_DOCUMENT_ID = "EXTRA_DOCUMENT_ID"
        const val EXTRA_REQUEST_KEY = "EXTRA_REQUEST_KEY"
        const val EXTRA_Z_TARGET = "EXTRA_Z_TARGET"
        const val EXTRA_RESPONSE_TYPE_VALUE = "EXTRA_RESPONSE_TYPE_VALUE"
    }
}
