/*
 * Shows a bottom sheet where a moderator types a free-text reason and removes a list of posts with
 * it. newInstance stores the post IDs in the arguments, and onCreateDialog inflates the binding
 * and runs initView, which reads those IDs, shapes the sheet and wires the buttons. Confirming
 * validates the text, then removePosts submits the REMOVED status through ModActionRepository. On
 * success it broadcasts a PostProcessedEvent and closes this sheet and a parent bottom sheet.
 */
package com.talribex.community.mod

import android.app.Dialog
import android.content.Context
import android.graphics.Outline
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.R
import com.talribex.community.common.createNetworkErrorToast
import com.talribex.community.createcommunity.DomoCountingEditTextView
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.service.model.ModPostStatusIn
import com.talribex.community.service.model.ModProcessStatusUpdate
import com.talribex.community.service.model.ModRemoveReasonType
import com.talribex.community.usercenter.HelpUrls
import com.talribex.community.DimoCommunity
import com.talribex.community.ValidationLimits
import com.talribex.community.web.DomoWebActivity
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.view.clipToBoundsOutline
import com.jeremyliao.liveeventbus.LiveEventBus
import platform.DimensionUtils
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.common.showSafely
import app.ui.binding2.PostRemoveReasonDescriptionFragmentBinding
import events.PostProcessedEvent

