/*
 * Base for fragments that list subdomos, where a StateViewSwitcher shows the loading view and a
 * network-error overlay, some of them supplied by subclasses. On view creation it makes itself the
 * switcher's data source and adds the error overlay to the container. It then applies visibility,
 * listens on a local broadcast for join or leave changes and passes them to onSubdomoJoinChanged,
 * and adds bottom spacing to the list. Subclasses provide the views and reload data through
 * refreshList.
 */
package com.talribex.community.discover

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.LoadState
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.R
import com.talribex.community.StateViewSwitcher
import com.talribex.community.service.model.JoinAction
import com.talribex.uikit.ToastBuilder
import sh.tyy.tycore.common.setDebouncedClickListener

abstract class BaseDiscoverSubdomosFragment : Fragment(), StateViewSwitcher.StateDataSource {
    abstract fun refreshList(resetPage: Boolean)
    abstract fun getContainer(): FrameLayout
    abstract fun getRecyclerView(): RecyclerView
    abstract fun getLoadingView(): DiscoverSubdomosLoadingView
    abstract fun isListShown(): Boolean
    abstract fun onSubdomoJoinChanged(subdomoIds: List<String>, joined: Boolean)

    /**
     * After setDataSource, the switcher asks this fragment through findViewForState which view
     * belongs to each LoadState.
     */
    protected val presenter = StateViewSwitcher()
    protected val contentStore = SubdomoRepository()

    /**
     * Stays uninitialized when there is no context or isListShown is false, so findViewForState
     * checks isInitialized before using it.
     */
    private lateinit var networkErrorView: View
    private var toast: Toast? = null

    /**
     * Adds the overlay to getContainer at full size. Its retry button calls refreshList(true); its
     * help button logs an analytics event and opens NetworkErrorHelpActivity.
     */
    private fun inflateNetworkErrorView() {
        val context = context ?: return
        if (!isListShown()) return

        networkErrorView = layoutInflater.inflate(R.layout.network_error_view, getContainer(), false)
        getContainer().addView(networkErrorView, MATCH_PARENT, MATCH_PARENT)
        networkErrorView.findViewById<View>(R.id.empty_signal_anomaly_button).setDebouncedClickListener {
            refreshList(true)
        }
        networkErrorView.findViewById<View>(R.id.travel_to_help).setDebouncedClickListener {
            DimoCommunity.tracker?.trackEvent(AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName, null)
            val intent = Intent(context, NetworkErrorHelpActivity::class.java)
            startActivity(intent)
        }
        // Consume clicks so they do not reach the views underneath
        networkErrorView.setOnClickListener { }
    }

    override fun onStateChanged(old: LoadState, new: LoadState) {
    }

    protected fun showToast(@StringRes res: Int, style: ToastBuilder.ToastStyle) {
        val context = context ?: return

        // Cancelling the previous toast stops quick successive messages from queueing behind one
        // another.
        toast?.cancel()
        toast = ToastBuilder(context).setStyle(style).setText(getString(res)).build()
        toast?.show()
    }

    /**
     * Null means the switcher shows no overlay for that state. ERROR returns the overlay only once
     * it has been inflated, and LOADING returns the subclass loading view only when the list is
     * shown.
     */
    override fun findViewForState(state: LoadState): View? {
        return when (state) {
            LoadState.NORMAL, LoadState.EMPTY -> null
            LoadState.ERROR -> if (::networkErrorView.isInitialized) networkErrorView else null
            LoadState.LOADING -> if (isListShown()) getLoadingView() else null
        }
    }

    /**
     * If the id list is missing, or the action extra is missing or is not a JoinAction, the
     * broadcast is ignored. Otherwise joined is true only for JoinAction.JOIN.
     */
    private val networkErrorReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "cool.domo.user.center.user.subdomos.did.change" -> {
                    val subdomoIds = intent.getStringArrayListExtra("extra_subdomo_id") ?: return
                    val action = intent.getSerializableExtra("extra_subdomo_join_action") as? JoinAction ?: return
                    onSubdomoJoinChanged(subdomoIds, action == JoinAction.JOIN)
                }
            }
        }
    }

    /**
     * Unregisters from the same LocalBroadcastManager used in onViewCreated; this is skipped when
     * no context is attached.
     */
    override fun onDestroy() {
        context?.let {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(networkErrorReceiver)
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The data source must be set and the overlay inflated before applyVisibility, so that
        // findViewForState can already return the overlay.
        presenter.setDataSource(this)
        inflateNetworkErrorView()
        presenter.applyVisibility()

        // Removing any earlier registration first keeps a recreated view from registering the same
        // receiver twice.
        LocalBroadcastManager.getInstance(view.context).unregisterReceiver(networkErrorReceiver)
        LocalBroadcastManager.getInstance(view.context).registerReceiver(networkErrorReceiver, IntentFilter("cool.domo.user.center.user.subdomos.did.change"))

        if (isListShown()) {
            getRecyclerView().addItemDecoration(LastItemSpaceDecoration())
        }
    }
}
