package com.evberix.rbmsv3.ui.messenger

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evberix.rbmsv3.R
import com.evberix.rbmsv3.databinding.ActivityMessengerChatBinding
import com.evberix.rbmsv3.ui.adapters.ImageThumbnailAdapter
import com.evberix.rbmsv3.ui.bottomSheet.CameraGallerFragment
import com.evberix.rbmsv3.ui.photoViewer.PhotoViewerActivity
import com.evberix.rbmsv3.utils.GlobalUserPrefs
import com.evberix.rbmsv3.utils.GlobalUserTypePrefs
import com.evberix.rbmsv3.utils.ImagePickerUtil
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import java.util.Date

class MessengerChatActivity : AppCompatActivity(), CameraGallerFragment.MenuListener {

    private lateinit var binding: ActivityMessengerChatBinding
    val viewModel: MessengerChatActivityViewModel by viewModels()
    private lateinit var chatAdapter: ChatAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager

    var inputBarEditText: EditText? = null
    var inputBarSendButton: ImageButton? = null

    private lateinit var imageThumbnailAdapterPhoto : ImageThumbnailAdapter


    private lateinit var singleImagePickerLauncherPhoto: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var multipleImagePickerLauncherPhoto: ActivityResultLauncher<PickVisualMediaRequest>
    private var selectedImageUri: Uri? = null // Last single image picked from the gallery or the camera
    private lateinit var cameraLauncher: ActivityResultLauncher<Uri>
    private var cameraImageUri: Uri? = null
    private lateinit var requestCameraPermissionLauncher: ActivityResultLauncher<String>

    // For reply UI
    private var replyLayout: ConstraintLayout? = null
    private var replyCloseButton: ImageView? = null
    private var replyUserChatNameView: TextView? = null
    private var replyMessengerMessageView: TextView? = null

    private var mediaPlayer: MediaPlayer? = null

    // Current user's chat name and image, read from preferences
    private var currentUserChatName: String? = null
    private var currentUserImage: String? = null

    // For prepare header UI
    private var currentMessengerGroupKey: String? = null
    private var currentGroupLabel: String? = null
    private var currentGroupIcon: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessengerChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The camera may outlive this instance, so the URI it writes to comes back from the state.
        cameraImageUri = savedInstanceState?.getString("STATE_CAMERA_IMAGE_URI")?.let(Uri::parse)

        GlobalUserTypePrefs.initialize(applicationContext)
        currentUserChatName = GlobalUserPrefs.getUserChatName(applicationContext) // as user chat name stored in preference
        currentUserImage = GlobalUserPrefs.getUserImage(applicationContext) // as user image stored in preference

