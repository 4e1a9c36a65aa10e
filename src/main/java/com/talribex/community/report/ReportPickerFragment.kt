/*
 * A bottom-sheet dialog where the user picks a reason to report a target, then sends the report.
 * onCreateDialog inflates the binding and builds a ReportSubmitter from the arguments. It then
 * forces the sheet to full height and wires the error view and the state switcher before it starts
 * loading the subdomo rules. The LoadState set during loading decides, through findViewForState,
 * which overlay covers the list, and rules that load go into the adapter. Picks from the adapter
 * come back through submitReport or onReportContentSelected and are sent by the presenter, which
 * shows a toast and closes the sheet on success.
 */
package com.talribex.community.report

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.DimoCommunity
import com.talribex.community.LoadState
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.R
import com.talribex.community.StateViewSwitcher
import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.CommonReportCreate
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.SubdomoRuleReportCreate
import com.talribex.community.service.model.SubdomoRulesOut
import com.talribex.community.AnalyticsEvent
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.view.clipToRoundedOutline
import app.ui.binding2.ReportPickerFragmentBinding
import platform.DimensionUtils
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener

class ReportPickerFragment : BottomSheetDialogFragment(), StateViewSwitcher.StateDataSource,
    ReportTypeAdapter.ReportTypeListener {

    /**
     * Holds a value only from onCreateDialog until onDestroyView, and binding throws outside that
     * window.
     */
    private var _binding: ReportPickerFragmentBinding? = null
    private val binding get() = _binding!!
    private lateinit var networkErrorView: View
    /**
     * Set at the end of onCreateDialog; the submit callbacks use it to close the sheet after a
     * report succeeds.
     */
    private lateinit var dialog: BottomSheetDialog
    /**
     * Stays null when the sheet container view is not found.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Must be assigned before loadSubdomoRules runs, because that method reads its target type.
     */
    private lateinit var presenter: ReportSubmitter
    private val adapter = ReportTypeAdapter(this)
    private val stateView = StateViewSwitcher()
    /**
     * Kept so showMessage can cancel the previous toast before it shows the next one.
     */
    private var toast: Toast? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Any other dialog type is returned untouched, and no binding or loading is set up for it.
        if (dialog !is BottomSheetDialog) {
            return dialog
        }
        _binding = ReportPickerFragmentBinding.inflate(LayoutInflater.from(context))

        initView()

        DimoCommunity.recommendTracker
            ?.trackEvent(AnalyticsEvent.VIEW_REPORT.eventName, null)

        // A missing or wrongly typed argument falls back to POST.
        val targetType = arguments?.getSerializable(EXTRA_REPORT_TARGET_TYPE) as? ReportTargetType
            ?: ReportTargetType.POST
        val targetId = arguments?.getString(EXTRA_TARGET_ID) ?: ""
        presenter = ReportSubmitter(targetType, targetId)

        dialog.setContentView(binding.root)

        val bottomSheet = dialog.findViewById<View>(
            com.google.android.material.R.id.design_bottom_sheet
        )
        if (bottomSheet != null) {
            // Clearing the default sheet background lets the rounded clip set on the root in
            // initView show at the corners.
            bottomSheet.background = null
            val layoutParams =
                bottomSheet.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // The sheet fills the height of its parent but stays 12dp below the top.
            layoutParams.setMargins(
                0, DimensionUtils.dpToPx(12), 0, 0,
            )
            bottomSheet.layoutParams = layoutParams

            bottomSheetBehavior = dialog.behavior
            val metrics = DisplayMetrics()
            val windowManager = dialog.context.getSystemService(
                Context.WINDOW_SERVICE
            ) as WindowManager
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(metrics)
            // A peek height equal to the screen height means even the collapsed state shows the
            // whole sheet; on a 2400px-tall screen, peekHeight is 2400.
            bottomSheetBehavior?.peekHeight = metrics.heightPixels
            // Because the sheet is not hideable, dragging it down cannot close it; the close
            // button is the way out.
            bottomSheetBehavior?.isHideable = false
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
        binding.closeReportDialogButton.setOnClickListener { view ->
            dismissOnClick(dialog, view)
        }
        // The lateinit field is assigned only after the layout is set up, so the success callbacks
        // can reach it.
        this.dialog = dialog
        // This order matters: the error view must exist before the switcher can ask for it, and
        // the data source must be set before loadSubdomoRules changes the state.
        setupNetworkErrorView()
        stateView.setDataSource(this)
        stateView.applyVisibility()
        loadSubdomoRules()
        return dialog
    }

    private fun loadSubdomoRules() {
        // Rules are fetched only for posts and comments. For other targets, or when no subdomo id
        // was passed, the state never changes here and the adapter gets no rules.
        if (presenter.reportTargetType != ReportTargetType.POST &&
            presenter.reportTargetType != ReportTargetType.COMMENT
        )
            return
        // newInstance can store a null subdomoId, and a null id ends the load here.
        val subdomoId = arguments?.getString(EXTRA_SUBDOMO_ID) ?: return
        stateView.state = LoadState.LOADING
        DomoServiceProvider.domoService()
            .fetchSubdomoRules(subdomoId, true)
            .enqueue(object : DomoBaseApiCallback<DomoResult<SubdomoRulesOut>>() {
                override fun onError(t: Throwable) {
                    stateView.state = LoadState.ERROR
                }

                override fun onSuccess(body: DomoResult<SubdomoRulesOut>) {
                    stateView.state = LoadState.NORMAL
                    // The list is filled only on success; on error the adapter keeps whatever
                    // rules it had.
                    adapter.subdomoRules = body.data
                }
            })
    }

    private fun onEmptyClick(@Suppress("unused") view: View) {
        // Intentionally empty: the error view consumes clicks
    }

    private fun setupNetworkErrorView() {
        networkErrorView = layoutInflater.inflate(
            R.layout.network_error_view,
            binding.errorViewContainerView, false
        )
        networkErrorView.findViewById<View>(R.id.empty_signal_anomaly_button)
            .setDebouncedClickListener {
                // Retry reruns the whole load, which switches the state back to LOADING.
                loadSubdomoRules()
            }
        networkErrorView.findViewById<View>(R.id.travel_to_help)
            .setDebouncedClickListener {
                DimoCommunity.recommendTracker
                    ?.trackEvent(AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName, null)
                val text = Intent(context, NetworkErrorHelpActivity::class.java)
                startActivity(text)
            }
        binding.errorViewContainerView.addView(
            networkErrorView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        networkErrorView.setOnClickListener(::onEmptyClick)
    }

    private fun initView() {
        // A detached fragment leaves the list unconfigured.
        val context = context ?: return
        binding.rootView.clipToRoundedOutline(DimensionUtils.dpToPx(16))
        binding.loadingView.loadingViewSize = DimensionUtils.dpToPx(60.0f)
        binding.recyclerView.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL, false
        )
        binding.recyclerView.adapter = adapter

        binding.recyclerView.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
                ) {
                    // Only the last row gets the extra 60dp bottom offset; with 11 items, position
                    // 10 is padded and positions 0 to 9 are not.
                    if (parent.getChildAdapterPosition(view) == adapter.itemCount - 1) {
                        outRect.bottom = DimensionUtils.dpToPx(60)
                    }
                }
            }
        )
    }

    /**
     * The view parameter only matches the click listener shape.
     */
    private fun dismissOnClick(dialog: BottomSheetDialog, @Suppress("unused") view: View) {
        dialog.dismissSafely()
    }

    private fun showMessage(@StringRes resId: Int, style: ToastBuilder.ToastStyle) {
        // Nothing is shown if the fragment has already been detached.
        val context = context ?: return
        toast?.cancel()
        toast = ToastBuilder(context)
            .setStyle(style)
            .setText(getString(resId))
            .build()
        toast?.show()
    }

    /**
     * The state data source requires this callback, and this fragment does nothing with state
     * changes.
     */
    override fun onStateChanged(old: LoadState, new: LoadState) {
    }

    override fun onReportContentSelected(content: String) {
        // A detached fragment sends nothing.
        context ?: return

        // The chosen rule content is reported against the target id. On success a toast is shown
        // and the sheet closes; on failure the sheet stays open so the user can try again.
        presenter.submit(
            SubdomoRuleReportCreate(presenter.targetId, content),
            success = {
                showMessage(R.string.report_success, ToastBuilder.ToastStyle.NORMAL)
                dialog.dismissSafely()
            },
            failure = {
                showMessage(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
            }
        )
    }

    override fun submitReport(reportType: ReportType) {
        context ?: return

        // The request is built up front but used only in the branch that submits directly.
        CommonReportCreate(presenter.targetId, reportType, null, emptyList()).let { reportCommon ->
            if (reportType == ReportType.OTHER || reportType == ReportType.INFRINGEMENT) {
                ReportDescriptionFragment
                    .newInstance(reportType, presenter.reportTargetType, presenter.targetId)
                    .show(childFragmentManager, "")
            } else {
                presenter.submit(
                    reportCommon,
                    success = {
                        showMessage(R.string.report_success, ToastBuilder.ToastStyle.NORMAL)
                        dialog.dismissSafely()
                    },
                    failure = {
                        showMessage(R.string.common_error_network, ToastBuilder.ToastStyle.ERROR)
                    }
                )
            }
        }
    }

    override fun findViewForState(state: LoadState): View? {
        return when (state) {
            // These states need no overlay, so the switcher leaves the list showing.
            LoadState.NORMAL, LoadState.EMPTY -> null
            // Reads _binding so that a call after onDestroyView returns null instead of throwing.
            LoadState.LOADING -> _binding?.loadingContainerView
            // networkErrorView is lateinit, so setupNetworkErrorView must run before the switcher
            // asks for ERROR.
            LoadState.ERROR -> networkErrorView
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to avoid keeping stale
        // views.
        _binding = null
    }

    enum class OutlineSide {
        TOP,
        BOTTOM,
        ALL;

        /**
         * Builds an outline provider with corners rounded by radius pixels on the chosen side or
         * sides.
         */
        fun createOutline(radius: Int): ViewOutlineProvider {
            return object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // Pushing one edge beyond the view hides the rounding of that edge's corners
                    var bottom = view.height
                    // With height 100 and radius 16, TOP gives the rect 0..116, so only the top
                    // corners fall inside the view. BOTTOM gives -16..100, so only the bottom
                    // corners do. ALL gives 0..100.
                    val top = when (this@OutlineSide) {
                        TOP -> {
                            bottom = view.height + radius
                            0
                        }
                        BOTTOM -> -radius
                        ALL -> 0
                    }
                    outline.setRoundRect(0, top, view.width, bottom, radius.toFloat())
                }
            }
        }
    }

    companion object {

        /**
         * onCreateDialog and loadSubdomoRules read back the arguments stored here; a null
         * subdomoId turns off the rule fetch.
         */
        fun newInstance(
            reportTargetType: ReportTargetType,
            targetId: String,
            subdomoId: String?
        ): ReportPickerFragment {
            val fragment = ReportPickerFragment()
            fragment.arguments = Bundle().also { args ->
                args.putSerializable(EXTRA_REPORT_TARGET_TYPE, reportTargetType)
                args.putString(EXTRA_TARGET_ID, targetId)
                args.putString(EXTRA_SUBDOMO_ID, subdomoId)
            }
            return fragment
        }

        /**
         * These keys are shared by newInstance and the methods that read the arguments back, so a
         * key must match in both places.
         */
        const val EXTRA_REPORT_TARGET_TYPE =
            "extra_report_target_type"
        const val EXTRA_TARGET_ID = "extra_target_id"
        const val EXTRA_SUBDOMO_ID = "extra_subdomo_id"
    }
}
