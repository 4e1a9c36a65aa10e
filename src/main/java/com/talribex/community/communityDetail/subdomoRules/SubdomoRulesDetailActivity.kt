/*
 * Shows the rule list of one subdomo in an activity opened through createIntent with the subdomo
 * id and name. onCreate sets up the views and starts fetching the rules with the current user's
 * token. It then builds the error and empty views and hands them to a StateViewSwitcher, which
 * asks findViewForState which view to show for each LoadState. The fetch callback moves the
 * switcher to EMPTY, NORMAL or ERROR and passes the rules to SubdomoRulesDetailAdapter, and the
 * error view's retry button repeats the fetch. The back button and the acknowledge text both close
 * the activity.
 */
package com.talribex.community.communityDetail.subdomoRules

import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.EmptyNotJoinCommunityBinding
import app.ui.binding2.NetworkErrorViewBinding
import app.ui.binding2.SubdomoRulesDetailActivityBinding
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.LoadState
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.R
import com.talribex.community.StateViewSwitcher
import com.talribex.community.common.withDPrefix
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.SubdomoRulesOut
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.view.clipToBoundsOutline
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

@StabilityInferred(parameters = 0)
class SubdomoRulesDetailActivity : AppCompatActivity(), StateViewSwitcher.StateDataSource {

    companion object {

        const val COMPOSE_STABILITY_BITS: Int = 8

        private const val EXTRA_SUBDOMO_ID = "extra_subdomo_id"
        private const val EXTRA_SUBDOMO_NAME = "extra_subdomo_name"

        /**
         * initView reads both extras. The id is required before loadRules will fetch anything,
         * while the name only sets the header text through withDPrefix.
         */
        fun createIntent(
            context: Context,
            subdomoId: String,
            subdomoName: String,
        ): Intent = Intent(context, SubdomoRulesDetailActivity::class.java).apply {
            putExtra(EXTRA_SUBDOMO_ID, subdomoId)
            putExtra(EXTRA_SUBDOMO_NAME, subdomoName)
        }
    }

    private lateinit var binding: SubdomoRulesDetailActivityBinding
    /**
     * Stays null when the intent carries no id extra, and in that case loadRules returns without
     * requesting anything.
     */
    private var subdomoId: String? = null
    private lateinit var networkErrorView: View
    private lateinit var emptyView: View
    private val adapter: SubdomoRulesDetailAdapter = SubdomoRulesDetailAdapter()
    private val stateViewSwitcher = StateViewSwitcher()

    /**
     * Returns without touching the switcher state when the id, user or token is missing. Otherwise
     * it sets LOADING before enqueueing, so the loading container shows until one of the callbacks
     * replaces the state.
     */
    private fun loadRules() {
        val localSubdomoId = subdomoId ?: return
        val user = UserCenter.instance.user ?: return
        val httpToken = user.token ?: return
        stateViewSwitcher.state = LoadState.LOADING
        DomoServiceProvider.instance.domoService(httpToken).fetchSubdomoRules(
            localSubdomoId,
        ).enqueue(object : DomoBaseApiCallback<DomoResult<SubdomoRulesOut>>() {
            override fun onSuccess(body: DomoResult<SubdomoRulesOut>) {
                val rules = body.data.rules
                // An empty list switches to emptyView rather than showing a blank list, although
                // the adapter still receives the empty list.
                stateViewSwitcher.state = if (rules.isEmpty()) LoadState.EMPTY else LoadState.NORMAL
                adapter.setData(rules)
            }

            override fun onError(t: Throwable) {
                stateViewSwitcher.state = LoadState.ERROR
            }
        })
    }