        // Initialize the permission launcher
        requestCameraPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                Log.d("MessengerChatActivity", "Camera permission granted by user.")
                // Permission was granted, you can now proceed to open the camera
                proceedWithCameraLaunch()
            } else {
                Log.w("MessengerChatActivity", "Camera permission denied by user.")
                // Permission was denied
                Toast.makeText(
                    this,
                    "Camera permission is required to take photos.",
                    Toast.LENGTH_LONG
                ).show()
            }
        }


        // Every launcher above this is registered before the early return, because
        // registerForActivityResult must be called before the activity is STARTED. Nothing after
        // this point runs when the extras are missing.
        if (!handleIntentExtras()) { // Check if essential data is missing
            // Toast already shown in handleIntentExtras
            finish()
            return
        }

        cacheInputAreaViews()
        setupToolbar()

        setupRecyclerView()
        setupInputListeners()
        observeViewModel()

        // Must run before any multipleImageUrisPhoto value reaches its observer. LiveData
        // observers added in onCreate only receive values once the activity is STARTED, so
        // registering them one line earlier in observeViewModel is still fine.
        setupImageRecyclerViewPhoto()
        // Registers the gallery and camera launchers while still in onCreate, as the Activity
        // Result API requires.
        setupImageLaunchersPhoto()

        // Initialize chat in ViewModel
        currentMessengerGroupKey?.let { groupKey ->
            if (groupKey.isNotBlank()) {
                viewModel.initChat(groupKey)
            } else {
                Log.e("MessengerChatActivity", "Cannot initialize chat: messengerGroupKey is blank.")
                Toast.makeText(this, "Error: Chat group ID missing.", Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Handle back button press
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    fun handleIntentExtras(): Boolean {
        currentMessengerGroupKey = intent.getStringExtra("extra_messenger_group_key") // This is for chat group
        currentGroupLabel = intent.getStringExtra("extra_messenger_group_label")
        currentGroupIcon = intent.getStringExtra("extra_messenger_group_icon")

        // Only the key and label are required. The icon may be absent, in which case the default
        // group drawable is used.
        if (currentMessengerGroupKey == null || currentGroupLabel == null) {
            Log.e("MessengerChatActivity", "Error: Required messenger group details not received.")
            Toast.makeText(this, "Error: Could not load chat details.", Toast.LENGTH_LONG).show()
            return false
        }
        Log.d("MessengerChatActivity", "Chatting in group: $currentGroupLabel (Key: $currentMessengerGroupKey)")
        return true
    }


    /**
     * Each lookup goes through the included layout. A missing view leaves its field null, and the
     * send, reply and close actions that use it then do nothing.
     */
    fun cacheInputAreaViews() {
        try {
            val includedInputLayout = binding.root.findViewById<View>(R.id.layoutMessageInput)
            val messageInputContainerView = includedInputLayout?.findViewById<LinearLayout>(R.id.messageInputContainer)
            val actualInputBarView = messageInputContainerView?.findViewById<LinearLayout>(R.id.actualInputBar) // The LinearLayout with EditText and Send Button

            replyLayout = messageInputContainerView?.findViewById<ConstraintLayout>(R.id.layoutReplyTo)

            inputBarEditText = actualInputBarView?.findViewById<EditText>(R.id.editTextMessage)
            inputBarSendButton = actualInputBarView?.findViewById<ImageButton>(R.id.buttonSendMessage)
            replyCloseButton = replyLayout?.findViewById<ImageView>(R.id.replyTo_closeButton)
            replyUserChatNameView = replyLayout?.findViewById<TextView>(R.id.replyTo_user_chatName)
            replyMessengerMessageView = replyLayout?.findViewById<TextView>(R.id.replyTo_messengerMessage)

            // Report any view of the included layout that could not be found
            if (inputBarEditText == null || inputBarSendButton == null || replyLayout == null ||
                replyCloseButton == null || replyUserChatNameView == null || replyMessengerMessageView == null) {
                Log.e("MessengerChatActivity", "One or more input area views from included layout could not be found.")
            }

        } catch (e: Exception) {
            Log.e("MessengerChatActivity", "Error caching input area views: ${e.message}", e)
            Toast.makeText(this, "Error setting up input area.", Toast.LENGTH_SHORT).show()
        }
    }

    // prepare Header UI
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarChat)
        supportActionBar?.let { ab ->
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setDisplayShowHomeEnabled(true)
            // A null title keeps the action bar from drawing text over the custom name and icon
            // views.
            ab.title = null // We manage title with custom views in the toolbarChat
        }

        binding.toolbarGroupName.text = currentGroupLabel // From intent

        if (!currentGroupIcon.isNullOrEmpty()) {
            Glide.with(this)
                .load(currentGroupIcon)
                .placeholder(R.drawable.msg_group)
                .error(R.drawable.msg_group)
                .circleCrop()
                .into(binding.toolbarGroupIcon)
        } else {
            binding.toolbarGroupIcon.setImageResource(R.drawable.msg_group)
        }
    }

    /**
     * AppCompat calls this for the home button only when onOptionsItemSelected has not consumed
     * it. Both paths lead to the same back dispatch.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }


    // prepare message group
    fun setupRecyclerView() {
        val currentUserId = FirebaseAuth.getInstance().currentUser?.uid
        if (currentUserId == null) {
            Toast.makeText(this, "Authentication error. Cannot setup chat.", Toast.LENGTH_LONG)
                .show()
            Log.e("MessengerChatActivity", "Current User ID is null in setupRecyclerView for chat.")
            finish()
            return
        }

        chatAdapter = ChatAdapter(
            currentUserId = currentUserId,
            onReplyPreviewClicked = { originalMessageKey -> originalMessageKey?.let { scrollToOriginalMessage(it) } },
            // Open a clicked image of a message in the photo viewer
            onImageClicked = { imageUrl ->
                Log.d("MessengerChatActivity", "Image in message clicked: $imageUrl")
                val intent = Intent(this, PhotoViewerActivity::class.java).apply {
                    putExtra("extra_image_url", imageUrl)
                }
                startActivity(intent)
            }
        )
        linearLayoutManager = LinearLayoutManager(this) // Default vertical for RecyclerView
        // Short conversations sit at the bottom of the screen, next to the input bar.
        linearLayoutManager.stackFromEnd = true // Anchor the chat list at the bottom
        binding.recyclerViewMessages.apply {
            this.layoutManager = linearLayoutManager
            this.adapter = chatAdapter
            // With no item animator, the rebind that resets a swiped row redraws at once instead
            // of cross-fading.
            itemAnimator = null

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()

                    val isLoadingMoreCurrent = viewModel.isLoadingMore.value ?: false
                    val hasMoreMessagesCurrent = viewModel.hasMoreMessagesToLoad.value ?: false

                    // Load older messages when the user scrolls up to the first item
                    if (dy < 0 && firstVisibleItemPosition == 0 && !isLoadingMoreCurrent && hasMoreMessagesCurrent) {
                        Log.d("MessengerChatActivity", "Scrolled to top, attempting to load older messages.")
                        viewModel.loadOlderMessages()
                    }
                }
            })

            // Swipe to reply logic
            val swipeReplyCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) { // Allow swipe right
                override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                    return false // We don't support drag-and-drop
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // bindingAdapterPosition is NO_POSITION while the holder is being removed or
                    // the adapter is mid-update.
                    val position = viewHolder.bindingAdapterPosition

                    Log.d("MessengerChatActivity", "onSwiped: START for adapterPosition: $position")

                    if (position == RecyclerView.NO_POSITION) {
                        Log.w("MessengerChatActivity", "onSwiped: NO_POSITION.")
                        // Do not call notifyItemChanged here as the view holder might be invalid.
                        return
                    }

                    // The list can shrink between the touch starting and the swipe completing, so
                    // an index from the holder may no longer be valid.
                    if (position >= chatAdapter.currentList.size) {
                        Log.w("MessengerChatActivity", "onSwiped: adapterPosition $position is out of bounds for currentList size ${chatAdapter.currentList.size}.")
                        return
                    }

                    try {
                        val swipedMessage = chatAdapter.currentList[position]
                        Log.i("MessengerChatActivity", "onSwiped: Swiped message '${swipedMessage.messengerMessage}' at adapterPosition $position.")

                        // Sets the message that the replyingToMessage observer uses to show the
                        // reply bar and focus the input.
                        viewModel.setReplyingTo(swipedMessage) // This should trigger UI updates
                    } catch (e: IndexOutOfBoundsException) {
                        Log.e("MessengerChatActivity", "onSwiped: IndexOutOfBoundsException for adapterPosition $position, currentList size ${chatAdapter.currentList.size}.", e)
                    } catch (e: Exception) {
                        Log.e("MessengerChatActivity", "onSwiped: EXCEPTION while processing swipe for adapterPosition $position.", e)
                    } finally {
                        // Always reset the swipe visual, whether or not the reply was set
                        val currentAdapterItemCount = binding.recyclerViewMessages.adapter?.itemCount ?: 0
                        // After onSwiped, ItemTouchHelper leaves the row in its swiped-out state.
                        // Rebinding it with notifyItemChanged brings it back, since no message is
                        // removed for a reply.
                        if (position < currentAdapterItemCount) {
                            chatAdapter.notifyItemChanged(position)
                            Log.i("MessengerChatActivity", "onSwiped: Calling notifyItemChanged for adapterPosition $position to reset swipe.")
                        }
                    }
                }

                // The threshold is measured against the finger's travel, while onChildDraw caps
                // how far the row is drawn. For a 1000 px wide row, the row stops at 100 px, and
                // the reply fires once the finger passes 150 px and is released.
                override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
                    return 0.15f // 15% of the item width
                }

                override fun onChildDraw(
                    c: Canvas,
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    dX: Float,
                    dY: Float,
                    actionState: Int,
                    isCurrentlyActive: Boolean
                ) {
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                        val itemView = viewHolder.itemView
                        val itemWidth = itemView.width.toFloat()

                        // We want to limit the displacement of the item view
                        val maxSwipeDistanceRatio = 0.1f // 10% of the item width

                        var cappedDX: Float

                        if (dX > 0) { // Swiping right (what we're interested in for reply)
                            // Limit the maximum displacement to the right
                            cappedDX = minOf(dX, itemWidth * maxSwipeDistanceRatio)
                        } else { // Swiping left
                            cappedDX = maxOf(dX, -itemWidth * maxSwipeDistanceRatio)
                        }

                        // Call the super method with the capped dX. We keep dY as is.
                        super.onChildDraw(c, recyclerView, viewHolder, cappedDX, dY, actionState, isCurrentlyActive)
                    } else {
                        // For other action states, call super normally.
                        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                    }
                }

                // Puts the row back at zero offset in case a drawing pass left it shifted after
                // the capped swipe.
                override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                    super.clearView(recyclerView, viewHolder)
                    Log.d("MessengerChatActivity", "clearView called for adapterPosition: ${viewHolder.bindingAdapterPosition}. Force resetting translationX.")
                    // Explicitly reset translationX so the View is in its default visual state.
                    viewHolder.itemView.translationX = 0f
                }
            }
            val itemTouchHelper = ItemTouchHelper(swipeReplyCallback)
            itemTouchHelper.attachToRecyclerView(binding.recyclerViewMessages)


            // Setup for SwipeRefreshLayout for loading older messages
            binding.swipeRefreshLayoutMessages.setOnRefreshListener {
                Log.d("MessengerChatActivity", "Swipe to refresh (older messages) triggered by SwipeRefreshLayout.")
                // Only load if not already loading and if there are more messages
                if (viewModel.hasMoreMessagesToLoad.value == true && viewModel.isLoadingMore.value == false) {
                    viewModel.loadOlderMessages()
                } else {
                    // When a load does start, the indicator is only stopped by the isLoadingMore
                    // observer once loading ends.
                    binding.swipeRefreshLayoutMessages.isRefreshing = false // Stop indicator if no action taken
                    if (viewModel.hasMoreMessagesToLoad.value == false) {
                        Toast.makeText(this@MessengerChatActivity, "No more older messages.", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // Set initial enabled state of SwipeRefreshLayout based on ViewModel
            binding.swipeRefreshLayoutMessages.isEnabled = viewModel.hasMoreMessagesToLoad.value ?: true
        }

        // Set up click listener for the attach file button (gallery/camera)
        binding.buttonAttachFile.setOnClickListener {
            showImageSourceDialogPhoto()
        }
    }

    fun scrollToOriginalMessage(originalMessageKey: String) {
        Log.d("MessengerChatActivity", "Attempting to scroll to original message with key: $originalMessageKey")
        val currentList = chatAdapter.currentList
        val position = currentList.indexOfFirst { it.messengerChatKey == originalMessageKey }

        if (position != -1) {
            Log.d("MessengerChatActivity", "Original message found at position: $position. Scrolling...")
            binding.recyclerViewMessages.smoothScrollToPosition(position)
            // A smooth scroll needs time. If the row is still not laid out after 300 ms,
            // findViewHolderForAdapterPosition returns null and no highlight is shown.
            binding.recyclerViewMessages.postDelayed({
                highlightMessageAtPosition(position)
            }, 300) // Delay to allow scroll to finish before highlighting
            Toast.makeText(this, "Scrolled to original message", Toast.LENGTH_SHORT).show()
        } else {
            Log.w("MessengerChatActivity", "Original message with key $originalMessageKey not found in current list.")
            Toast.makeText(this, "Original message not currently loaded.", Toast.LENGTH_LONG).show()
        }
    }

    // Method to highlight the item view
    fun highlightMessageAtPosition(position: Int) {
        // The highlight makes the background transparent for 1500 ms, then puts back the same
        // Drawable, which may itself be null.
        binding.recyclerViewMessages.findViewHolderForAdapterPosition(position)?.itemView?.let { originalView ->
            // Keep the current background to restore it later
            val originalBackground = originalView.background

            // Make the item transparent
            originalView.setBackgroundColor(Color.TRANSPARENT)

            Log.d("MessengerChatActivity", "Highlighting item at position $position by making it transparent.")

            // After a short delay, revert the background back to its original state
            originalView.postDelayed({
                originalView.background = originalBackground // Restore original background
                Log.d("MessengerChatActivity", "Restored original background for item at position $position.")
            }, 1500) // Keep highlight (transparency) for 1.5 seconds
        }
    }



    fun setupInputListeners() {
        inputBarSendButton?.setOnClickListener {
            val messageText = inputBarEditText?.text.toString().trim()
            if (messageText.isNotEmpty() || viewModel.multipleImageUrisPhoto.value?.isNotEmpty() == true) {
                val groupKey = currentMessengerGroupKey
                val chatName = currentUserChatName
                val userImage = currentUserImage
                // A chat name is required to send, while the user image may be null. The input is
                // cleared and the sound played without waiting for the send result.
                if (groupKey != null && chatName != null) {
                    viewModel.sendMessage(groupKey, messageText, chatName, userImage)
                    inputBarEditText?.text?.clear()
                    playSound(R.raw.send) // Play a sound when message is sent
                } else {
                    Toast.makeText(this, "Error: Cannot send message. Details missing.", Toast.LENGTH_SHORT).show()
                    Log.e("MessengerChatActivity", "Cannot send message. groupKey: $groupKey, chatName: $chatName")
                }
            }
        }

        // Setup listener for closing the reply preview
        replyCloseButton?.setOnClickListener {
            viewModel.clearReply()
        }

    }

    fun playSound(soundResourceId: Int) {
        // Release any existing player before creating a new one
        mediaPlayer?.release()
        mediaPlayer = null

        try {
            // MediaPlayer.create returns null when the resource cannot be prepared. The apply
            // block is then skipped and mediaPlayer stays null.
            mediaPlayer = MediaPlayer.create(this@MessengerChatActivity, soundResourceId)?.apply {
                // Compare before clearing: only the player still referenced is nulled, so a
                // callback cannot wipe out a newer player's reference.
                setOnCompletionListener { mp ->
                    mp.release() // Release the player when playback finishes
                    // Important: Nullify the reference if it's still the current one
                    if (mediaPlayer == mp) {
                        mediaPlayer = null
                    }
                }
                // Returning true keeps the completion listener from running, so the player is
                // released exactly once on error.
                setOnErrorListener { mp, what, extra ->
                    Log.e("MessengerChatActivity", "MediaPlayer error during playback.")
                    mp.release()
                    if (mediaPlayer == mp) {
                        mediaPlayer = null
                    }
                    true // True if the error has been handled, false if onCompletionListener should be called.
                }
                start()
            }
        } catch (e: Exception) {
            Log.e("MessengerChatActivity", "Error playing sound resId: $soundResourceId", e)
            mediaPlayer?.release()
            mediaPlayer = null
        }
    }

    fun observeViewModel() {
        viewModel.messages.observe(this) { messages ->
            Log.d("MessengerChatActivity", "Messages LiveData updated with ${messages.size} items.")

            messages.forEachIndexed { index, item ->
                Log.d("MessengerChatActivity", "  [$index]: key=${item.messengerChatKey}, time=${item.serverTimestamp}, text='${item.messengerMessage}'")
            }

            // Bottom state is captured before submitList, because after the commit the old last
            // position no longer describes what the user saw. NO_POSITION, for example when no row
            // is fully visible, counts as being at the bottom.
            val oldItemCount = chatAdapter.itemCount
            val oldNewestTimestamp = chatAdapter.currentList.lastOrNull()?.serverTimestamp
            val isAtBottomBeforeUpdate = if (oldItemCount > 0) {
                val lastVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                lastVisible == RecyclerView.NO_POSITION || lastVisible == oldItemCount - 1
            } else {
                true // If list is empty, effectively "at the bottom"
            }

            // ListAdapter skips the diff when handed the same list instance it already holds, so a
            // fresh copy makes in-place changes from the ViewModel show up. This block runs only
            // after the new list is committed.
            chatAdapter.submitList(messages.toList()) { // Use copy for DiffUtil/adapter safety
                binding.emptyTextViewChat.visibility =
                    if (messages.isEmpty() && viewModel.isLoadingInitial.value == false) View.VISIBLE else View.GONE

                // Determine if new items were loaded *at the end* (newest side)
                val newItemsLoadedAtEnd = messages.size > oldItemCount &&
                        messages.isNotEmpty() &&
                        chatAdapter.currentList.isNotEmpty() &&
                        (messages.lastOrNull()?.serverTimestamp ?: Date(0)) >
                        (oldNewestTimestamp ?: Date(0))


                if (messages.isNotEmpty()) {
                    if (isAtBottomBeforeUpdate || newItemsLoadedAtEnd) {
                        // If user was at the bottom OR new items loaded at the end, scroll to bottom.
                        binding.recyclerViewMessages.post { // Post to UI thread after list update visual pass
                            if (chatAdapter.itemCount > 0) {
                                binding.recyclerViewMessages.smoothScrollToPosition(chatAdapter.itemCount - 1)
                            }
                        }
                    } else if (messages.size > oldItemCount && !newItemsLoadedAtEnd) {
                        // New older messages were loaded and user was NOT at the bottom.
                        // Try to maintain scroll position relative to the previously top visible item.
                        val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
                        var topOffset = 0
                        val firstVisibleView = linearLayoutManager.findViewByPosition(firstVisibleItemPosition)
                        if (firstVisibleView != null) {
                            topOffset = firstVisibleView.top
                        }

                        // Number of items added at the top of the list
                        val newOlderItemsCount = messages.size - oldItemCount
                        if (firstVisibleItemPosition != RecyclerView.NO_POSITION && oldItemCount > 0 && newOlderItemsCount > 0) {
                            // Scroll to new position + offset for the old first visible item
                            linearLayoutManager.scrollToPositionWithOffset(firstVisibleItemPosition + newOlderItemsCount, topOffset)
                        }
                    }
                }
            }
        }

        viewModel.isLoadingInitial.observe(this) { isLoading ->
            Log.d("MessengerChatActivity", "isLoadingInitial: $isLoading")
            // The full-screen spinner appears only while the list is empty. A reload with messages
            // already on screen shows none.
            binding.loadingProgressBarChatInitial.visibility = if (isLoading && chatAdapter.itemCount == 0) View.VISIBLE else View.GONE
            if (isLoading && chatAdapter.itemCount == 0) {
                binding.emptyTextViewChat.visibility = View.GONE
            } else if (!isLoading && viewModel.messages.value.isNullOrEmpty()) {
                binding.emptyTextViewChat.visibility = View.VISIBLE
            }
        }

        viewModel.isLoadingMore.observe(this) { isLoading ->
            Log.d("MessengerChatActivity", "isLoadingMore: $isLoading")
            // The bottom spinner for older pages appears only when there are rows to load above.
            binding.loadingProgressBarMore.visibility = if (isLoading && chatAdapter.itemCount > 0) View.VISIBLE else View.GONE
            if (!isLoading) {
                if (binding.swipeRefreshLayoutMessages.isRefreshing) {
                    binding.swipeRefreshLayoutMessages.isRefreshing = false
                }
            }
        }

        viewModel.hasMoreMessagesToLoad.observe(this) { hasMore ->
            Log.d("MessengerChatActivity", "hasMoreMessagesToLoad: $hasMore")
            // Disabling the layout removes the pull gesture once there is nothing older to load.
            binding.swipeRefreshLayoutMessages.isEnabled = hasMore
        }

        // Every error stops all loading indicators, including a pull-to-refresh that is still
        // spinning.
        viewModel.error.observe(this) { error ->
            binding.loadingProgressBarChatInitial.visibility = View.GONE
            binding.loadingProgressBarMore.visibility = View.GONE
            if (binding.swipeRefreshLayoutMessages.isRefreshing) {
                binding.swipeRefreshLayoutMessages.isRefreshing = false
            }
            error?.let {
                Toast.makeText(this, "Error: $it", Toast.LENGTH_LONG).show()
                Log.e("MessengerChatActivity", "ViewModel Error: $it")
                // LiveData redelivers its last value to new observers, for example after
                // recreation. Clearing it stops the same error toast from showing twice. A null
                // value only hides the spinners.
                viewModel.clearError()
            }
        }

        viewModel.replyingToMessage.observe(this) { messageToReplyTo ->
            if (messageToReplyTo != null) {
                replyLayout?.visibility = View.VISIBLE
                // The sender is shown as "You" when the message's userKey matches the signed-in
                // uid.
                val senderName = if (messageToReplyTo.userKey == FirebaseAuth.getInstance().currentUser?.uid) {
                    "You"
                } else {
                    messageToReplyTo.user_chatName
                }
                replyUserChatNameView?.text = "Replying to $senderName"
                replyMessengerMessageView?.text = messageToReplyTo.messengerMessage // Content of the message being replied to
                inputBarEditText?.requestFocus()
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(inputBarEditText, InputMethodManager.SHOW_IMPLICIT)
            } else {
                replyLayout?.visibility = View.GONE
            }
        }

        viewModel.messageSendStatus.observe(this) { event ->
            if (event is MessageSendEvent.Sent) {
                Log.i("MessengerChatActivity", "Message event: SENT successfully. MessageKey: ${event.sentMessage.messengerChatKey}")
                // Marks the event as consumed so a redelivered Sent value is not logged again.
                viewModel.onMessageSendEventHandled()
            }
        }

        // Observe selected images
        viewModel.multipleImageUrisPhoto.observe(this) { uris ->
            // Submit a copy of the list from the ViewModel
            imageThumbnailAdapterPhoto.submitList(uris.toList())

            // Show the image previews RecyclerView only when there are images
            val imagePreviewsRecyclerView = binding.root.findViewById<View?>(R.id.layoutMessageInput)
                ?.findViewById<LinearLayout?>(R.id.messageInputContainer)
                ?.findViewById<RecyclerView?>(R.id.imageUrisRecyclerViewImagePhoto)

            imagePreviewsRecyclerView?.visibility = if (uris.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    // prepare RecyclerView to show multiple images list
    fun setupImageRecyclerViewPhoto() {
        // Initialize adapter with both click and delete listeners
        imageThumbnailAdapterPhoto = ImageThumbnailAdapter(
            onImageClicked = { uri, _ ->
                val intent = Intent(this, PhotoViewerActivity::class.java).apply {
                    putExtra("extra_image_url", uri.toString())
                }
                startActivity(intent)
            },
            onDeleteClicked = { uriToDelete ->
                Log.d("MessengerChatActivity", "Delete button clicked for URI: $uriToDelete")
                viewModel.removeImageUriPhoto(uriToDelete) // Tell ViewModel to remove the image
            }
        )

        // Get the RecyclerView for the image previews
        val imageRecyclerView = binding.root
            .findViewById<View?>(R.id.layoutMessageInput)
            ?.findViewById<LinearLayout?>(R.id.messageInputContainer)
            ?.findViewById<RecyclerView?>(R.id.imageUrisRecyclerViewImagePhoto)

        imageRecyclerView?.apply {
            adapter = imageThumbnailAdapterPhoto
            // Grid with a span count of 3
            layoutManager = GridLayoutManager(this@MessengerChatActivity, 3)
            // Visibility is handled by observing multipleImageUrisPhoto.
        } ?: Log.e("MessengerChatActivity", "setupImageRecyclerViewPhoto: imageUrisRecyclerViewImagePhoto not found!")
    }

    fun setupImageLaunchersPhoto() {
        multipleImagePickerLauncherPhoto = registerForActivityResult(
            ActivityResultContracts.PickMultipleVisualMedia()
        ) { uris: List<Uri>? ->
            uris?.let {
                if (it.isNotEmpty()) {
                    val allowedUris = mutableListOf<Uri>()
                    it.forEach { uri ->
                        try {
                            // Persist read permission for the URI
                            contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            allowedUris.add(uri)
                        } catch (e: SecurityException) {
                            Log.e("MessengerChatActivity", "Permission denied for gallery URI: $uri", e)
                        }
                    }
                    if (allowedUris.isNotEmpty()) {
                        viewModel.addMultipleImageUrisPhoto(allowedUris)
                        Snackbar.make(binding.root, "${allowedUris.size} photo(s) selected.", Snackbar.LENGTH_SHORT).show()
                    }
                }
            }
        }

        // Single image picker launcher
        singleImagePickerLauncherPhoto = registerForActivityResult(
            ActivityResultContracts.PickVisualMedia()
        ) { uri: Uri? ->
            uri?.let {
                try {
                    contentResolver.takePersistableUriPermission(it, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    selectedImageUri = it // Keep for single selection logic
                    viewModel.addSingleImageUriPhoto(it) // Add single image to ViewModel
                } catch (e: SecurityException) {
                    Log.e("MessengerChatActivity", "Permission denied for single gallery URI: $it", e)
                    Toast.makeText(this, "Permission denied for selected image.", Toast.LENGTH_SHORT).show()
                }
            }
        }


        // Initialize Camera Launcher
        cameraLauncher = registerForActivityResult(
            ActivityResultContracts.TakePicture()
        ) { success: Boolean ->
            if (success) {
                // cameraImageUri is set just before launch and kept across a recreation by
                // onSaveInstanceState. If it is null on return, the captured photo is not added.
                cameraImageUri?.let { uri ->
                    selectedImageUri = uri
                    viewModel.addSingleImageUriPhoto(uri) // Add the camera URI to the selected images in the ViewModel
                    Log.d("MessengerChatActivity", "Camera returned success, URI: $uri added to ViewModel.")
                } ?: Log.e("MessengerChatActivity", "Camera success, but cameraImageUri was null!")
            } else {
                Log.w("MessengerChatActivity", "Camera capture failed or was cancelled.")
                Toast.makeText(this, "Photo capture failed or cancelled.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun showImageSourceDialogPhoto() {
        val bottomSheetFragment = CameraGallerFragment.newInstance()
        // The sheet reports camera or gallery choices back through this activity's MenuListener
        // methods.
        bottomSheetFragment.setMenuListener(this) // Crucial: set the listener
        bottomSheetFragment.show(supportFragmentManager, "CameraGalleryBottomSheet")
    }

    override fun onCameraClicked() {
        Log.d("MessengerChatActivity", "Camera option selected from bottom sheet.")
        // Already granted launches at once. After a denial the rationale is shown with a Grant
        // action. Otherwise the permission is requested, and the launcher's callback handles the
        // result.
        when {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED -> {
                // CAMERA permission is already granted
                Log.d("MessengerChatActivity", "Camera permission already granted.")
                proceedWithCameraLaunch()
            }
            shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) -> {
                // Explain to the user why your app needs the permission
                // and then request it again.
                Log.d("MessengerChatActivity", "Showing rationale for camera permission.")
                Snackbar.make(binding.root, "Camera access is needed to take photos.", Snackbar.LENGTH_LONG)
                    .setAction("Grant") {
                        requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                    .show()
            }
            else -> {
                // Directly request the permission
                Log.d("MessengerChatActivity", "Requesting camera permission.")
                requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
        }
    }

    override fun onGalleryClicked() {
        Log.d("MessengerChatActivity", "Gallery option selected.")
        // The gallery option always uses the multiple picker, limited to images.
        multipleImagePickerLauncherPhoto.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )
    }


    // Logic to actually launch the camera (called after permission is granted)
    fun proceedWithCameraLaunch() {
        Log.d("MessengerChatActivity", "Proceeding to launch camera.")
        val imageUri = ImagePickerUtil.createImageUri(this)
        if (imageUri != null) {
            cameraImageUri = imageUri
            Log.d("MessengerChatActivity", "Launching camera with URI: $imageUri")
            cameraLauncher.launch(imageUri)
        } else {
            // Clears any earlier URI so a later success cannot attach a stale file.
            cameraImageUri = null
            Log.e("MessengerChatActivity", "Could not create image URI for camera.")
            Toast.makeText(this, "Could not create image file for camera.", Toast.LENGTH_LONG).show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("STATE_CAMERA_IMAGE_URI", cameraImageUri?.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing here frees the player if a sound is still playing when the activity goes away.
        mediaPlayer?.release()
        mediaPlayer = null
        Log.d("MessengerChatActivity", "onDestroy called, mediaPlayer released.")
    }

    companion object
}