@StabilityInferred(parameters = 0)
class PostRemoveReasonDescriptionFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateDialog only when the dialog is a BottomSheetDialog; until then requireBinding
     * throws.
     */
    private var binding: PostRemoveReasonDescriptionFragmentBinding? = null

    /**
     * Stays empty until initView copies the IDs from the arguments, and removePosts does nothing
     * while it is empty.
     */
    private var postIds: List<String> = emptyList()

    private val requireBinding: PostRemoveReasonDescriptionFragmentBinding
        get() = binding!!

    private val modRepository = ModActionRepository()

    private var currentToast: Toast? = null

    /**
     * Returns silently with no request when postIds is empty or the context is gone. The reason
     * type is always OTHER with no reasonId, and the typed text becomes the reason.
     */
    private fun removePosts() {
        val modRepository = this.modRepository
        if (postIds.isEmpty()) {
            return
        }
        val context = context ?: return
        // The loading dialog is dismissed in each callback, whichever one the repository calls.
        val loadingDialog = DomoLoadingView.createDialog(context)
        loadingDialog.showSafely()
        modRepository.submitModStatus(
            ModPostStatusIn(
                posts = postIds,
                status = ModProcessStatusUpdate.REMOVED,
                reasonType = ModRemoveReasonType.OTHER.raw,
                reasonId = null,
                reasonText = requireBinding.editTextView.text.toString()
            ),
            {
                loadingDialog.dismissSafely()
                // The edit text is read again here, so the event carries the text as it is when
                // the response arrives, with the same post IDs that were submitted.
                LiveEventBus.get(PostProcessedEvent::class.java)
                    .post(
                        PostProcessedEvent(
                            postIds = postIds,
                            reason = ModRemoveReasonType.OTHER,
                            comment = requireBinding.editTextView.text.toString()
                        )
                    )
                // The parent sheet is closed before this one, so neither stays open after a
                // successful removal.
                dismissParentDialog()
                dialog?.dismissSafely()
            },
            {
                loadingDialog.dismissSafely()
                // The fragment may have lost its context while the request ran, so the error toast
                // is shown only if one is still available.
                val context = this.context
                if (context != null) {
                    ToastBuilder.createNetworkErrorToast(context).show()
                }
            }
        )
    }

    /**
     * Dismisses the dialog of the parent bottom sheet, if it is still attached.
     */
    private fun dismissParentDialog() {
        val parentFragment = parentFragment
        if (parentFragment is BottomSheetDialogFragment && parentFragment.isDetached.not()) {
            parentFragment.dialog?.dismissSafely()
            return
        }
    }

    private fun showMessage(@StringRes message: Int, style: ToastBuilder.ToastStyle) {
        val context = context ?: return
        // Cancelling the previous toast keeps repeated validation errors from piling up; build may
        // yield null, in which case nothing is shown.
        currentToast?.cancel()
        currentToast = ToastBuilder(context)
            .setStyle(style)
            .setText(getString(message))
            .build()
            .also { it?.show() }
    }

    private fun initView() {
        requireBinding.confirmButton.clipToBoundsOutline()
        // A missing argument gives an empty list, which later makes removePosts a no-op.
        postIds = arguments?.getStringArrayList(EXTRA_POST_IDS)?.toList() ?: emptyList()

        // Only the top corners are rounded: the outline extends one radius below the view.
        requireBinding.root.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val radius = DimensionUtils.dpToPx(28)
                outline.setRoundRect(0, 0, view.width, view.height + radius, radius.toFloat())
            }
        }
        // Clipping to the outline makes the rounded shape visible; onCreateDialog clears the sheet
        // background so it does not cover these corners.
        requireBinding.root.clipToOutline = true

        requireBinding.collapsedArrowButton.setDebouncedClickListener {
            dialog?.dismissSafely()
        }

        requireBinding.removeReasonHelpButton.setDebouncedClickListener {
            context?.apply {
                startActivity(
                    DomoWebActivity.createIntent(
                        this,
                        HelpUrls.removalReasonUrl.toString()
                    )
                )
            }
        }

        if (DimoCommunity.isHelpDisabled()) {
            requireBinding.removeReasonHelpButton.visibility = View.GONE
        }

        requireBinding.editTextView.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Only the button colour follows the text: green for any non-empty text, the separator
            // colour when cleared; the click handler does the actual checks.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                context?.apply {
                    requireBinding.confirmButton.setBackgroundColor(
                        if (!s.isNullOrEmpty())
                            ContextCompat.getColor(this, R.color.domo_static_green)
                        else
                            ContextCompat.getColor(this, R.color.separator_view_color)
                    )
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // The same limit drives the counting view and the length check below; with a limit of 10,
        // ten characters pass and eleven show the upper-limit error.
        requireBinding.editTextView.maxLength = ValidationLimits.heightRange.endInclusive.toInt()
        requireBinding.editTextView.countingMode = DomoCountingEditTextView.CountingMode.TEXT_LENGTH
        requireBinding.confirmButton.setDebouncedClickListener {
            // Checks run in order: empty text first, then length over the limit, and only text
            // passing both reaches removePosts.
            if (requireBinding.editTextView.text.isEmpty()) {
                showMessage(R.string.report_content_can_not_empty, ToastBuilder.ToastStyle.ERROR)
            } else if (requireBinding.editTextView.text.toString()
                    .count() > ValidationLimits.heightRange.endInclusive
            ) {
                showMessage(R.string.text_length_upper_limit_error, ToastBuilder.ToastStyle.ERROR)
            } else {
                removePosts()
            }
        }
    }

    /**
     * The view is built here rather than in onCreateView, and binding must be set before initView
     * because every access goes through requireBinding. A dialog that is not a BottomSheetDialog
     * is returned without content.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        if (dialog is BottomSheetDialog) {
            binding = PostRemoveReasonDescriptionFragmentBinding.inflate(LayoutInflater.from(requireContext()),)
            initView()
            dialog.setContentView(requireBinding.root)
            // If the Material bottom sheet container is not found, no sizing or behavior changes
            // are applied.
            val sheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (sheet != null) {
                // Removing the default background lets the root's rounded-top outline show
                // through.
                sheet.background = null
                val params = sheet.layoutParams as ViewGroup.MarginLayoutParams
                // Fixes the sheet height at 546dp converted to pixels, regardless of content size.
                params.height = DimensionUtils.dpToPx(546)
                sheet.layoutParams = params
                val displayMetrics = DisplayMetrics()
                val windowManager =
                    dialog.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                // A peek height equal to the full display height means even the collapsed position
                // shows the whole sheet, and isHideable false stops it from being swiped away.
                dialog.behavior.peekHeight = displayMetrics.heightPixels
                dialog.behavior.isHideable = false
                dialog.behavior.state = 3
            }
            // The back button closes only this sheet and leaves any parent sheet open, unlike a
            // successful removal.
            requireBinding.backButton.setOnClickListener {
                dialog.dismissSafely()
            }
        }
        return dialog
    }

    companion object {
        /**
         * The IDs travel in the arguments bundle, which the fragment framework restores on
         * recreation, so initView can still read them afterwards.
         */
        fun newInstance(postIds: ArrayList<String>): PostRemoveReasonDescriptionFragment {
            val fragment = PostRemoveReasonDescriptionFragment()
            val bundle = Bundle()
            bundle.putStringArrayList(EXTRA_POST_IDS, postIds)
            fragment.arguments = bundle
            return fragment
        }

        private const val EXTRA_POST_IDS = "extra_post_ids"
    }
}
