/*
 * Shows a bottom sheet with a coin price and choices to recharge, go VIP or, when allowed, watch a
 * reward video. newInstance packs the price, coins per video, ad flag and remaining ad count into
 * arguments. onCreateDialog reads them back, inflates the binding, styles the sheet and wires the
 * buttons, then updateViews decides whether the video button and its count show. The binding lives
 * from onCreateDialog until onDestroy clears it. The video choice is passed to the host as a
 * fragment result instead of being handled here.
 */
package com.talribex.community.createPost

import android.app.Dialog
import android.content.Context
import android.graphics.Outline
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.ToastBuilder.ToastStyle
import com.talribex.uikit.view.clipToBoundsOutline
import app.ui.binding2.DomoInsufficientBalanceDialogBinding
import platform.DimensionUtils
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.setDebouncedClickListener

@StabilityInferred(parameters = 0)
class InsufficientBalanceDialogFragment : BottomSheetDialogFragment() {
    /**
     * Non-null only between onCreateDialog and onDestroy; getBinding throws outside that window,
     * so code that may run later checks binding first, as updateViews does.
     */
    private var binding: DomoInsufficientBalanceDialogBinding? = null
    private fun getBinding(): DomoInsufficientBalanceDialogBinding {
        return binding!!
    }

    companion object {
        private const val ARG_DOMO_COINS_PRICE = "domoCoinsPrice"
        private const val ARG_COINS_PER_VIDEO = "coinsPerVideo"
        private const val ARG_AD_ENABLED = "adEnabled"

        // 今日剩余可观看激励视频的次数，-1 表示不限，0 表示不可观看
        private const val ARG_REMAINING_AD_TIMES = "extra_remaining_ad_times"

        /**
         * A null remainingAdTimes is stored as -1, so a caller with no limit gets the unlimited
         * case in updateViews.
         */
        fun newInstance(
            domoCoinsPrice: Int,
            coinsPerVideo: Int,
            adEnabled: Boolean,
            remainingAdTimes: Int?
        ): InsufficientBalanceDialogFragment {
            return InsufficientBalanceDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_DOMO_COINS_PRICE, domoCoinsPrice)
                    putInt(ARG_COINS_PER_VIDEO, coinsPerVideo)
                    putBoolean(ARG_AD_ENABLED, adEnabled)
                    putInt(ARG_REMAINING_AD_TIMES, remainingAdTimes ?: -1)
                }
            }
        }

        /**
         * Public so the host can listen for it; the result bundle is empty, so the key alone means
         * the user chose the video.
         */
        const val REQUEST_KEY_VIEW_REWARD_AD = "ViewRewardAD"
    }

    private var coinsPerVideo: Int = 0

    /**
     * Filled from arguments in onCreateDialog; until then the 0 default counts as no ads left.
     */
    private var remainingAdTimes: Int = 0

    private var adEnabled: Boolean = true
    /**
     * Refreshes views only on a real change; since adEnabled starts true, keeping it true skips
     * updateViews, which is why onCreateDialog calls updateViews again at its end.
     */
    private fun setAdEnabled(enabled: Boolean) {
        if (enabled == adEnabled) {
            return
        }
        adEnabled = enabled
        updateViews()
    }

    private var toast: Toast? = null
    private fun showToast(
        text: String,
        style: ToastStyle,
    ) {
        val context = context ?: return
        toast?.cancel()
        toast = ToastBuilder(context)
            .setStyle(style)
            .setText(text)
            .build()
        toast?.show()
    }

    /**
     * Returns quietly when there is no binding: before onCreateDialog, after onDestroy, or when
     * the dialog was not a BottomSheetDialog.
     */
    private fun updateViews() {
        if (binding == null) {
            return
        }
        when {
            // Checked first, so an unlimited count shows the button while ads are enabled, even
            // when coinsPerVideo is 0.
            adEnabled && remainingAdTimes == -1 -> {
                getBinding().viewVideoButton.visibility = View.VISIBLE
                getBinding().viewVideoSubtitleText.visibility = View.GONE
            }

            // Example: ads on, coinsPerVideo 10 and remainingAdTimes 3 show the button with the
            // count 3; remainingAdTimes 0, or any negative other than -1, falls to the hidden
            // case.
            adEnabled && coinsPerVideo > 0 && remainingAdTimes > 0 -> {
                getBinding().viewVideoButton.visibility = View.VISIBLE
                getBinding().viewVideoSubtitleText.visibility = View.VISIBLE
                // The count text is set only while a context is attached; otherwise the subtitle
                // keeps its previous text.
                context?.let {
                    getBinding().viewVideoSubtitleText.text =
                        it.getString(R.string.today_can_read_reward_ad_count, remainingAdTimes)
                }
            }

            else -> {
                getBinding().viewVideoButton.visibility = View.GONE
                getBinding().viewVideoSubtitleText.visibility = View.GONE
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Any other dialog type is returned as is, with no binding, so none of the setup below
        // runs.
        val bottomSheetDialog = dialog as? BottomSheetDialog ?: return dialog
        binding = DomoInsufficientBalanceDialogBinding.inflate(LayoutInflater.from(bottomSheetDialog.context))
        val domoCoinsPrice = arguments?.getInt(ARG_DOMO_COINS_PRICE, 0) ?: 0
        coinsPerVideo = arguments?.getInt(ARG_COINS_PER_VIDEO, 0) ?: 0
        // newInstance always writes this key, so the 0 fallback matters only for arguments built
        // another way.
        remainingAdTimes = arguments?.getInt(ARG_REMAINING_AD_TIMES, 0) ?: 0
        // Ads also need DimoCommunity.instanceOrNull to be non-null, so a true argument can still
        // end up disabled.
        setAdEnabled((arguments?.getBoolean(ARG_AD_ENABLED, true) ?: true) && DimoCommunity.instanceOrNull != null)
        getBinding().viewVideoTextView.text = getBinding().root.context.getString(R.string.domo_view_video, coinsPerVideo)
        // The formatted string is parsed as HTML; a price of 0 or less clears the subtitle instead
        // of showing a zero price.
        if (domoCoinsPrice > 0) {
            getBinding().subtitleText.text =
                HtmlCompat.fromHtml(
                    getBinding().root.context.getString(
                        R.string.domo_insufficient_balance_coins_price,
                        domoCoinsPrice
                    ),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
        } else {
            getBinding().subtitleText.text = null
        }

        bottomSheetDialog.setContentView(getBinding().root)
        bottomSheetDialog
            .findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.let { bottomSheet ->
                bottomSheet.background = null
                bottomSheet.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                // With the background dropped and clipping on, the sheet's shape comes from
                // RoundedOutlineProvider.
                bottomSheet.outlineProvider = RoundedOutlineProvider()
                bottomSheet.clipToOutline = true

                // Display height, used below as the peek height.
                val dm = DisplayMetrics()
                (bottomSheetDialog.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).apply {
                    defaultDisplay.getMetrics(dm)
                }
                // Not hideable and started expanded, with a peek height equal to the display
                // height, so it opens fully and cannot be swiped away; the buttons close it
                // instead.
                bottomSheetDialog.behavior.apply {
                    isHideable = false
                    state = BottomSheetBehavior.STATE_EXPANDED
                    peekHeight = dm.heightPixels
                }
            }
        val rechargeButton = getBinding().rechargeButton.apply {
            clipToBoundsOutline()
        }

        val vipButton = getBinding().vipButton
        // A missing user is treated as non-VIP, so the VIP button shows.
        val user = UserCenter.getInstance().user
        val isVip = user?.isVip ?: false
        vipButton.visibility = if (isVip) View.GONE else View.VISIBLE

        getBinding().viewVideoButton.setDebouncedClickListener {
            // Dismisses first, then posts the result, so the host handles the video while the
            // sheet is closing.
            this@InsufficientBalanceDialogFragment.dialog?.dismissSafely()
            setFragmentResult(REQUEST_KEY_VIEW_REWARD_AD, bundleOf())
        }

        rechargeButton.setDebouncedClickListener {
            // With no activity the click does nothing and the sheet stays open; the VIP button
            // follows the same rule.
            val context = activity ?: return@setDebouncedClickListener
            this@InsufficientBalanceDialogFragment.dialog?.dismissSafely()
            DimoCommunity.openRecharge(context)
        }

        getBinding().collapsedArrowButton.setDebouncedClickListener {
            this@InsufficientBalanceDialogFragment.dialog?.dismissSafely()
        }

        vipButton.setDebouncedClickListener {
            val context = activity ?: return@setDebouncedClickListener
            this@InsufficientBalanceDialogFragment.dialog?.dismissSafely()
            DimoCommunity.openVip(context)
        }

        // Runs last so the video button reflects the final adEnabled, coinsPerVideo and
        // remainingAdTimes even when setAdEnabled skipped its refresh.
        updateViews()

        return bottomSheetDialog
    }

    /**
     * Clearing the binding here lets updateViews tell that the views are gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    private class RoundedOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(
            view: View,
            outline: Outline
        ) {
            // The bottom edge extends past the view so only the top corners are rounded
            val topRadius = DimensionUtils.dp(16)
            val left = 0
            val top = 0
            val right = view.width
            val bottom = view.height + topRadius
            // Example: with topRadius 48 and a 1080 by 600 view, the rect is 0, 0, 1080, 648.
            outline.setRoundRect(left, top, right, bottom, topRadius.toFloat())
        }
    }
}
