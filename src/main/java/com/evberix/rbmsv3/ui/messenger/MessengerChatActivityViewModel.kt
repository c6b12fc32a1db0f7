/*
 * Backs one chat screen. It loads a group's messages from messengerChat newest-first in pages of
 * messagesPageLimit, shows them oldest-first in messages, and keeps one snapshot listener for
 * anything newer than the newest loaded message. initChat sets the order: reset state, fetch the
 * first page, then start the listener from that page's latest timestamp, while it also marks the
 * group as seen. loadOlderMessages pages backwards from oldestMessageDocSnapshot and prepends the
 * results. sendMessage compresses picked images, writes the message, queues an upload task and
 * rewrites the messengerGroup summary, but never appends to messages itself; new entries reach
 * that list only through the listener or paging.
 */
package com.evberix.rbmsv3.ui.messenger

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.evberix.rbmsv3.utils.ImageStorageUtil
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

/**
 * State lives in private mutable fields exposed read-only. currentChatGroupKey,
 * oldestMessageDocSnapshot and newMessagesListener together record which group is open and where
 * paging and listening stand; only initChat, the loaders, the reset and onCleared touch them.
 */
class MessengerChatActivityViewModel(
    application: Application,
    private val savedStateHandle: SavedStateHandle
) : AndroidViewModel(application) {

    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()
    private val auth: FirebaseAuth = FirebaseAuth.getInstance()

    /**
     * At most one registration is kept. listenForNewMessages and resetPaginationAndMessages remove
     * the previous one before replacing or clearing it, so a switch to another group leaves no old
     * listener writing into messages.
     */
    private var newMessagesListener: ListenerRegistration? = null

    /**
     * initChat compares against this to tell re-entry into the same group from a switch, and
     * loadOlderMessages returns at once while it is null.
     */
    private var currentChatGroupKey: String? = null

    /**
     * Cursor for backward paging: the last document of the latest descending page, which is the
     * oldest message fetched so far. It is null before the first page and when the group had no
     * messages.
     */
    private var oldestMessageDocSnapshot: DocumentSnapshot? = null


    /**
     * Held in ascending serverTimestamp order, so index 0 is the oldest message. Every writer
     * assigns a whole new list rather than mutating the current one.
     */
    private val _messages = MutableLiveData<List<ChatMessageItem>>(emptyList())
    val messages: LiveData<List<ChatMessageItem>> = _messages

    private val _isLoadingInitial = MutableLiveData<Boolean>()
    val isLoadingInitial: LiveData<Boolean> = _isLoadingInitial

    private val _isLoadingMore = MutableLiveData<Boolean>()
    val isLoadingMore: LiveData<Boolean> = _isLoadingMore

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    /**
     * onMessageSendEventHandled sets this back to Idle once the UI has handled it, so a new
     * observer (LiveData replays the last value) doesn't see the same Sent again.
     */
    private val _messageSendStatus = MutableLiveData<MessageSendEvent>(MessageSendEvent.Idle)
    val messageSendStatus: LiveData<MessageSendEvent> = _messageSendStatus

    /**
     * sendMessage reads this at send time to fill the outgoing message's replyTo_ fields, and
     * clears it after a successful write.
     */
    private val _replyingToMessage = MutableLiveData<ChatMessageItem?>()
    val replyingToMessage: LiveData<ChatMessageItem?> = _replyingToMessage

    /**
     * Starts true so the first loadOlderMessages call isn't blocked before any page exists. Each
     * page then sets it from whether a full page came back.
     */
    private var _hasMoreMessagesToLoad = MutableLiveData<Boolean>(true)
    val hasMoreMessagesToLoad: LiveData<Boolean> = _hasMoreMessagesToLoad

    /**
     * Page size for both the first-page and the older-page queries. A page of exactly 20 still
     * counts as having more, so a group of exactly 20 messages costs one extra empty query before
     * paging stops.
     */
    private val messagesPageLimit = 20

    private val _isMarkingGroupAsSeen = MutableLiveData<Boolean>()
    private val isMarkingGroupAsSeen: LiveData<Boolean> = _isMarkingGroupAsSeen

    private val _markGroupAsSeenSuccess = MutableLiveData<Boolean>()
    private val markGroupAsSeenSuccess: LiveData<Boolean> = _markGroupAsSeenSuccess


    private val _groupUpdateAfterMessageError = MutableLiveData<String?>()
    private val groupUpdateAfterMessageError: LiveData<String?> = _groupUpdateAfterMessageError

    /**
     * Image Uris picked for the next message, kept free of duplicates. sendMessage snapshots this
     * list and later subtracts that snapshot.
     */
    private val _multipleImageUrisPhoto = MutableLiveData<List<Uri>>(emptyList())
    val multipleImageUrisPhoto: LiveData<List<Uri>> = _multipleImageUrisPhoto

    /**
     * Entry point for opening a group. A blank key only sets error. Re-entering the same group
     * with messages present keeps them and only recreates the listener from the newest known
     * timestamp. Anything else resets state and reloads. An empty list counts as not initialised,
     * so a group with no messages is reloaded on every call.
     */
    fun initChat(messengerGroupKey: String) {
        if (messengerGroupKey.isBlank()) {
            _error.value = "Cannot initialize chat: messengerGroupKey is blank."
            return
        }
        if (currentChatGroupKey == messengerGroupKey && _messages.value?.isNotEmpty() == true) {
            Log.d("ChatViewModel", "Chat for group $messengerGroupKey already initialized with messages.")
            listenForNewMessages(messengerGroupKey)
            return
        }
        currentChatGroupKey = messengerGroupKey
        // This empties the list first. The listener is started once the first page is in, so it
        // listens only after the newest message of that page, not to the whole group.
        resetPaginationAndMessages()
        loadInitialMessages(messengerGroupKey)
        // Runs alongside the first-page load in its own coroutine, and reports through error and
        // the private seen flags.
        markMessageGroupAsSeen(messengerGroupKey)
    }

    /**
     * Called before a group is loaded. It uses setValue, so it must run on the main thread.
     */
    private fun resetPaginationAndMessages() {
        _messages.value = emptyList()
        oldestMessageDocSnapshot = null
        _hasMoreMessagesToLoad.value = true
        _isLoadingInitial.value = false
        _isLoadingMore.value = false
        // Removing the listener here stops the previous group's updates before the new group's
        // first page arrives.
        newMessagesListener?.remove()
        newMessagesListener = null
    }


    /**
     * Fetches the newest page with a descending query and flips it to ascending for display.
     * Example: with 25 stored messages and limit 20, the query returns the 25th down to the 6th
     * oldest. Reversed, the list runs from the 6th oldest to the newest. The last raw document,
     * the 6th oldest, becomes the cursor, and hasMore is true.
     */
    private fun loadInitialMessages(messengerGroupKey: String) {
        _isLoadingInitial.value = true
        _error.value = null

        viewModelScope.launch {
            try {
                val snapshot = db.collection("messengerChat")
                    .whereEqualTo("messengerGroupKey", messengerGroupKey)
                    .orderBy("serverTimestamp", Query.Direction.DESCENDING)
                    .limit(messagesPageLimit.toLong())
                    .get().await()

                // Documents that fail to parse are dropped. The cursor and hasMore still use the
                // raw snapshot, so a page can show fewer than 20 items while paging goes on.
                if (!snapshot.isEmpty) {
                    val manuallyParsedMessages = snapshot.documents.mapNotNull { doc ->
                        safeParseChatMessage(doc)
                    }
                    _messages.value = manuallyParsedMessages.reversed()
                    oldestMessageDocSnapshot = snapshot.documents.lastOrNull()
                    _hasMoreMessagesToLoad.value = snapshot.size() >= messagesPageLimit
                } else {
                    _messages.value = emptyList()
                    _hasMoreMessagesToLoad.value = false
                }
                // The listener starts only after messages holds this page, because it takes its
                // start point from the newest timestamp in the list. On an empty group it listens
                // from the start. If the query throws, no listener is started and paging is
                // switched off.
                listenForNewMessages(messengerGroupKey)
                Log.d("ChatViewModel", "Initial messages loaded: ${_messages.value?.size}. Has more: ${_hasMoreMessagesToLoad.value}")
            } catch (e: Exception) {
                Log.e("ChatViewModel", "Error loading initial messages for $messengerGroupKey", e)
                _error.value = "Failed to load initial messages: ${e.message}"
                _hasMoreMessagesToLoad.value = false
            } finally {
                _isLoadingInitial.value = false
            }
        }
    }



    /**
     * Creates the live query for messages newer than those shown. It walks messages from the end
     * for the last entry with a serverTimestamp, which is the newest timestamped message because
     * the list is ascending. The ascending query then starts just after that value. Entries whose
     * serverTimestamp is null are skipped when choosing the start.
     */
    private fun listenForNewMessages(messengerGroupKey: String) {
        newMessagesListener?.remove()

        val latestKnownLocalMessageTimestamp = _messages.value?.findLast {
            it.serverTimestamp != null
        }?.serverTimestamp

        var query: Query = db.collection("messengerChat")
            .whereEqualTo("messengerGroupKey", messengerGroupKey)
            .orderBy("serverTimestamp", Query.Direction.ASCENDING)

        if (latestKnownLocalMessageTimestamp != null) {
            // The cursor here is a plain field value, matched against the single orderBy on
            // serverTimestamp.
            query = query.startAfter(latestKnownLocalMessageTimestamp)
            Log.d("ChatViewModel", "listenForNewMessages: Listening for messages AFTER $latestKnownLocalMessageTimestamp")
        } else {
            Log.d("ChatViewModel", "listenForNewMessages: Listening from the BEGINNING.")
        }

        // The first callback delivers every matching document as ADDED, and later callbacks carry
        // only changes. An error is logged and that callback dropped, leaving the list unchanged.
        newMessagesListener = query.addSnapshotListener { snapshots, e ->
            if (e != null) {
                Log.w("ChatViewModel", "Listener: Error listening for new messages in $messengerGroupKey.", e)
                return@addSnapshotListener
            }

            if (snapshots != null && !snapshots.isEmpty) {
                Log.d("ChatViewModel", "Listener: Received ${snapshots.documentChanges.size} document changes.")
                var listWasModified = false
                // Changes are applied to a copy and published once per snapshot, so observers get
                // one update for a batch of changes.
                val currentMessagesList = _messages.value?.toMutableList() ?: mutableListOf()

                for (dc in snapshots.documentChanges) {
                    Log.d("ChatViewModel", "Listener: Change type: ${dc.type}, Doc ID: ${dc.document.id}")
                    val newMessage = safeParseChatMessage(dc.document)
                    if (newMessage == null) {
                        Log.w("ChatViewModel", "Listener: Failed to convert document ${dc.document.id} to ChatMessageItem.")
                        continue
                    }
                    Log.d("ChatViewModel", "Listener: Processing message: key=${newMessage.messengerChatKey}, text='${newMessage.messengerMessage}', serverTimestamp=${newMessage.serverTimestamp}")


                    when (dc.type) {
                        DocumentChange.Type.ADDED -> {
                            // An ADDED key can already be in the list, for example from paging or
                            // from a listener that was replaced. Such an entry is replaced in
                            // place, never duplicated, and only when it differs.
                            val existingIndex = currentMessagesList.indexOfFirst { it.messengerChatKey == newMessage.messengerChatKey }
                            if (existingIndex != -1) {
                                Log.w("ChatViewModel", "Listener (ADDED): Message key ${newMessage.messengerChatKey} already exists. Updating.")
                                if (currentMessagesList[existingIndex].serverTimestamp == null && newMessage.serverTimestamp != null || currentMessagesList[existingIndex] != newMessage) {
                                    currentMessagesList[existingIndex] = newMessage
                                    listWasModified = true
                                }
                            } else {
                                Log.d("ChatViewModel", "Listener (ADDED): Message key ${newMessage.messengerChatKey} NOT FOUND. Adding as new.")
                                currentMessagesList.add(newMessage)
                                listWasModified = true
                            }
                        }
                        DocumentChange.Type.MODIFIED -> {
                            // Replaces the entry with the same messengerChatKey when its content
                            // differs. A key not in the list is appended so the change still
                            // shows.
                            val modifiedIndex = currentMessagesList.indexOfFirst { it.messengerChatKey == newMessage.messengerChatKey }
                            if (modifiedIndex != -1) {
                                Log.d("ChatViewModel", "Listener (MODIFIED): Message key ${newMessage.messengerChatKey} FOUND at index $modifiedIndex. Updating.")
                                if (currentMessagesList[modifiedIndex] != newMessage) {
                                    if (currentMessagesList[modifiedIndex].serverTimestamp == null && newMessage.serverTimestamp != null) {
                                        Log.d("ChatViewModel", "Listener (MODIFIED): ServerTimestamp received for ${newMessage.messengerChatKey}. Old: ${currentMessagesList[modifiedIndex].serverTimestamp}, New: ${newMessage.serverTimestamp}")
                                    } else {
                                        Log.d("ChatViewModel", "Listener (MODIFIED): Content changed for ${newMessage.messengerChatKey}.")
                                    }
                                    currentMessagesList[modifiedIndex] = newMessage
                                    listWasModified = true
                                } else {
                                    Log.d("ChatViewModel", "Listener (MODIFIED): Message ${newMessage.messengerChatKey} found but no meaningful update needed (already same).")
                                }
                            } else {
                                Log.w("ChatViewModel", "Listener (MODIFIED): Message key ${newMessage.messengerChatKey} NOT FOUND. Adding as new (unexpected for MODIFIED).")
                                currentMessagesList.add(newMessage)
                                listWasModified = true
                            }
                        }
                        DocumentChange.Type.REMOVED -> {
                            // Removed messages are ignored.
                        }
                    }
                }

                if (listWasModified) {
                    Log.d("ChatViewModel", "Listener: List was modified. Sorting and updating LiveData.")
                    // Re-sorting moves appended items into timestamp order. An entry without
                    // serverTimestamp sorts as Date(0), ahead of every timestamped message. sortBy
                    // is stable, so equal timestamps keep their current relative order.
                    currentMessagesList.sortBy { it.serverTimestamp ?: Date(0) }
                    _messages.value = currentMessagesList.toList()
                } else {
                    Log.d("ChatViewModel", "Listener: List was NOT modified after processing changes.")
                }
            }
        }
    }


    /**
     * Builds a ChatMessageItem field by field, so an unusual serverTimestamp type or a missing
     * field gives a default instead of failing. Missing strings become "", missing reply fields
     * stay null, imageUris keeps only String entries, and messengerChatKey falls back to the
     * document id. Any exception yields null, which every caller skips.
     */
    private fun safeParseChatMessage(doc: DocumentSnapshot): ChatMessageItem? {
        return try {
            val rawTimestamp = doc.get("serverTimestamp")
            // serverTimestamp may be a Firestore Timestamp, a Date, epoch milliseconds as a number
            // or a string, or a string holding _seconds and _nanoseconds. Any other type gives
            // null.
            val safeDate: Date? = when (rawTimestamp) {
                is com.google.firebase.Timestamp -> rawTimestamp.toDate()
                is Date -> rawTimestamp
                is Number -> Date(rawTimestamp.toLong())
                is String -> {
                    if (rawTimestamp.contains("_seconds")) {
                        try {
                            // Plain text slicing. For {"_seconds":12,"_nanoseconds":500}, seconds
                            // is the text between _seconds": and the next comma (12), and nanos is
                            // the text up to the closing brace (500), giving Timestamp(12, 500). A
                            // part that doesn't parse becomes 0, and an exception from the
                            // constructor gives null.
                            val seconds = rawTimestamp.substringAfter("_seconds\":").substringBefore(",").trim().toLongOrNull() ?: 0L
                            val nanos = rawTimestamp.substringAfter("_nanoseconds\":").substringBefore("}").trim().toIntOrNull() ?: 0
                            com.google.firebase.Timestamp(seconds, nanos).toDate()
                        } catch (e: Exception) { null }
                    } else { rawTimestamp.toLongOrNull()?.let { Date(it) } }
                }
                else -> null
            }

            ChatMessageItem(
                messengerChatKey = doc.getString("messengerChatKey") ?: doc.id,
                messengerGroupKey = doc.getString("messengerGroupKey") ?: "",
                messengerMessage = doc.get("messengerMessage").toString(),
                user_chatName = doc.getString("user_chatName") ?: "",
                user_image = doc.getString("user_image") ?: "",
                userKey = doc.getString("userKey") ?: "",
                messengerDateTime = doc.getString("messengerDateTime") ?: "",
                serverTimestamp = safeDate,
                imageUris = (doc.get("imageUris") as? List<*>)?.filterIsInstance<String>() ?: emptyList(),
                replyTo_messengerChatKey = doc.getString("replyTo_messengerChatKey"),
                replyTo_messengerMessage = doc.getString("replyTo_messengerMessage"),
                replyTo_user_chatName = doc.getString("replyTo_user_chatName")
            )
        } catch (e: Exception) {
            Log.e("ChatViewModel", "Error manually parsing message ${doc.id}", e)
            null
        }
    }


    /**
     * Fetches the next page older than the cursor and prepends it. It does nothing without an open
     * group, while a load runs, or once hasMore is false. isLoadingMore is set before launching,
     * so repeated scroll triggers return early. Example: with 45 messages, the first page holds 20
     * and the next older page 20, leaving hasMore true. The third page holds 5, which sets it to
     * false.
     */
    fun loadOlderMessages() {
        val groupKey = currentChatGroupKey ?: return
        if (_isLoadingMore.value == true || _hasMoreMessagesToLoad.value == false) {
            Log.d("ChatViewModel", "loadOlderMessages: Already loading or no more messages. Loading: ${_isLoadingMore.value}, HasMore: ${_hasMoreMessagesToLoad.value}")
            return
        }

        val currentOldestSnapshot = oldestMessageDocSnapshot
        // With messages present but no cursor there is no point to page from, so paging is
        // switched off and an error shown.
        if (currentOldestSnapshot == null && _messages.value?.isNotEmpty() == true) {
            Log.w("ChatViewModel", "loadOlderMessages: oldestMessageDocSnapshot is null but messages exist.")
            _error.value = "Cannot load older: pagination cursor lost."
            _hasMoreMessagesToLoad.value = false
            return
        }
        // If currentOldestSnapshot is null, it means loadInitialMessages found no messages.
        if (currentOldestSnapshot == null) {
            Log.d("ChatViewModel", "loadOlderMessages: No messages loaded initially, cannot get oldest message snapshot.")
            _hasMoreMessagesToLoad.value = false
            return
        }


        _isLoadingMore.value = true
        _error.value = null

        viewModelScope.launch {
            try {
                val snapshot = db.collection("messengerChat")
                    .whereEqualTo("messengerGroupKey", groupKey)
                    .orderBy("serverTimestamp", Query.Direction.DESCENDING)
                    .startAfter(currentOldestSnapshot)
                    .limit(messagesPageLimit.toLong())
                    .get().await()

                if (!snapshot.isEmpty) {
                    val manuallyParsedOlderMessages = snapshot.documents.mapNotNull { doc ->
                        safeParseChatMessage(doc)
                    }
                    val olderMessages = manuallyParsedOlderMessages.reversed()
                    val currentMessages = _messages.value ?: emptyList()
                    // The page is reversed to ascending and placed before the current list, so the
                    // whole list stays oldest-first.
                    _messages.value = olderMessages + currentMessages

                    oldestMessageDocSnapshot = snapshot.documents.lastOrNull()
                    _hasMoreMessagesToLoad.value = snapshot.size() >= messagesPageLimit
                    Log.d("ChatViewModel", "Older messages loaded: ${olderMessages.size}. Total: ${_messages.value?.size}. Has more: ${_hasMoreMessagesToLoad.value}")
                } else {
                    Log.d("ChatViewModel", "No more older messages found for $groupKey.")
                    _hasMoreMessagesToLoad.value = false
                }
            } catch (e: Exception) {
                Log.e("ChatViewModel", "Error loading older messages for $groupKey", e)
                // hasMore is left as it was on failure, so a later call can retry from the same
                // cursor.
                _error.value = "Failed to load older messages: ${e.message}"
            } finally {
                _isLoadingMore.value = false
            }
        }
    }



    /**
     * Sends one message with text, images or both as the signed-in user. The steps run in order in
     * one coroutine: compress images on IO, reject an empty message, write the document, request
     * the server timestamp, queue the upload task, publish Sent, clear the reply and update the
     * group summary. An exception before the summary step posts error and resets the send status
     * to Idle.
     */
    fun sendMessage(
        messengerGroupKey: String,
        messageText: String,
        userChatName: String,
        userImage: String?
    ) {
        val currentUser = auth.currentUser ?: run {
            _error.postValue("User not authenticated.")
            return
        }
        val currentUserId = currentUser.uid

        // The pending picks at send time. Images added while this runs are not part of this
        // message, and stay picked afterwards.
        val pickedUris = multipleImageUrisPhoto.value ?: emptyList()
        viewModelScope.launch {
            try {
                // Copy and compress the selected images off the main thread
                val imageUrisPhoto = withContext(Dispatchers.IO) {
                    Log.d("ChatViewModel", "Found ${pickedUris.size} image URIs to process.")
                    // Returns Uris for the processed copies. Their strings, not the picked Uris,
                    // are what the message stores.
                    ImageStorageUtil.copyAndCompressImages(getApplication(), pickedUris)
                }

                val imageUrisForMessage = imageUrisPhoto.map {it.toString()}

                // Checked against the processed list, not pickedUris.
                if (messageText.isBlank() && imageUrisForMessage.isEmpty()) {
                    _error.postValue("Cannot send an empty message.")
                    return@launch
                }

                // document() creates the id on the client, so the same id goes into
                // messengerChatKey, the timestamp update and the upload task.
                val messageRef = db.collection("messengerChat").document()
                val clientDateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

                val messageData = ChatMessageItem(
                    messengerChatKey = messageRef.id,
                    messengerGroupKey = messengerGroupKey,
                    messengerMessage = messageText,
                    user_chatName = userChatName,
                    user_image = userImage ?: "",
                    userKey = currentUserId,
                    replyTo_messengerChatKey = _replyingToMessage.value?.messengerChatKey,
                    replyTo_messengerMessage = _replyingToMessage.value?.messengerMessage,
                    replyTo_user_chatName = _replyingToMessage.value?.user_chatName,
                    messengerDateTime = clientDateTime,
                    serverTimestamp = null, // Set by the serverTimestamp update after the write
                    imageUris = imageUrisForMessage
                )

                // set() writes the whole item, including the replyTo_ fields read from
                // replyingToMessage at this point and a null serverTimestamp, which the next
                // statement replaces with the server's time.
                messageRef.set(messageData).await()

                db.collection("messengerChat").document(messageRef.id)
                    .update("serverTimestamp", FieldValue.serverTimestamp())
                Log.d("ChatViewModel", "Message text part sent successfully: ${messageRef.id}")

                if (imageUrisForMessage.isNotEmpty()) {
                    // Records which collection, document and field the image Uris belong to, along
                    // with the sender and a server time.
                    val uploadTaskData = hashMapOf(
                        "imageUris" to imageUrisForMessage.map { it.toString() },
                        "collection" to "messengerChat",
                        "document" to messageRef.id,
                        "field" to "imageUris",
                        "serverTimestamp" to FieldValue.serverTimestamp(),
                        "userKey" to currentUserId
                    )

                    db.collection("userPhotoUploadTasks").add(uploadTaskData)
                        .addOnSuccessListener {
                            Log.i("ChatViewModel", "Photo upload task created successfully for message: ${messageRef.id}")
                            // Only the Uris snapshotted at send start are removed, so images
                            // picked meanwhile stay. If the add fails, the picks are kept.
                            _multipleImageUrisPhoto.value = _multipleImageUrisPhoto.value.orEmpty() - pickedUris.toSet()
                        }
                        .addOnFailureListener { e ->
                            Log.e("ChatViewModel", "Failed to create photo upload task for message: ${messageRef.id}", e)
                            _error.postValue("Failed to create photo upload task: ${e.message}")
                        }
                } else {
                    // With no processed images the snapshot is removed right away.
                    _multipleImageUrisPhoto.value = _multipleImageUrisPhoto.value.orEmpty() - pickedUris.toSet()
                }

                // Posted as soon as the upload-task add has started, without waiting for it. The
                // copy carries the device clock in serverTimestamp because the written document
                // held null.
                _messageSendStatus.postValue(MessageSendEvent.Sent(messageData.copy(serverTimestamp = Date())))
                clearReply()

                // The group preview shows [Image] for a message without text.
                updateMessengerGroupOnNewMessage(
                    messengerGroupKey,
                    "${if (messageText.isBlank()) "[Image]" else messageText}",
                    userChatName,
                    currentUserId
                )
            } catch (e: Exception) {
                Log.e("ChatViewModel", "Error during sendMessage for group $messengerGroupKey", e)
                _error.postValue("Failed to send message: ${e.message}")
                _messageSendStatus.postValue(MessageSendEvent.Idle)
            }
        }
    }


    fun onMessageSendEventHandled() {
        if (_messageSendStatus.value !is MessageSendEvent.Idle) {
            _messageSendStatus.value = MessageSendEvent.Idle
        }
    }


    /**
     * Rewrites the group summary after a send: preview text, sender name, a server time, and
     * user_seen reset to a list holding only the sender. markMessageGroupAsSeen then finds every
     * other user missing and adds them back when they open the chat. Failures go to
     * groupUpdateAfterMessageError, never to error, so sendMessage's catch doesn't see them.
     */
    private suspend fun updateMessengerGroupOnNewMessage(
        messengerGroupKey: String,
        lastMessageText: String,
        lastSenderChatName: String,
        lastSenderUserId: String
    ) {
        if (messengerGroupKey.isBlank()) {
            _groupUpdateAfterMessageError.postValue("Internal error: Group key missing for update.")
            return
        }
        val groupDocRef = db.collection("messengerGroup").document(messengerGroupKey)


            val updates = hashMapOf<String, Any>(
                "messengerMessage" to lastMessageText,
                "user_chatName" to lastSenderChatName,
                "user_seen" to listOf(lastSenderUserId),
                "lastMessageTimestamp" to FieldValue.serverTimestamp()
            )

        try {
            // update() requires the group document to exist. A missing one throws, and the catch
            // reports it.
            groupDocRef.update(updates).await()
            _groupUpdateAfterMessageError.postValue(null)
        } catch (e: Exception) {
            Log.e("ChatViewModel", "Failed to update group summary for $messengerGroupKey", e)
            _groupUpdateAfterMessageError.postValue("Failed to update group summary: ${e.message}")
        }
    }


    /**
     * Adds the current user to the group's user_seen. It reads the document first and skips the
     * write when the uid is already listed. A field that isn't a list counts as absent. A missing
     * document still attempts the update, which fails and posts error. arrayUnion adds the uid
     * only if absent, so two racing calls still leave one entry.
     */
    fun markMessageGroupAsSeen(messengerGroupKey: String) {
        val currentUser = auth.currentUser ?: run {
            _error.postValue("User not authenticated for marking seen.")
            _markGroupAsSeenSuccess.postValue(false)
            return
        }
        val currentUserId = currentUser.uid

        if (messengerGroupKey.isBlank()) {
            _error.postValue("Group key missing for marking seen.")
            _markGroupAsSeenSuccess.postValue(false)
            return
        }

        _isMarkingGroupAsSeen.postValue(true)
        val groupDocRef = db.collection("messengerGroup").document(messengerGroupKey) // Collection: messengerGroup

        viewModelScope.launch {
            try {
                val groupDoc = groupDocRef.get().await()
                var needsUpdate = true
                if (groupDoc.exists()) {
                    @Suppress("UNCHECKED_CAST")
                    val usersSeen = groupDoc.get("user_seen") as? List<String>
                    if (usersSeen?.contains(currentUserId) == true) {
                        needsUpdate = false
                        Log.d("ChatViewModel", "User $currentUserId has already seen group $messengerGroupKey.")
                    }
                }

                if (needsUpdate) {
                    groupDocRef.update("user_seen", FieldValue.arrayUnion(currentUserId)).await() // Field: user_seen
                }
                Log.d("ChatViewModel", "Group $messengerGroupKey marked as seen by $currentUserId.")
                _markGroupAsSeenSuccess.postValue(true)
            } catch (e: Exception) {
                Log.e("ChatViewModel", "Failed to update seen status for $messengerGroupKey", e)
                _error.postValue("Failed to update seen status: ${e.message}")
                _markGroupAsSeenSuccess.postValue(false)
            } finally {
                _isMarkingGroupAsSeen.postValue(false)
            }
        }
    }



    /**
     * Appends a Uri unless it is already picked, which keeps the list duplicate-free for removal
     * and for sendMessage's set subtraction.
     */
    fun addSingleImageUriPhoto(newUri: Uri) {
        Log.d("ChatViewModel", "addSingleImageUriPhoto: Attempting to add URI: $newUri")
        val currentUris = _multipleImageUrisPhoto.value.orEmpty().toMutableList()
        if (!currentUris.contains(newUri)) {
            currentUris.add(newUri)
            _multipleImageUrisPhoto.value = currentUris
            Log.d("ChatViewModel", "addSingleImageUriPhoto: URI added. Total count: ${currentUris.size}")
        } else {
            Log.d("ChatViewModel", "addSingleImageUriPhoto: URI already exists. No new URI added.")
        }
    }

    /**
     * Follows the same rule, in order. LiveData is written once, and only when something was
     * added. Example: current [a, b] plus [b, c, c] gives [a, b, c] and a count of 1.
     */
    fun addMultipleImageUrisPhoto(newUris: List<Uri>) {
        Log.d("ChatViewModel", "addMultipleImageUrisPhoto: Attempting to add ${newUris.size} URIs.")
        val currentUris = _multipleImageUrisPhoto.value.orEmpty().toMutableList()
        var countUrisAdded = 0
        newUris.forEach { newUri ->
            if (!currentUris.contains(newUri)) {
                currentUris.add(newUri)
                countUrisAdded++
            }
        }
        if (countUrisAdded > 0) {
            _multipleImageUrisPhoto.value = currentUris
            Log.d("ChatViewModel", "addMultipleImageUrisPhoto: $countUrisAdded new URIs added. Total count: ${currentUris.size}")
        } else {
            Log.d("ChatViewModel", "addMultipleImageUrisPhoto: No new URIs were added (all duplicates).")
        }
    }

    /**
     * remove returns false when the Uri is absent, so LiveData is written only on an actual
     * removal.
     */
    fun removeImageUriPhoto(uri: Uri) {
        Log.d("ChatViewModel", "removeImageUriPhoto: Attempting to remove URI: $uri")
        val currentUris = _multipleImageUrisPhoto.value.orEmpty().toMutableList()
        if (currentUris.remove(uri)) {
            _multipleImageUrisPhoto.value = currentUris
            Log.d("ChatViewModel", "removeImageUriPhoto: URI removed. Remaining count: ${currentUris.size}")
        } else {
            Log.d("ChatViewModel", "removeImageUriPhoto: URI not found in list. No URI removed.")
        }
    }

    /**
     * Writes only when the list isn't already empty, so observers get no redundant emission.
     */
    fun clearAllImageUrisPhoto() {
        if (_multipleImageUrisPhoto.value?.isNotEmpty() == true) {
            _multipleImageUrisPhoto.value = emptyList()
            Log.d("ChatViewModel", "All image URIs cleared.")
        }
    }



    /**
     * Null clears the reply just as clearReply does.
     */
    fun setReplyingTo(message: ChatMessageItem?) {
        _replyingToMessage.value = message
    }

    /**
     * Uses setValue, so it must run on the main thread. sendMessage calls it from its
     * viewModelScope coroutine, which runs there.
     */
    fun clearReply() {
        _replyingToMessage.value = null
    }

    /**
     * Only clears error, so the next failure shows as a new value.
     */
    fun clearError() {
        _error.value = null
    }

    /**
     * Removes the snapshot listener so no callback writes to messages after the ViewModel is gone.
     * Running loads end with viewModelScope's cancellation.
     */
    override fun onCleared() {
        super.onCleared()
        newMessagesListener?.remove()
        Log.d("ChatViewModel", "ViewModel cleared, new messages listener removed.")
    }
}
