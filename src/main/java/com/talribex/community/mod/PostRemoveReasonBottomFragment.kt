/*
 * Shows a bottom sheet where a moderator picks a removal reason for one or more posts, then
 * submits the removal. newInstance puts the community id and post ids into the arguments.
 * onCreateDialog inflates the binding, builds the error view, and calls initView; initView reads
 * the arguments and starts loadRules. The StateViewSwitcher asks findViewForState which overlay to
 * show for loading and error. Choosing a reason either opens a description fragment or submits a
 * REMOVED status and broadcasts PostProcessedEvent. The binding is cleared when the view is
 * destroyed, so asynchronous callbacks check it before use.
 */
package com.talribex.community.mod

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.DimoCommunity
import com.talribex.community.AnalyticsEvent
import com.talribex.community.LoadState
import com.talribex.community.NetworkErrorHelpActivity
import com.talribex.community.R
import com.talribex.community.StateViewSwitcher
import com.talribex.community.common.createNetworkErrorToast
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.managerCenter.RemoveReasonPickerItemData
import com.talribex.community.managerCenter.RemoveReasonPickerView
import com.talribex.community.service.model.ModPostStatusIn
import com.talribex.community.service.model.ModProcessStatusUpdate
import com.talribex.community.service.model.ModRemoveReasonType
import com.talribex.community.usercenter.HelpUrls
import com.talribex.community.web.DomoWebActivity
import com.talribex.uikit.ToastBuilder
import com.jeremyliao.liveeventbus.LiveEventBus
import app.ui.binding2.DomoModRemoveReasonPickerDialogBinding
import platform.DimensionUtils
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import events.PostProcessedEvent

