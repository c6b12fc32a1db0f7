/*
 * Backs a user profile edit form: it keeps the field values in SavedStateHandle-backed LiveData,
 * loads and saves the profile as a document in the Firestore "user" collection, and can also
 * change the Firebase Auth password. setUserKey must run before loadUserProfileForm, because
 * loading refuses any key other than the stored one; a successful load fills user and the form
 * fields through populateUserProfileForm. saveUserProfileForm validates, copies the selected
 * images on the IO dispatcher, merges the record into the signed-in user's document and then
 * queues an image upload task. Messages for the UI go out through uiMessageEvent, and isLoading
 * stays true while a load or save coroutine runs.
 */
package com.evberix.rbmsv3.ui.user.profile.form

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import androidx.core.net.toUri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.evberix.rbmsv3.utils.Event
import com.evberix.rbmsv3.utils.ImageStorageUtil
import com.evberix.rbmsv3.utils.emit
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException
import com.google.firebase.auth.FirebaseAuthWeakPasswordException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Source
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * The application is kept for its context, which the image copy in saveUserProfileForm needs;
 * savedStateHandle holds the form state so it is restored after the process is recreated.
 */
class UserProfileFormActivityViewModel(
    application: Application,
    private val savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {
    private val sharedPreferences: SharedPreferences =
        application.getSharedPreferences("User Profile FormActivity", Context.MODE_PRIVATE)
    private val db = FirebaseFirestore.getInstance()
    private val userCollectionRef = db.collection("user")

    private val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()
    private val firebaseUser: FirebaseUser? = firebaseAuth.currentUser

    private val _isLoading = MutableLiveData<Boolean>(false)
    val isLoading: LiveData<Boolean> = _isLoading

    private val _uiMessage = MutableLiveData<String>("")
    private val uiMessage: LiveData<String> = _uiMessage

    private val _uiMessageEvent = MutableLiveData<Event<Any>>()
    val uiMessageEvent: LiveData<Event<Any>> = _uiMessageEvent

    private val _isLocationReady = MutableLiveData(false)
    private val isLocationReady: LiveData<Boolean> = _isLocationReady

    private val _user = MutableLiveData<User?>()
    val user: LiveData<User?> = _user

    /**
     * Stores the key passed to setUserKey under "EXTRA_USER_KEY"; loadUserProfileForm only accepts
     * a key equal to this value.
     */
    private var userKey: MutableLiveData<String?> = savedStateHandle.getLiveData(USER_KEY_KEY, null)
    /**
     * Each form field is a SavedStateHandle LiveData; the private setter stops outside code from
     * swapping the LiveData object, though it can still write its value.
     */
    var user_chatName: MutableLiveData<String?> =
        savedStateHandle.getLiveData(USER_CHAT_NAME_KEY, null)
        private set
    var user_fullName: MutableLiveData<String?> =
        savedStateHandle.getLiveData(USER_FULL_NAME_KEY, null)
        private set
    var user_userName: MutableLiveData<String?> =
        savedStateHandle.getLiveData(USER_USER_NAME_KEY, null)
        private set
    var user_passWord1: MutableLiveData<String?> =
        savedStateHandle.getLiveData(USER_PASS_WORD_1_KEY, null)
        private set
    var user_passWord2: MutableLiveData<String?> =
        savedStateHandle.getLiveData(USER_PASS_WORD_2_KEY, null)
        private set
    /**
     * When true, the username and both password fields are validated and saveUserProfileForm also
     * updates the Auth password.
     */
    var checkBoxCheckPassword: MutableLiveData<Boolean?> =
        savedStateHandle.getLiveData(CHECK_PASSWORD_KEY, null)
        private set

    /**
     * Selected image URIs live only in memory, not in savedStateHandle; the add methods keep the
     * list free of duplicates.
     */
    private val _multipleImageUrisUser_image = MutableLiveData<List<Uri>>(emptyList())
    val multipleImageUrisUser_image: LiveData<List<Uri>> = _multipleImageUrisUser_image

    private var checkPassword: MutableLiveData<Any?> =
        savedStateHandle.getLiveData(CHECK_PASSWORD_KEY, null)
    private var checkConfirm: MutableLiveData<Any?> = savedStateHandle.getLiveData(CHECK_CONFIRM_KEY, null)
    private var submit: MutableLiveData<Any?> = savedStateHandle.getLiveData(SUBMIT_KEY, null)

    companion object {
        private const val USER_KEY_KEY = "EXTRA_USER_KEY"
        private const val USER_CHAT_NAME_KEY = "USER_CHAT_NAME"
        private const val USER_FULL_NAME_KEY = "USER_FULL_NAME"
        private const val USER_USER_NAME_KEY = "USER_USER_NAME"
        private const val USER_PASS_WORD_1_KEY = "USER_PASS_WORD1"
        private const val USER_PASS_WORD_2_KEY = "USER_PASS_WORD2"
        private const val CHECK_PASSWORD_KEY = "CHECK_PASSWORD"
        private const val CHECK_CONFIRM_KEY = "CHECK_CONFIRM"
        private const val SUBMIT_KEY = "SUBMIT"
    }

    /**
     * Null text fields become empty strings, while the password fields and the checkbox are left
     * unchanged; stored image strings are parsed back to Uri, and any string that throws is
     * dropped by mapNotNull.
     */
    fun populateUserProfileForm(user: User) {
        user_chatName.value = user.user_chatName ?: ""
        user_fullName.value = user.user_fullName ?: ""
        user_userName.value = user.user_userName ?: ""

        val imageUriStringsUser_image = user.user_image ?: emptyList<String>()
        val loadedUrisUser_image = if (imageUriStringsUser_image.isNotEmpty()) {
            imageUriStringsUser_image.mapNotNull {
                try {
                    it.toUri()
                } catch (_: Exception) {
                    null
                }
            }
        } else {
            emptyList<Uri>()
        }
        _multipleImageUrisUser_image.value = loadedUrisUser_image
    }

    fun setUserKey(key: String?) {
        userKey.value = key
    }

    fun setCheckBoxCheckPassword(isChecked: Boolean) {
        checkBoxCheckPassword.value = isChecked
    }

    /**
     * A duplicate is detected by Uri equality, and the LiveData is only set when something was
     * added, so observers are not notified for a duplicate.
     */
    fun addSingleImageUriUser_image(newUri: Uri) {
        Log.d(
            "userProfileFormActivityViewModel",
            "addSingleImageUriUser_image: Attempting to add URI: $newUri"
        )
        // Works on a copy, so observers receive a new list instance instead of a list changed in
        // place.
        val currentUris = _multipleImageUrisUser_image.value?.toMutableList() ?: mutableListOf()
        if (!currentUris.contains(newUri)) {
            currentUris.add(newUri)
            _multipleImageUrisUser_image.value = currentUris
            Log.d(
                "userProfileFormActivityViewModel",
                "addSingleImageUriUser_image: URI added. Total count: ${currentUris.size}"
            )
        } else {
            Log.d(
                "userProfileFormActivityViewModel",
                "addSingleImageUriUser_image: URI already exists. No new URI added."
            )
        }
    }

    /**
     * Duplicates inside newUris are also skipped, because each added Uri is already in currentUris
     * when the next one is checked: current [A] plus new [A, B, B] gives [A, B] with countUris 1.
     */
    fun addMultipleImageUrisUser_image(newUris: List<Uri>) {
        Log.d(
            "userProfileFormActivityViewModel",
            "addMultipleImageUrisUser_image: Attempting to add ${newUris.size} URIs."
        )
        val currentUris = _multipleImageUrisUser_image.value?.toMutableList() ?: mutableListOf()
        var countUris = 0
        newUris.forEach { uri ->
            if (!currentUris.contains(uri)) {
                currentUris.add(uri)
                countUris++
            }
        }
        if (countUris > 0) {
            _multipleImageUrisUser_image.value = currentUris
            Log.d(
                "userProfileFormActivityViewModel",
                "addMultipleImageUrisUser_image: $countUris new URIs added. Total count: ${currentUris.size}"
            )
        } else {
            Log.d(
                "userProfileFormActivityViewModel",
                "addMultipleImageUrisUser_image: No new URIs were added."
            )
        }
    }

    /**
     * Does nothing if the Uri is absent; because the add methods prevent duplicates, removing the
     * first match takes the Uri out completely.
     */
    fun removeImageUriUser_image(uri: Uri) {
        val currentUris = _multipleImageUrisUser_image.value?.toMutableList() ?: mutableListOf()
        if (currentUris.contains(uri)) {
            currentUris.remove(uri)
            _multipleImageUrisUser_image.value = currentUris
        }
    }

    /**
     * Checks run in order: signed-in user, then form validation, and only then the coroutine. The
     * document key is the signed-in uid, not the key used for loading.
     */
    fun saveUserProfileForm() {
        val currentFirebaseUser = firebaseAuth.currentUser
        if (currentFirebaseUser == null) {
            _uiMessageEvent.emit("Error: User not signed in. Cannot save data.")
            return
        }
        val userKey = currentFirebaseUser.uid

        if (!validateUserProfileForm()) {
            return
        }

        _isLoading.value = true
        viewModelScope.launch {
            try {
                // The pattern uses a fixed Locale.US so the timestamp is formatted the same way on
                // any device locale.
                val datedAt = LocalDateTime.now()
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US))
                // Starts from the loaded record, or a new User if nothing was loaded, so fields
                // the form does not edit are written back with their loaded values.
                val userToSave = _user.value?.copy() ?: User()
                userToSave.userKey = userKey
                userToSave.updatedAt = datedAt
                userToSave.user_chatName = user_chatName.value?.trim().orEmpty()
                userToSave.user_fullName = user_fullName.value?.trim().orEmpty()

                val tempImageUrisUserImage = _multipleImageUrisUser_image.value.orEmpty()
                // Copying and compressing happens on the IO dispatcher; the resulting local file
                // URIs, not the picked ones, are stored as strings.
                val processedLocalFileUrisUserImage = if (tempImageUrisUserImage.isNotEmpty()) {
                    withContext(Dispatchers.IO) {
                        ImageStorageUtil.copyAndCompressImages(
                            getApplication<Application>().applicationContext,
                            tempImageUrisUserImage
                        )
                    }
                } else {
                    emptyList()
                }
                val imageUrisUserImage = processedLocalFileUrisUserImage.map { it.toString() }
                userToSave.user_image = imageUrisUserImage
                // Both password fields are blanked before the write, so the typed password does
                // not go into the Firestore document.
                userToSave.user_passWord1 = ""
                userToSave.user_passWord2 = ""
                // The username is written only when the password is being updated; otherwise the
                // loaded value stays in place.
                val shouldUpdatePassword = checkBoxCheckPassword.value == true
                val passwordToUpdate = user_passWord1.value?.trim()
                if (shouldUpdatePassword) {
                    // return@launch still runs the finally block, so isLoading is reset there as
                    // well.
                    if (passwordToUpdate.isNullOrBlank()) {
                        _uiMessageEvent.emit("Error: Password cannot be empty when choosing to update.")
                        _isLoading.value = false
                        return@launch
                    }
                    userToSave.user_userName = user_userName.value?.trim().orEmpty()
                    Log.d(
                        "userProfileFormActivityViewModel",
                        "Attempting to update Firebase Auth password."
                    )
                    // If the password update throws, control jumps to catch before the Firestore
                    // write, so the profile is not saved in that case.
                    currentFirebaseUser.updatePassword(passwordToUpdate).await()
                    Log.d(
                        "userProfileFormActivityViewModel",
                        "Firebase Auth password updated successfully."
                    )
                }
                Log.d(
                    "userProfileFormActivityViewModel",
                    "Attempting to save user profile to Firestore. User key: $userKey"
                )
                // SetOptions.merge() updates only the fields in userToSave and leaves other fields
                // already in the document as they are.
                userCollectionRef.document(userKey).set(userToSave, SetOptions.merge()).await()
                _uiMessageEvent.emit("User profile data saved to Firestore successfully!")

                // Queue a task record so the images are uploaded in the background
                if (imageUrisUserImage.isNotEmpty()) {
                    Log.d(
                        "userProfileFormActivityViewModel",
                        "Creating image upload task for ${imageUrisUserImage.size} images."
                    )
                    // The task record names the target collection, document and field for the
                    // images; FieldValue.serverTimestamp() is filled in by the Firestore server
                    // when written.
                    val uploadTaskData = hashMapOf(
                        "imageUris" to imageUrisUserImage,
                        "collection" to "user",
                        "document" to userKey,
                        "field" to "user_image",
                        "serverTimestamp" to FieldValue.serverTimestamp(),
                        "userKey" to userKey
                    )
                    db.collection("userPhotoUploadTasks").add(uploadTaskData).await()
                    Log.d(
                        "userProfileFormActivityViewModel",
                        "Image upload task created successfully."
                    )
                }
                // "SAVED" is emitted last, and only after every awaited write above has succeeded.
                _uiMessageEvent.emit("SAVED")
            } catch (e: Exception) {
                Log.e(
                    "userProfileFormActivityViewModel",
                    "Error during saveUserProfileForm: ${e.message}",
                    e
                )
                // Rate-limit, weak-password and re-authentication failures get fixed texts; any
                // other exception shows its localized message, or "Unknown error" when that is
                // null.
                val errorMessage = when (e) {
                    is FirebaseTooManyRequestsException -> "Too many requests. Please try again later."
                    is FirebaseAuthWeakPasswordException -> "The password is too weak."
                    is FirebaseAuthRecentLoginRequiredException -> "Please sign in again to update your password."
                    else -> "Error saving data: ${e.localizedMessage ?: "Unknown error"}"
                }
                _uiMessageEvent.emit(errorMessage)
            } finally {
                // Runs on success, on failure and on the early return, so the loading flag never
                // stays on.
                _isLoading.value = false
            }
        }
    }

    /**
     * The same blank-ID message is also emitted when the key differs from the one given to
     * setUserKey.
     */
    fun loadUserProfileForm(userKey: String) {
        // Only the key previously stored via setUserKey may be loaded
        if (userKey.isBlank() || userKey != this.userKey.value) {
            _uiMessageEvent.emit("Error: User ID for Loading cannot be blank.")
            return
        }
        _isLoading.value = true
        viewModelScope.launch {
            try {
                // Source.DEFAULT reads from the server and falls back to the local cache when the
                // server cannot be reached.
                val documentSnapshot =
                    userCollectionRef.document(userKey).get(Source.DEFAULT).await()
                if (documentSnapshot.exists()) {
                    // toObject can return null, so a missing document and a document that cannot
                    // be mapped lead to different messages.
                    val user = documentSnapshot.toObject(User::class.java)
                    if (user != null) {
                        _user.value = user
                        populateUserProfileForm(user)
                        _uiMessageEvent.emit("User data loaded successfully.")
                    } else {
                        _uiMessageEvent.emit("Error: Could not parse User data from Firestore.")
                    }
                } else {
                    _uiMessageEvent.emit("User with ID '$userKey' not found.")
                }
            } catch (e: Exception) {
                _uiMessageEvent.emit("Error Loading data: ${e.localizedMessage ?: "Unknown error"}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Only text fields are cleared; the image list, the checkbox and the loaded user are left as
     * they are.
     */
    fun clearUserProfileForm() {
        user_chatName.value = ""
        user_fullName.value = ""
        user_userName.value = ""
        user_passWord1.value = ""
        user_passWord2.value = ""
    }

    /**
     * Returns at the first failed check with one message, so the user sees one error at a time.
     * The username and password checks run only when the checkbox is true.
     */
    fun validateUserProfileForm(): Boolean {
        if (user_chatName.value.isNullOrBlank()) {
            _uiMessageEvent.emit("User_chat Name cannot be empty.")
            return false
        }
        if (user_fullName.value.isNullOrBlank()) {
            _uiMessageEvent.emit("User_full Name cannot be empty.")
            return false
        }
        if (checkBoxCheckPassword.value == true) {
            if (user_userName.value.isNullOrBlank()) {
                _uiMessageEvent.emit("User_user Name cannot be empty.")
                return false
            }
            if (user_passWord1.value.isNullOrBlank()) {
                _uiMessageEvent.emit("Password cannot be empty.")
                return false
            }
            if (user_passWord2.value.isNullOrBlank()) {
                _uiMessageEvent.emit("Confirm Password cannot be empty.")
                return false
            }
            // The values are compared untrimmed while save trims them, so "abc " and "abc" fail
            // here even though they would save the same.
            if (user_passWord1.value != user_passWord2.value) {
                _uiMessageEvent.emit("Password and Confirm Password not match.")
                return false
            }
        }
        return true
    }
}
