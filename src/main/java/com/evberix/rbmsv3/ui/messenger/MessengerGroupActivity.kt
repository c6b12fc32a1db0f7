/*
 * Shows the user's messenger groups from MessengerGroupViewModel and opens MessengerChatActivity
 * for the group that is picked. onCreate reads the group extras from the intent and sets up
 * insets, the list, swipe refresh and the observers. On first creation only, it then forwards
 * straight to the chat when a group key was supplied. Three LiveData observers (groups, loading,
 * error) all redraw the same views, and each reads the other two's current values, so what is
 * visible depends on all three states together.
 */
package com.evberix.rbmsv3.ui.messenger

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.evberix.rbmsv3.databinding.ActivityMessengerGroupBinding
import com.google.firebase.auth.FirebaseAuth

class MessengerGroupActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMessengerGroupBinding
    val viewModel: MessengerGroupViewModel by viewModels()
    private lateinit var messengerGroupAdapter: MessengerGroupAdapter

    // Details of the current messenger group, taken from the launching intent
    private var currentMessengerGroupKey: String? = null
    private var currentMessengerGroupLabel: String? = null
    private var currentMessengerGroupIcon: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityMessengerGroupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (!handleIntentExtras()) {
            return
        }

        // The groups observer calls submitList on the lateinit adapter, so setupRecyclerView must
        // run before setupObservers registers it.
        setupWindowInsets()
        setupRecyclerView()
        setupSwipeRefresh()
        setupObservers()

        // Set the toolbar and enable the Up button
        setSupportActionBar(binding.toolbarChat)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = "RBMS Messenger"

        // Open the chat directly when a group key was passed in, once: a recreated screen keeps
        // the chat it already opened.
        if (savedInstanceState == null && !currentMessengerGroupKey.isNullOrBlank()) {
            val intent = Intent(this, MessengerChatActivity::class.java).apply {
                putExtra(EXTRA_MESSENGER_GROUP_KEY, currentMessengerGroupKey)
                putExtra(EXTRA_MESSENGER_GROUP_LABEL, currentMessengerGroupLabel)
                putExtra(EXTRA_MESSENGER_GROUP_ICON, currentMessengerGroupIcon)
            }
            // This screen stays on the back stack beneath the chat, so leaving the chat returns to
            // the group list.
            startActivity(intent)
        }
    }

    // Handles the Up button by navigating back
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun handleIntentExtras(): Boolean {
        // Assign the received values to the class-level member variables
        currentMessengerGroupKey = intent.getStringExtra(EXTRA_MESSENGER_GROUP_KEY)
        currentMessengerGroupLabel = intent.getStringExtra(EXTRA_MESSENGER_GROUP_LABEL)
        currentMessengerGroupIcon = intent.getStringExtra(EXTRA_MESSENGER_GROUP_ICON)

        // Label and key may both be null when the activity is launched without extras.
        Log.d("MessengerGroupActivity", "Chatting in group: $currentMessengerGroupLabel (Key: $currentMessengerGroupKey)")
        return true
    }

    fun setupWindowInsets() {
        // Edge-to-edge drawing puts content behind the system bars, so the root is padded by their
        // insets. Returning the insets lets child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.main) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    private fun setupRecyclerView() {
        // This is null when no user is signed in, and it is passed to the adapter unchanged.
        val currentUserId = FirebaseAuth.getInstance().currentUser?.uid
        // Clicking a row sends the same three extras as the direct-open path in onCreate, so the
        // chat screen gets the same inputs either way.
        messengerGroupAdapter = MessengerGroupAdapter(currentUserId) { clickedGroupItem ->
            val intent = Intent(this, MessengerChatActivity::class.java).apply {
                putExtra(EXTRA_MESSENGER_GROUP_KEY, clickedGroupItem.messengerGroupKey)
                putExtra(EXTRA_MESSENGER_GROUP_LABEL, clickedGroupItem.messengerGroupLabel)
                putExtra(EXTRA_MESSENGER_GROUP_ICON, clickedGroupItem.messengerGroupIcon)
            }
            startActivity(intent)
        }
        binding.recyclerViewMain.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewMain.adapter = messengerGroupAdapter
    }

    fun setupSwipeRefresh() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            // A pull asks the view model to listen again. The swipe spinner is cleared by the
            // loading observer once loading ends, or by the error observer.
            viewModel.listenToMessengerGroups()
        }
    }

    private fun setupObservers() {
        // Outcomes: empty, not loading and no error shows the empty text. Empty while loading
        // hides the list and empty text and leaves the progress bar to the loading observer. Empty
        // with an error changes nothing, so the error text stays. Non-empty shows the list and
        // hands it to the adapter.
        viewModel.messengerGroups.observe(this) { messengerGroups ->
            val isLoading = viewModel.isLoading.value ?: false
            val error = viewModel.error.value

            if (messengerGroups.isNullOrEmpty()) {
                if (!isLoading && error == null) {
                    binding.emptyTextView.text = "No messenger groups found."
                    binding.emptyTextView.visibility = View.VISIBLE
                    binding.recyclerViewMain.visibility = View.GONE
                    binding.errorTextView.visibility = View.GONE
                } else if (isLoading) {
                    binding.emptyTextView.visibility = View.GONE
                    binding.recyclerViewMain.visibility = View.GONE
                }
            } else {
                binding.emptyTextView.visibility = View.GONE
                binding.errorTextView.visibility = View.GONE
                binding.recyclerViewMain.visibility = View.VISIBLE
                messengerGroupAdapter.submitList(messengerGroups)
            }
        }

        viewModel.isLoading.observe(this) { isLoading ->
            if (binding.swipeRefreshLayout.isRefreshing && !isLoading) {
                binding.swipeRefreshLayout.isRefreshing = false
            }
            // The full-screen progress bar is only for a load with no groups shown yet and no
            // swipe in progress. For example, a swipe while five groups are listed shows just the
            // swipe spinner.
            if (isLoading && !binding.swipeRefreshLayout.isRefreshing && viewModel.messengerGroups.value.isNullOrEmpty()) {
                binding.loadingProgressBar.visibility = View.VISIBLE
                binding.recyclerViewMain.visibility = View.GONE
                binding.emptyTextView.visibility = View.GONE
                binding.errorTextView.visibility = View.GONE
            } else if (!isLoading) {
                binding.loadingProgressBar.visibility = View.GONE
            }
        }

        // A non-null message replaces every other view with the error text. Null hides the error
        // and falls back to the empty text when there are no groups and nothing is loading.
        viewModel.error.observe(this) { errorMessage ->
            errorMessage?.let {
                binding.errorTextView.text = it
                binding.errorTextView.visibility = View.VISIBLE
                binding.recyclerViewMain.visibility = View.GONE
                binding.emptyTextView.visibility = View.GONE
                binding.loadingProgressBar.visibility = View.GONE
                if (binding.swipeRefreshLayout.isRefreshing) {
                    binding.swipeRefreshLayout.isRefreshing = false
                }
            } ?: run {
                binding.errorTextView.visibility = View.GONE
                if (viewModel.messengerGroups.value.isNullOrEmpty() && !(viewModel.isLoading.value ?: false)) {
                    binding.emptyTextView.text = "No messenger groups found."
                    binding.emptyTextView.visibility = View.VISIBLE
                    binding.recyclerViewMain.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        /**
         * The same keys are read from the incoming intent and written into the chat intents, so
         * both screens use identical extra names.
         */
        private const val EXTRA_MESSENGER_GROUP_KEY = "extra_messenger_group_key"
        private const val EXTRA_MESSENGER_GROUP_LABEL = "extra_messenger_group_label"
        private const val EXTRA_MESSENGER_GROUP_ICON = "extra_messenger_group_icon"
    }
}