class PostRemoveReasonBottomFragment : BottomSheetDialogFragment(), RemoveReasonPickerView.Listener,
    StateViewSwitcher.StateDataSource {
    companion object {
        private const val EXTRA_SUBDOMO_ID = "extra_subdomo_id"
        private const val EXTRA_POST_IDS = "extra_post_ids"

        /**
         * A null subdomoId is allowed; loadRules then returns early, so no rules are ever fetched
         * and the picker stays on its empty list.
         */
        fun newInstance(
            subdomoId: String?,
            postIds: ArrayList<String>
        ): PostRemoveReasonBottomFragment {
            return PostRemoveReasonBottomFragment().apply {
                arguments = Bundle().apply {
                    putString(EXTRA_SUBDOMO_ID, subdomoId)
                    putStringArrayList(EXTRA_POST_IDS, postIds)
                }
            }
        }
    }

    /**
     * Set in onCreateDialog and cleared in onDestroyView; requireBinding throws if it is read
     * while this is null.
     */
    private var binding: DomoModRemoveReasonPickerDialogBinding? = null
    private val requireBinding: DomoModRemoveReasonPickerDialogBinding
        get() = binding!!
    private var subdomoId: String? = null
    private lateinit var networkErrorView: View
    private val repository = ModActionRepository()
    /**
     * Holds a copy of the argument list; it stays empty when the argument is absent.
     */
    private var postIds: List<String> = emptyList()
    private val loadingStateManager = StateViewSwitcher()

    override fun onStateChanged(old: LoadState, new: LoadState) {}

    /**
     * NORMAL and EMPTY have no overlay, so the picker itself stays visible; networkErrorView must
     * already be inflated before an ERROR state is applied.
     */
    override fun findViewForState(state: LoadState): View? {
        return when (state) {
            LoadState.NORMAL -> null
            LoadState.ERROR -> networkErrorView
            LoadState.LOADING -> binding?.loadingContainer
            LoadState.EMPTY -> null
        }
    }

    /**
     * The binding and content are set up only for a BottomSheetDialog; any other dialog is
     * returned as the superclass built it.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog is BottomSheetDialog) {
            binding =
                DomoModRemoveReasonPickerDialogBinding.inflate(LayoutInflater.from(context))

            setupNetworkErrorView()
            initView()

            loadingStateManager.setDataSource(this)
            loadingStateManager.applyVisibility()

            dialog.setContentView(requireBinding.root)

            // Removing the sheet container's background lets the root's rounded outline show, and
            // WRAP_CONTENT sizes the sheet to its content.
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
                background = null
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams = params

                val displayMetrics = DisplayMetrics()

                dialog.context.getSystemService(Context.WINDOW_SERVICE)
                    .let { it as WindowManager }
                    .run { defaultDisplay }
                    .run { getMetrics(displayMetrics) }

                // With the peek height at the full screen height, fit-to-contents, and the
                // EXPANDED state, the sheet opens showing all its content instead of a partial
                // peek.
                dialog.behavior.peekHeight = displayMetrics.heightPixels
                dialog.behavior.isFitToContents = true
                dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    private fun loadRules() {
        // Without a community id, the load state is left unchanged.
        val subdomoId = subdomoId ?: return

        loadingStateManager.state = LoadState.LOADING
        repository.fetchSubdomoRules(subdomoId, { rules ->
            loadingStateManager.state = LoadState.NORMAL
            // The response can arrive after onDestroyView; a null binding means the result is
            // dropped.
            val binding = binding ?: return@fetchSubdomoRules
            // The trailing lambda dismisses the whole sheet, and this fragment receives the picks
            // through onReasonSelected.
            binding.removeReasonPicker.showReasons(rules.rules, this) {
                dialog?.dismissSafely()
            }
        }, {
            loadingStateManager.state = LoadState.ERROR
        })
    }

    private fun initView() {
        subdomoId = arguments?.getString(EXTRA_SUBDOMO_ID)
        postIds = arguments?.getStringArrayList(EXTRA_POST_IDS)?.toList() ?: emptyList()

        // Extending the outline below the view rounds only the top corners.
        requireBinding.root.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                with(view) {
                    // For example, with a radius R the rectangle ends at height + R, so its
                    // rounded bottom corners fall outside the view and are clipped off.
                    DimensionUtils.dpInt(28).let { radius ->
                        outline.setRoundRect(0, 0, width, height + radius, radius.toFloat())
                    }
                }
            }
        }
        // Without clipping, the children would draw over the rounded corners.
        requireBinding.root.clipToOutline = true

        requireBinding.removeReasonHelpButton.setDebouncedClickListener {
            context?.let { ctx ->
                ctx.startActivity(
                    DomoWebActivity.factory.createIntent(
                        ctx,
                        HelpUrls.removalReasonUrl.toString()
                    )
                )
            }
        }
        if (DimoCommunity.isHelpButtonHidden()) {
            requireBinding.removeReasonHelpButton.visibility = View.GONE
        }
        requireBinding.collapsedArrowButton.setOnClickListener {
            this.dialog?.dismissSafely()
        }
        requireBinding.loadingView.loadingViewSize = DimensionUtils.dp(60f)
        // An empty click listener makes the overlay consume taps, so the picker underneath can't
        // be used while the rules are loading.
        requireBinding.loadingContainer.setOnClickListener {}
        // The picker starts with no reasons and is filled once loadRules succeeds.
        requireBinding.removeReasonPicker.showReasons(emptyList(), this) {
            dialog?.dismissSafely()
        }
        loadRules()
    }

    /**
     * OTHER hands all post ids to a description fragment, with no emptiness check. Any other
     * reason needs at least one post id. It submits REMOVED with the reason's raw type and id
     * behind a blocking loading dialog.
     */
    override fun onReasonSelected(reasonData: RemoveReasonPickerItemData) {
        val context = context ?: return

        if (reasonData.removeReasonType == ModRemoveReasonType.OTHER) {
            PostRemoveReasonDescriptionFragment.newInstance(ArrayList(postIds))
                .show(childFragmentManager, "")
        } else {
            if (postIds.isEmpty()) return
            val loadingDialog = DomoLoadingView.createLoadingDialog(context)
            loadingDialog.showSafely()

            repository.submitModStatus(
                ModPostStatusIn(
                    postIds,
                    ModProcessStatusUpdate.REMOVED,
                    reasonData.removeReasonType.raw,
                    reasonData.reasonId,
                    null
                ),
                success = {
                    loadingDialog.dismissSafely()
                    LiveEventBus.get(PostProcessedEvent::class.java).post(
                        PostProcessedEvent(
                            postIds,
                            reasonData.removeReasonType,
                            reasonData.reasonText
                        )
                    )
                    dialog?.dismissSafely()
                },
                failure = {
                    loadingDialog.dismissSafely()
                    this.context?.let {
                        // On failure the sheet stays open, so the moderator can pick again.
                        ToastBuilder.createNetworkErrorToast(it).show()
                    }
                }
            )
        }
    }

    /**
     * The error view is inflated without attaching, then added to the container. Its retry button
     * reruns loadRules. Its help button logs an analytics event when a tracker exists and opens
     * the network-error help screen.
     */
    private fun setupNetworkErrorView() {
        networkErrorView = layoutInflater.inflate(
            R.layout.network_error_view,
            requireBinding.errorViewContainer, false
        ).also { view ->
            val anomalyButton =
                view.findViewById<View>(R.id.empty_signal_anomaly_button)
            anomalyButton.setDebouncedClickListener {
                loadRules()
            }

            val travelToHelp =
                view.findViewById<View>(R.id.travel_to_help)
            travelToHelp.setDebouncedClickListener {
                val help = DimoCommunity.getRecommendTracker()
                help?.trackEvent(AnalyticsEvent.VIEW_NETWORK_ERROR_HELP.eventName, null)
                val helpIntent = Intent(context, NetworkErrorHelpActivity::class.java)
                startActivity(helpIntent)
            }
        }
        // -1 is MATCH_PARENT, so the error view fills the container in both directions.
        requireBinding.errorViewContainer.addView(networkErrorView, -1, -1)
        // The empty listener keeps taps on the error overlay from reaching views below it.
        networkErrorView.setOnClickListener {}
    }

    override fun onDestroyView() {
        // Cleared before super, so late repository callbacks find a null binding and skip their UI
        // work.
        binding = null
        super.onDestroyView()
    }
}
