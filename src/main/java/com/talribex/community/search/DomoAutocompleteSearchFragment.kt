/*
 * Drives a search screen that turns typed text into autocomplete results. Each text change goes to
 * DomoSearchViewModel with a 500 ms delay. The TimerTask it runs moves to the UI thread and calls
 * performSearch, which either sends text matching Branchcn.codePattern to Branchcn.codeSearch and
 * shows a share bottom sheet, or loads suggestions into SearchAutoCompleteAdapter. Taps come back
 * through AutoCompleteListener, and a StateViewSwitcher shows the inflated network error view in
 * the ERROR state; the binding exists only between onCreateView and onDestroyView.
 */
package com.talribex.community.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.LoadState
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.R
import com.talribex.community.StateViewSwitcher
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.navigateToCollectionSearch
import com.talribex.community.navigateToCommunityDetail
import com.talribex.community.analytics.BranchCommandShareBottomFragment
import com.talribex.community.analytics.Branchcn
import com.talribex.community.service.model.SearchItemType
import com.talribex.community.userDetail.UserSummaryDialogFragment
import com.talribex.uikit.ToastBuilder
import app.ui.binding2.AutocompleteSearchBinding
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import java.util.TimerTask

class DomoAutocompleteSearchFragment :
    Fragment(),
    SearchAutoCompleteAdapter.AutoCompleteListener,
    StateViewSwitcher.StateDataSource {
    private var binding: AutocompleteSearchBinding? = null

    private var toast: Toast? = null
    private lateinit var networkErrorView: View
    /**
     * Throws while binding is null, which is before onCreateView and after onDestroyView, so every
     * caller must run while the view exists.
     */
    private val requireBinding
        get() = binding!!

    /**
     * Lives as long as the fragment, not its view, and is disposed in onDestroy.
     */
    private var debouncer: DomoSearchViewModel = DomoSearchViewModel()
    private var adapter: SearchAutoCompleteAdapter = SearchAutoCompleteAdapter()

    /**
     * Set only after a successful autocomplete; failed requests and code searches leave it
     * unchanged.
     */
    private var lastQuery: String = ""

    private val stateController: StateViewSwitcher = StateViewSwitcher()

    private fun hideKeyboard() {
        val context = context ?: return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(requireBinding.searchView.editText.windowToken, 0)
    }

    private fun setupNetworkErrorView() {
        networkErrorView = layoutInflater.inflate(
            R.layout.network_error_view,
            requireBinding.errorContainer,
            false,
        )
        // Reload searches the current field text right away, skipping the debounce delay.
        val reload = networkErrorView.findViewById<View>(R.id.empty_signal_anomaly_button)
        reload.setDebouncedClickListener {
            val keywordQuery = requireBinding.searchView.text
            performSearch(keywordQuery)
        }
        val help = networkErrorView.findViewById<TextView>(R.id.travel_to_help)
        help.setDebouncedClickListener {
            val analyticsTracker = DimoCommunity.analyticsTracker
            analyticsTracker?.trackEvent(AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName, null)
            startActivity(Intent(context, NetworkErrorHelpActivity::class.java))
        }

        // Swallows clicks so they don't reach the views underneath
        networkErrorView.setOnClickListener { view ->
        }

        // The view fills errorContainer; whether it is visible is left to stateController through
        // findViewForState.
        requireBinding.errorContainer.addView(
            networkErrorView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
    }

    private fun initView() {
        requireBinding.searchRecyclerView.adapter = adapter
        requireBinding.searchView.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                // Returning true consumes the submit; the keyboard search action is handled by the
                // editor listener below instead.
                override fun onQueryTextSubmit(query: String): Boolean = true

                override fun onQueryTextChange(newText: String): Boolean {
                    // Cancelling the pending task keeps a search queued for earlier text from
                    // refilling the list that is cleared here.
                    if (newText.isEmpty()) {
                        debouncer.cancelPendingTask()
                        adapter.updateResults(emptyList(), this@DomoAutocompleteSearchFragment, newText)
                        return false
                    }
                    // The lambda only builds the task for the given text; the view model decides
                    // when it runs.
                    debouncer.scheduleDebouncedTask(newText, 500L) {
                        createDelayedTask(it)
                    }
                    return true
                }
            },
        )
        // Empty text returns false so the default editor action still happens; otherwise it opens
        // the full collection search and consumes the event.
        requireBinding.searchView.editText.setOnEditorActionListener { view, i, keyEvent ->
            if (requireBinding.searchView.text.isEmpty()) {
                return@setOnEditorActionListener false
            }
            onSearchAllClick()
            true
        }
        requireBinding.cancelButton.setOnClickListener {
            findNavController().popBackStack()
        }
    }

    private fun createDelayedTask(query: String): TimerTask = object : TimerTask() {
        override fun run() {
            // TimerTask.run executes on the timer thread, so the search is posted to the UI
            // thread; if the fragment is detached, activity is null and nothing runs.
            activity?.runOnUiThread {
                performSearch(query)
            }
        }
    }

    private fun performSearch(query: String) {
        val ctx = context ?: return
        val pattern = Branchcn.codePattern
        // Only the first match inside the query is used, so text around a code is ignored and the
        // code path replaces autocomplete for that query.
        val code = pattern.find(query)?.value
        if (code != null) {
            val loading = DomoLoadingView.createLoadingDialog(ctx)
            loading.showSafely()
            // The loading dialog is dismissed on both outcomes; a null success result shows
            // nothing.
            Branchcn.codeSearch(ctx, code, success = {
                loading.dismissSafely()
                it ?: return@codeSearch
                val bottomSheet =
                    BranchCommandShareBottomFragment.newInstance(it)
                bottomSheet.show(childFragmentManager, "")
            }, failed = {
                loading.dismissSafely()
            })
        } else {
            debouncer.autoComplete(query, {
                stateController.state = LoadState.NORMAL
                adapter.updateResults(it, this, query)
                lastQuery = query
            }, {
                // If the context is gone, the lambda returns before showing a toast, but the ERROR
                // state is still set.
                stateController.state = LoadState.ERROR
                showToast(
                    context?.getString(R.string.common_error_network) ?: return@autoComplete,
                    ToastBuilder.ToastStyle.ERROR,
                )
            })
        }
    }

    private fun showToast(text: String, style: ToastBuilder.ToastStyle) {
        val context: Context = this.context ?: return
        // Cancelling the previous toast keeps at most one toast from this fragment on screen.
        toast?.cancel()
        toast = ToastBuilder(context)
            .setStyle(style)
            .setText(text)
            .build()
        toast?.show()
    }

    override fun onStateChanged(oldState: LoadState, newState: LoadState) {
    }

    /**
     * Only ERROR has a view of its own; the other states map to no view.
     */
    override fun findViewForState(state: LoadState): View? = when (state) {
        LoadState.NORMAL -> null
        LoadState.EMPTY -> null
        LoadState.LOADING -> null
        LoadState.ERROR -> networkErrorView
    }

    override fun onSearchAllClick() {
        val text = requireBinding.searchView.text
        if (text.isEmpty()) {
            return
        }
        findNavController().navigateToCollectionSearch(text)
    }

    override fun onResultClick(uid: String, type: SearchItemType) {
        when (type) {
            SearchItemType.USER -> {
                // The uid string is converted to an Int for the user dialog, while community
                // detail takes it as a string.
                UserSummaryDialogFragment.newInstance(uid.toInt()).show(childFragmentManager, "")
            }

            SearchItemType.SUBDOMO -> {
                findNavController().navigateToCommunityDetail(uid)
            }

            else -> {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = AutocompleteSearchBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroy() {
        // Disposed here rather than in onDestroyView, matching the view model's fragment-long
        // lifetime.
        debouncer.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Runs before binding is cleared because hideKeyboard reads the search field through
        // requireBinding.
        hideKeyboard()
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        stateController.setDataSource(this)

        // findViewForState returns the lateinit networkErrorView, so it is inflated before
        // applyVisibility asks the switcher to show state views.
        setupNetworkErrorView()
        stateController.applyVisibility()
    }
}
