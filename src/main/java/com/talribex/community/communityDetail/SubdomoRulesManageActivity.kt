/*
 * Shows and manages the rule list of one subdomo, whose id arrives as an intent extra. onCreate
 * wires the list adapter, fetches the rules with the signed-in user's token and builds the empty
 * and network-error views that StateViewSwitcher shows over the list. A successful fetch goes into
 * the view model, whose observer fills the adapter and picks NORMAL or EMPTY, while a failed fetch
 * picks ERROR. Adapter callbacks open an editor fragment for a new or existing rule, or a bottom
 * sheet.
 */
package com.talribex.community.communityDetail

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.EmptySubdomoRulesBinding
import app.ui.binding2.NetworkErrorViewBinding
import app.ui.binding2.SubdomoRulesManageActivityBinding
import com.talribex.community.AnalyticsEvent
import com.talribex.community.DimoCommunity
import com.talribex.community.DomoBaseActivity
import com.talribex.community.LoadState
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.R
import com.talribex.community.StateViewSwitcher
import com.talribex.community.custom.TitleMessageView
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.SubdomoRuleCreate
import com.talribex.community.service.model.SubdomoRulesOut
import com.talribex.community.usercenter.HelpUrls
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.web.DomoWebActivity
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.view.clipToBoundsOutline
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils
import sh.tyy.tycore.common.DialogHelper
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely

/**
 * Acts as the data source for its own StateViewSwitcher and as the listener for the rule adapter's
 * taps.
 */
