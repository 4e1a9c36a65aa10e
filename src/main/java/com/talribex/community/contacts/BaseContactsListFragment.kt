/*
 * Shows a paged list of contacts loaded through the subclass's repository, and lets the user
 * follow, unfollow, remove followers and delete friends from it. fetchData asks getPresenter() for
 * a page starting at the adapter's current size, fills or extends ContactsUserListAdapter, and
 * then sets the StateViewSwitcher, which calls back into findViewForState for the view to show.
 * Counts live in a ContactsCountViewModel owned by the parent fragment and are picked by the
 * subclass's type: page loads set them and removals lower them. Network callbacks may arrive after
 * the view is gone, so they check _binding before touching views.
 */
package com.talribex.community.contacts

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels

import app.ui.binding2.ContactsListFragmentBinding

import com.talribex.community.DimoCommunity
import com.talribex.community.LoadState
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.R
import com.talribex.community.StateViewSwitcher
import com.talribex.community.common.BaseFragment
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.service.model.UserFollower
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder

import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

abstract class BaseContactsListFragment<P : ContactsRepository> : BaseFragment(), ContactsUserListAdapter.ContactActionListener, StateViewSwitcher.StateDataSource {

    /**
     * Set only between onCreateView and onDestroyView; binding throws outside that window, so
     * async callbacks test _binding first.
     */
    private var _binding: ContactsListFragmentBinding? = null
    private val binding get() = _binding!!

    /** The list's root, which the subclasses add their empty views to. */
    protected val rootView: ViewGroup get() = binding.root
    /**
     * Inflated and added in onViewCreated; findViewForState returns it for ERROR, so the switcher
     * must not ask for it before then.
     */
    private lateinit var networkErrorView: View

    private val adapter = ContactsUserListAdapter()

    /**
     * Scoped to the parent fragment, so every list fragment under the same parent reads and writes
     * the same counts.
     */
    private val viewModelLazy by viewModels<ContactsCountViewModel>({ requireParentFragment() })

    /**
     * Last toast shown, kept so showToast can cancel it before showing the next one.
     */
    private var toast: Toast? = null

    private val stateManager = StateViewSwitcher()

    override fun onStateChanged(old: LoadState, new: LoadState) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = ContactsListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared so the fragment, which can outlive its view, does not hold the destroyed view
        // hierarchy.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter gets its listener, mode and menu items before it is attached, so the first
        // bind already uses them.
        adapter.configure(this, isFollowMode(), createContactItems())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(ContactsItemDecoration())

        // Must run before setDataSource below, because the switcher can ask findViewForState for
        // networkErrorView, and reading the lateinit before it is set throws.
        addNetworkErrorView()

        // Pull-to-refresh reloads from offset 0; load-more continues from the number of users
        // already held.
        binding.refreshLayout.setOnRefreshListener { fetchData(true) }
        binding.refreshLayout.setOnLoadMoreListener { fetchData(false) }

        stateManager.setDataSource(this)
        stateManager.applyVisibility()

