package com.talribex.community.notification

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.binding2.NetworkErrorViewBinding
import com.talribex.community.LoadState
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.StateViewSwitcher
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import sh.tyy.tycore.common.setDebouncedClickListener

/**
 * Base of the notification sub-pages (comments, votes): a pull-to-refresh list that loads page by
 * page, with loading and network-error states.
 */
abstract class BaseRefreshFragment : Fragment(), StateViewSwitcher.StateDataSource {

    /** The page's load state; start() shows the views of the current state. */
    inner class StateController {
        private val switcher = StateViewSwitcher()

        fun start() {
            switcher.setDataSource(this@BaseRefreshFragment)
            switcher.applyVisibility()
        }

        fun changeState(state: LoadState) {
            switcher.state = state
        }
    }

    val stateController = StateController()

    abstract fun hasData(): Boolean

    abstract fun onLoadStateChanged(old: LoadState, new: LoadState)

    abstract fun getRefreshLayout(): SmartRefreshLayout?

    /** Loads the first page when isRefresh, else the page after those held. */
    abstract fun reload(isRefresh: Boolean)

    override fun onStateChanged(oldState: LoadState, newState: LoadState) {
        onLoadStateChanged(oldState, newState)
    }

    /** Retry reloads the first page; the help link opens the network help page. */
    protected fun bindErrorView(errorView: NetworkErrorViewBinding) {
        errorView.emptySignalAnomalyButton.setDebouncedClickListener { reload(true) }
        errorView.travelToHelp.setDebouncedClickListener { view: View ->
            startActivity(Intent(view.context, NetworkErrorHelpActivity::class.java))
        }
    }

    /**
     * Ends the refresh or load-more that asked for a page. A failure with nothing listed shows the
     * error state.
     */
    fun onPageLoaded(isRefresh: Boolean, success: Boolean, isEmptyList: Boolean, noMore: Boolean) {
        val refreshLayout = getRefreshLayout() ?: return
        if (isRefresh) refreshLayout.finishRefresh(success) else refreshLayout.finishLoadMore(success)
        if (success && noMore) refreshLayout.finishLoadMoreWithNoMoreData()
        stateController.changeState(if (!success && isEmptyList) LoadState.ERROR else LoadState.NORMAL)
    }
}