class SubdomoRulesManageActivity :
    DomoBaseActivity(),
    StateViewSwitcher.StateDataSource,
    SubdomoRulesAdapter.SubdomoRulesListener {

    /**
     * The adapter holds this activity as its listener, so taps on rows come back to onRuleClick,
     * onExpandClick and onCollapseClick.
     */
    private val ruleAdapter = SubdomoRulesAdapter(this)

    private val stateController = StateViewSwitcher()

    private lateinit var binding: SubdomoRulesManageActivityBinding

    private lateinit var networkErrorView: View

    private lateinit var emptyView: View

    /**
     * Stays null when the intent carries no id, and then loading and every tap handler return
     * early without doing anything.
     */
    private var subdomoId: String? = null

    private val viewModel: SubdomoRulesViewModel by viewModels()

    /**
     * Kept so that showMessage can cancel the toast still on screen before showing the next one.
     */
    private var currentToast: Toast? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DimensionUtils.setWindowBackground(this, R.color.domo_window_background_color)

        binding = SubdomoRulesManageActivityBinding.inflate(layoutInflater)

        setupToolbar(binding.toolBar)

        setContentView(binding.root)

        binding.recyclerView.adapter = ruleAdapter

        binding.recyclerView.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val position = parent.getChildAdapterPosition(view)
                    // Only the last row gets the 60dp bottom gap; with 5 rules, position 4 matches
                    // itemCount - 1 and is padded, while positions 0 to 3 keep no extra offset.
                    if (position == ruleAdapter.itemCount - 1) {
                        outRect.bottom = DimensionUtils.dpToPx(60)
                    }
                }
            }
        )

        // Read before loadRules, which needs the id to build the request.
        subdomoId = intent.getStringExtra(EXTRA_SUBDOMO_ID)

        loadRules()

        setupEmptyAndErrorViews()

        stateController.setDataSource(this)
        stateController.applyVisibility()

        binding.loadingView.loadingViewSize = DimensionUtils.dpToPx(60)

        // A null list clears the adapter but leaves the state NORMAL; only a non-null empty list
        // switches to EMPTY, and any non-empty list switches back to NORMAL.
        viewModel.rules.observe(this) {
            ruleAdapter.setData(it ?: emptyList())
            stateController.state =
                if (it != null && it.isEmpty()) LoadState.EMPTY
                else LoadState.NORMAL
        }

        binding.helpButton.setDebouncedClickListener {
            val url = HelpUrls.communityRulesUrl.toString()
            startActivity(DomoWebActivity.createIntent(this, url))
        }
        // The click listener is set first, so hiding the button here only changes its visibility.
        if (DimoCommunity.isHelpButtonHidden()) {
            binding.helpButton.visibility = View.GONE
        }
    }

    /**
     * Nothing needs to happen on a state change; the switcher handles showing the views.
     */
    override fun onStateChanged(old: LoadState, new: LoadState) {}

    override fun findViewForState(state: LoadState): View? =
        when (state) {
            // NORMAL returns no view, so no overlay is shown and the list itself is what remains
            // visible.
            LoadState.NORMAL -> null
            LoadState.LOADING -> binding.loadingContainer
            LoadState.EMPTY -> emptyView
            LoadState.ERROR -> networkErrorView
        }

    private fun loadRules() {
        // Without an id or a logged-in user's token, the fetch is skipped and the state is left as
        // it was.
        val subdomoId = this.subdomoId ?: return
        val token = UserCenter.instance.user?.token ?: return

        stateController.state = LoadState.LOADING

        DomoServiceProvider.domoService(token).fetchSubdomoRules(subdomoId)
            .enqueue(
                object : DomoBaseApiCallback<DomoResult<SubdomoRulesOut>>() {
                    override fun onSuccess(body: DomoResult<SubdomoRulesOut>) {
                        // The state is not set here; the view model observer decides NORMAL or
                        // EMPTY from the list.
                        val rules = body.data.rules
                        viewModel.setRules(rules)
                    }

                    override fun onError(t: Throwable) {
                        // The retry button on the network error view calls loadRules again, which
                        // first sets the state back to LOADING.
                        showMessage(getString(R.string.common_error_network), ToastBuilder.ToastStyle.ERROR)
                        stateController.state = LoadState.ERROR
                    }
                }
            )
    }

    override fun onRuleClick(id: String) {
        val subdomoId = subdomoId ?: return
        // The rule is looked up in the adapter's current list, so an id no longer in that list is
        // ignored.
        val rule = ruleAdapter.rules.firstOrNull { it.id == id } ?: return

        // Copies the existing rule's fields so the editor opens filled in; passing the rule id
        // with this data lets the editor edit rather than create.
        val createData = SubdomoRuleCreate(
            subdomoId,
            rule.title,
            rule.description,
            rule.reportingAllowed,
            rule.reasonForReporting
        )
        SubdomoRuleEditorFragment.newInstance(subdomoId, id, createData)
            .show(supportFragmentManager, "")
    }

    override fun onExpandClick() {
        val subdomoId = this.subdomoId ?: return

        // A subdomo can hold at most 15 rules.
        if (ruleAdapter.rules.size >= 15) {
            showRulesLimitDialog()
            return
        }

        // Null rule id and null data open the editor for a brand-new rule.
        SubdomoRuleEditorFragment.newInstance(subdomoId, null, null)
            .show(supportFragmentManager, "")
    }

    override fun onCollapseClick() {
        val subdomoId = this.subdomoId ?: return
        SubdomoRulesManageBottomFragment.newInstance(subdomoId).show(supportFragmentManager, "")
    }
    /**
     * Both views are inflated into errorViewContainer without being attached, then added at full
     * size; the lateinit fields are assigned here, so this must run before the switcher asks
     * findViewForState for EMPTY or ERROR.
     */
    private fun setupEmptyAndErrorViews() {
        binding.errorViewContainer.let {
            val networkError = NetworkErrorViewBinding.inflate(
                LayoutInflater.from(this), it, false
            ).also { l ->
                l.emptySignalAnomalyButton.setDebouncedClickListener {
                    loadRules()
                }
                l.travelToHelp.setDebouncedClickListener {
                    DimoCommunity.recommendTracker?.trackEvent(
                        AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName,
                        null
                    )
                    startActivity(
                        Intent(
                            this@SubdomoRulesManageActivity, NetworkErrorHelpActivity::class.java
                        )
                    )
                }
            }.root
            it.addView(networkError, MATCH_PARENT, MATCH_PARENT)
            networkErrorView = networkError
        }
        binding.errorViewContainer.let {
            val emptyRules = EmptySubdomoRulesBinding.inflate(
                LayoutInflater.from(this), it, false
            ).also { l ->
                l.containerView.clipToRoundedOutline(DimensionUtils.dpToPx(16))
                l.createButton.clipToBoundsOutline()
                l.createButton.setDebouncedClickListener {
                    subdomoId?.let { id ->
                        SubdomoRuleEditorFragment.newInstance(id, null, null)
                            .show(supportFragmentManager, "")
                    }
                }
            }.root
            it.addView(emptyRules, MATCH_PARENT, MATCH_PARENT)
            emptyView = emptyRules
            // Consume taps so they don't reach the views underneath.
            emptyView.setOnClickListener {}
        }
        // The network error view also swallows taps, like the empty view, so the list under it
        // cannot be touched.
        networkErrorView.setOnClickListener {}
    }

    private fun showRulesLimitDialog() {
        val messageView = TitleMessageView(this)
        messageView.title = getString(R.string.tips_rules_over_limit_dialog_title)
        messageView.message = (
            getString(R.string.tips_rules_over_limit_dialog_message)
        )
        messageView.confirmButton.text = getString(R.string.i_know)
        messageView.confirmButton.setTextColor(
            ContextCompat.getColor(this, R.color.domo_static_green)
        )
        // The dialog holds the custom view, and the confirm button only closes it.
        val dialog = DialogHelper.createTransparentDialog(this, messageView)
        messageView.confirmButton.setOnClickListener {
            dialog.dismissSafely()
        }
        dialog.showSafely()
    }

    private fun showMessage(msg: String, style: ToastBuilder.ToastStyle) {
        // Cancelling first stops repeated errors from stacking up queued toasts.
        currentToast?.cancel()
        currentToast = ToastBuilder(this@SubdomoRulesManageActivity).setStyle(style)
            .setText(msg)
            .build()
        currentToast?.show()
    }

    companion object {
        private const val EXTRA_SUBDOMO_ID = "extra_subdomo_id"

        /**
         * Callers should start the activity through this intent, since it stores the id under the
         * key that onCreate reads.
         */
        fun newIntent(context: Context, subdomoId: String) =
            Intent(context, SubdomoRulesManageActivity::class.java).apply {
                putExtra(EXTRA_SUBDOMO_ID, subdomoId)
            }
    }
}