        if (!isViewDestroyed) {
            // The first load counts as user-driven, so an empty list shows the loading view while
            // it runs.
            fetchData(true, true)
        }
    }

    override fun findViewForState(state: LoadState): View? = when (state) {
        LoadState.NORMAL -> null
        // The subclass builds the empty view each time this case is asked for.
        LoadState.EMPTY -> createEmptyView()
        LoadState.ERROR -> networkErrorView
        // Null once the view is destroyed, since it reads _binding directly.
        LoadState.LOADING -> _binding?.loadingView
    }

    protected fun getContentContainer(): ViewGroup = binding.root

    private fun addNetworkErrorView() {
        // Inflated with the container only for layout params; addView below attaches it.
        networkErrorView = layoutInflater.inflate(R.layout.network_error_view, getContentContainer(), false)
        val emptySignalAnomalyButton = networkErrorView.findViewById<View>(R.id.empty_signal_anomaly_button)
        emptySignalAnomalyButton.setDebouncedClickListener {
            // Retry counts as user-driven, so the loading view replaces the error view while the
            // list is still empty.
            fetchData(true, true)
        }
        val travelToHelpView = networkErrorView.findViewById<View>(R.id.travel_to_help)
        travelToHelpView.setDebouncedClickListener {
            DimoCommunity.recommendTracker?.trackEvent("view_network_error_help", null);
            val intent = Intent(context, NetworkErrorHelpActivity::class.java)
            startActivity(intent)
        }

        // The error view covers the list, in both width and height.
        binding.root.addView(networkErrorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * With refresh the request starts at offset 0 and replaces the list; otherwise it starts at
     * adapter.users.size, so with 20 users held it asks from 20 and appends the result. isByUser
     * only decides whether an empty list switches to LOADING first; other loads keep the current
     * state until the result arrives.
     */
    fun fetchData(refresh: Boolean, isByUser: Boolean = false) {

        if (adapter.users.isEmpty() && isByUser) {
            stateManager.state = LoadState.LOADING
        }

        // On failure a toast is shown, and the error view appears only when no users are held, so
        // already loaded users stay visible.
        getPresenter().loadPage(if (refresh) 0 else adapter.users.size, success = { userList, page ->
            if (refresh) {
                adapter.setData(userList)
            } else {
                adapter.appendUsers(userList)
            }

            stateManager.state = if (adapter.users.isEmpty()) LoadState.EMPTY else LoadState.NORMAL

            if (_binding == null) return@loadPage

            if (this is FriendsListFragment) {
                // Adapter and state are updated even if the view is gone; only the steps from here
                // on need the binding. The value passed as page becomes the count chosen by the
                // subclass type.
                getViewModel().followingCount.value = page
            }

            if (this is FollowingFragment) {
                getViewModel().followersCount.value = page
            }

            if (this is EmptyFollowersFragment) {
                getViewModel().friendsCount.value = page
            }

            if (refresh) {
                // A refresh starts over, so a no-more-data flag left by an earlier load-more must
                // be cleared.
                binding.refreshLayout.resetNoMoreData()
            }

            binding.refreshLayout.finishRefresh()

            if (userList.isEmpty() && !adapter.users.isEmpty()) {
                // An empty page after a non-empty list means the end was reached: with 40 users
                // held and 0 returned, load-more is switched off. An empty first page with no
                // users takes finishLoadMore instead.
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                binding.refreshLayout.finishLoadMore()
            }
        }, failure = {
            showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
            stateManager.state = if (adapter.users.isEmpty()) LoadState.ERROR else LoadState.NORMAL

            if (_binding == null) return@loadPage
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
        })

    }

    /**
     * Does nothing once the fragment is detached and context is null; otherwise cancels the
     * previous toast so repeated errors don't queue up.
     */
    protected fun showToast(@StringRes resId: Int, style: ToastBuilder.ToastStyle) {
        val context = context ?: return
        toast?.cancel()
        toast = ToastBuilder(context).setStyle(style).setText(getString(resId)).build()
        toast?.show()
    }

    /**
     * Asks for confirmation first; the loading dialog is built up front but shown only after the
     * positive button, and is dismissed on both outcomes.
     */
    override fun onUserSelected(uid: Int) {

        val context = context ?: return

        val hud = DomoLoadingView.createLoadingDialog(context)

        val dialog = DialogStyleFactory.createBuilder(context)
            .setTitle(R.string.domo_remove_follower_tips_dialog_title)
            .setMessage(R.string.domo_remove_follower_tips_dialog_message)
            .setPositiveButton(R.string.delete_text) { _, _ ->
                hud.showSafely()
                // On success the row is dropped and the matching count lowered through
                // removeUserAt.
                getPresenter().removeFollower(uid, success = {
                    hud.dismissSafely()
                    removeUserAt(uid)
                }, failure = {
                    hud.dismissSafely()
                    showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                })
            }
            .setNegativeButton(R.string.domo_cancel) { _, _ -> }
            .create()

        // Button colours are set on show because AlertDialog creates its buttons then; getButton
        // can return null before that, hence the safe calls.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
                setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.domo_red_dot))
                setTypeface(android.graphics.Typeface.DEFAULT_BOLD, android.graphics.Typeface.NORMAL)
            }
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.apply {
                setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.domo_primary_text_color))
            }
        }
        dialog.showSafely()
    }

    /**
     * Following marks the row's user as followed and redraws that row; unfollowing removes the row
     * from the list.
     */
    override fun onFollowChanged(uid: Int, newFollowState: Boolean) {
        val context = context ?: return

        val hud = DomoLoadingView.createLoadingDialog(context)
        hud.showSafely()

        getPresenter().followUser(uid, newFollowState, success = {

            hud.dismissSafely()

            if (newFollowState) {
                showToast(R.string.domo_follow_success, ToastBuilder.ToastStyle.NORMAL)
                // If the user is no longer in the list, only the toast is shown.
                val user = adapter.users.find { it.uid == uid }

                if (user != null) {
                    (user as? UserFollower)?.followed = true

                    val index = adapter.users.indexOf(user)

                    // Passing a payload lets RecyclerView rebind the row partially instead of
                    // replacing it.
                    adapter.notifyItemChanged(index, Unit)
                }

            } else {
                removeUserAt(uid)

            }
        }, failure = {
            hud.dismissSafely()
            showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
        })
    }

    /**
     * Same confirm-then-remove flow as onUserSelected, but through removeFriend.
     */
    override fun onDeleteFriend(uid: Int) {
        val context = context ?: return
        val hud = DomoLoadingView.createLoadingDialog(context)

        val dialog = DialogStyleFactory.createBuilder(context)
            .setTitle(R.string.domo_remove_friend_tips_dialog_title)
            .setMessage(R.string.domo_remove_friend_tips_dialog_message)
            .setPositiveButton(R.string.delete_text) { _, _ ->
                hud.showSafely()
                getPresenter().removeFriend(uid, success = {
                    hud.dismissSafely()
                    removeUserAt(uid)
                }, failure = {
                    hud.dismissSafely()
                    showToast(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                })
            }
            .setNegativeButton(R.string.domo_cancel) { _, _ -> }
            .create()

        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
                setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.domo_red_dot))
                setTypeface(android.graphics.Typeface.DEFAULT_BOLD, android.graphics.Typeface.NORMAL)
            }
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.apply {
                setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.domo_primary_text_color))
            }
        }
        dialog.showSafely()
    }

    private fun getViewModel() = viewModelLazy

    /**
     * Takes a uid, not a position. Removes the row, sets the state to EMPTY or NORMAL and lowers
     * the count picked by the subclass type, e.g. 5 becomes 4.
     */
    private fun removeUserAt(uid: Int) {
        adapter.removeUser(uid)
        stateManager.state = if (adapter.users.isEmpty()) LoadState.EMPTY else LoadState.NORMAL

        // An unknown count falls back to 0 instead of being decremented
        if (this is FriendsListFragment) {
            getViewModel().followingCount.value = getViewModel().followingCount.value?.minus(1) ?: 0
        }

        if (this is FollowingFragment) {
            getViewModel().followersCount.value = getViewModel().followersCount.value?.minus(1) ?: 0
        }

        if (this is EmptyFollowersFragment) {
            getViewModel().friendsCount.value = getViewModel().friendsCount.value?.minus(1) ?: 0
        }
    }

    /**
     * Source of pages and of the follow, remove and delete calls for this list.
     */
    protected abstract fun getPresenter(): P

    /**
     * Passed to the adapter once, in onViewCreated.
     */
    protected abstract fun isFollowMode(): Boolean

    /**
     * Row menu items, passed to the adapter once, in onViewCreated.
     */
    protected abstract fun createContactItems(): List<ContactMenuType>

    /**
     * Called from findViewForState for the EMPTY state.
     */
    protected abstract fun createEmptyView(): View

}