    /**
     * Both views are inflated without attaching and then added at full size to the same container,
     * where they sit on top of each other. Which one shows depends on the switcher through
     * findViewForState.
     */
    private fun initStateViews() {
        val layoutInflater = LayoutInflater.from(this)

        val networkErrorViewBinding = NetworkErrorViewBinding.inflate(layoutInflater, binding.errorViewContainer, false)
        networkErrorView = networkErrorViewBinding.root

        networkErrorViewBinding.root.setOnClickListener { onNetworkErrorClick(it) }
        // Retry calls loadRules again, which sets LOADING and lets the new callback decide the
        // next state.
        networkErrorViewBinding.emptySignalAnomalyButton.setDebouncedClickListener {
            loadRules()
        }
        networkErrorViewBinding.root.setBackgroundColor(ContextCompat.getColor(this, R.color.domo_background))
        networkErrorViewBinding.travelToHelp.setDebouncedClickListener {
            DimoCommunity.recommendTracker?.trackEvent(AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName, null)
            startActivity(Intent(this, NetworkErrorHelpActivity::class.java))
        }
        binding.errorViewContainer.addView(
            networkErrorView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )


        val emptyViewBinding = EmptyNotJoinCommunityBinding.inflate(layoutInflater, binding.errorViewContainer, false)
        emptyView = emptyViewBinding.root
        // The "not joined" empty layout is reused for an empty rule list by hiding its join button
        // and replacing its text.
        emptyViewBinding.joinCommunityButton.visibility = View.GONE
        emptyViewBinding.emptyText.text = getString(R.string.subdomo_rules_empty)
        binding.errorViewContainer.addView(
            emptyView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    private fun onNetworkErrorClick(view: View?) {
        // Intentionally empty; the listener makes the error view consume clicks.
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onKnowTextClicked(view: View?) {
        finish()
    }

    /**
     * Needs binding to be set first. It also copies the id extra into subdomoId, which is why
     * onCreate calls it before loadRules.
     */
    private fun initView() {
        binding.knowTextView.clipToBoundsOutline()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is true while more content lies below the visible area,
                // so the separator shows only until the list reaches its bottom.
                if (binding.recyclerView.canScrollVertically(1)) {
                    binding.separatorView.visibility = View.VISIBLE
                } else {
                    binding.separatorView.visibility = View.INVISIBLE
                }
            }
        })


        // 设置列表最底部空白空间
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // 只对最后一个item进行设置
                if (parent.getChildAdapterPosition(view) == adapter.itemCount - 1) {
                    outRect.bottom = DimensionUtils.dpToPx(60)
                }
            }

        })

        binding.backButton.setOnClickListener(::onBackClicked)
        binding.knowTextView.setOnClickListener(::onKnowTextClicked)

        intent?.getStringExtra(EXTRA_SUBDOMO_ID)?.let {
            subdomoId = it
        }
        intent?.getStringExtra(EXTRA_SUBDOMO_NAME)?.let {
            binding.subdomoNameTextView.text = it.withDPrefix()
        }
        binding.loadingView.loadingViewSize = DimensionUtils.dpToPx(60)
        binding.loadingView.foregroundColor = ContextCompat.getColor(this, com.talribex.uikit.R.color.dimo_logo)
        val radius  = DimensionUtils.dpToPx(16)
        // The list is clipped to the outline from RoundedOutlineProvider, which rounds only its
        // top corners.
        binding.recyclerView.outlineProvider = RoundedOutlineProvider(radius)
        binding.recyclerView.clipToOutline = true
    }

    override fun onStateChanged(
        oldState: LoadState,
        newState: LoadState,
    ) {

    }

    /**
     * NORMAL returns null, so no state view covers the list. The other states map to the views
     * built in initStateViews or to the layout's loading container.
     */
    override fun findViewForState(state: LoadState): View? = when (state) {
        LoadState.NORMAL -> null
        LoadState.EMPTY -> emptyView
        LoadState.ERROR -> networkErrorView
        LoadState.LOADING -> binding.loadingContainer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setStatusBarColor(this, R.color.subdomo_rules_detail_activity_bg)
        // Light status-bar icons are only requested on API 23 (M) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DimensionUtils.setLightStatusBar(this, true)
        }
        binding = SubdomoRulesDetailActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        loadRules()

        // setDataSource comes after initStateViews, so emptyView and networkErrorView exist before
        // the switcher can ask for them. applyVisibility then shows the view for the state that
        // loadRules may already have set.
        initStateViews()
        stateViewSwitcher.setDataSource(this)
        stateViewSwitcher.applyVisibility()
    }

    private class RoundedOutlineProvider(private val radius: Int) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val width = view.width
            val height = view.height
            // The rectangle reaches radius pixels below the view, so the bottom corners fall
            // outside the clipped area. For example, a 400px-tall view with a radius of 40px gets
            // a rectangle from 0 to 440, and only the top corners show as rounded.
            outline.setRoundRect(0, 0, width, height + radius, radius.toFloat())
        }
    }
}
