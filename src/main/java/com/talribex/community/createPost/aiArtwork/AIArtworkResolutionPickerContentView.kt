/*
 * Shows a list of AI artwork resolution choices with a tips text above them, and routes the user's
 * choice back through a PickerListener. bind stores the list, the current resolution and
 * orientation, the quota counts and the callbacks in fields. It then rebuilds the tips and calls
 * notifyDataSetChanged. The inner adapter reads those fields each time a row binds, so rows
 * reflect only the latest bind and none exist before the first. A row selection calls
 * onResolutionSelected and then onDismiss, while cancel and the benefits link call onCancelled.
 */
package com.talribex.community.createPost.aiArtwork

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.R
import com.talribex.community.custom.setClickableSpan
import com.talribex.community.custom.setClickableSpanIfFound
import com.talribex.community.service.model.AIArtworkOrientation
import com.talribex.community.service.model.AIArtworkResolution
import com.talribex.community.service.model.AIArtworkResolutionOut
import com.talribex.community.usercenter.HelpUrls
import com.talribex.community.usercenter.UserCenter
import com.talribex.community.web.DomoWebActivity
import app.ui.binding2.AdvancedCommandPickerBinding
import app.ui.binding2.AdvancedCommandPickerContentViewBinding
import sh.tyy.tycore.common.ColoredClickableSpan

class AIArtworkResolutionPickerContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Attaches the inflated layout to this view; it is declared before init, so the recycler and
     * tips view exist when init runs.
     */
    private val binding = AdvancedCommandPickerContentViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    private var resolutions: List<AIArtworkResolutionOut> = emptyList()
    private var selectedResolution: AIArtworkResolution = AIArtworkResolution.NORMAL
    private var selectedOrientation: AIArtworkOrientation = AIArtworkOrientation.LANDSCAPE
    private var listener: PickerListener? = null
    private val adapter =
        ResolutionAdapter()
    private var onDismiss: () -> Unit = {}
    private var selectedIndex: Int = 0
    private var freeTimesLeft: Int? = null
    private var showUpgradeTips: Boolean = true
    private var maxSupportedResolution: AIArtworkResolution = AIArtworkResolution.ULTRA_HD

    /**
     * Inner, so each row reads the enclosing view's current fields at bind time.
     */
    inner class ResolutionAdapter :
        RecyclerView.Adapter<AIArtworkResolutionViewHolder>() {
        override fun getItemCount(): Int {
            return resolutions.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): AIArtworkResolutionViewHolder {
            return AIArtworkResolutionViewHolder(
                AdvancedCommandPickerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }

        override fun onBindViewHolder(
            holder: AIArtworkResolutionViewHolder,
            position: Int
        ) {
            // Skips binding when the position has no entry.
            val resolution = resolutions.getOrNull(position) ?: return
            // A row is marked selected when its resolution equals the one from bind. The quota is
            // passed twice: as a count that defaults to 0, and as the raw nullable value.
            holder.bind(
                resolution,
                resolution.resolution == selectedResolution,
                selectedOrientation,
                { resolution, orientation ->
                    listener?.onResolutionSelected(resolution, orientation)
                    onDismiss()
                },
                {
                    listener?.onCancelled()
                },
                freeTimesLeft ?: 0,
                freeTimesLeft,
                showUpgradeTips,
                maxSupportedResolution
            )
        }

    }

    init {
        binding.recyclerView.adapter = adapter
        // Needed so the clickable spans in the tips receive taps.
        binding.tipsTextView.movementMethod = LinkMovementMethod.getInstance()
    }


    /**
     * Bold bullet prefix; each call builds a new span string, so several can be appended.
     */
    private fun createBulletSpan() = SpannableString("• ").apply {
        setSpan(StyleSpan(Typeface.BOLD), 0, "• ".length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    /**
     * Joins the tip and link strings with no separator, then makes the link text clickable if it
     * occurs in the result. A tap opens the UltraPix help page in an in-app web activity.
     */
    private fun createUltraPixTips(): SpannableStringBuilder {
        val tipsText = context.getString(R.string.ai_artwork_resolution_picker_ultrapix_tips_text)
        val tipsLinkText =
            context.getString(R.string.ai_artwork_resolution_picker_ultrapix_tips_link)

        return SpannableStringBuilder().apply {
            append(tipsText)
            append(tipsLinkText)
        }.apply {
            setClickableSpanIfFound(
                tipsLinkText,
                object : ColoredClickableSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.domo_link_text_color
                    ), false
                ) {
                    override fun onClick(widget: View) {
                        val intent = DomoWebActivity.createIntent(
                            context,
                            HelpUrls.ultrapixHelpUrl.toString()
                        )
                        context.startActivity(intent)
                    }
                })
        }
    }

    fun bind(
        resolutions: List<AIArtworkResolutionOut>,
        resolutionType: AIArtworkResolution,
        orientation: AIArtworkOrientation,
        index: Int,
        normalTimes: Int,
        freeTimesLeft: Int,
        listener: PickerListener,
        onDismiss: () -> Unit,
        showUpgradeTips: Boolean,
        maxSupportedResolutionForFreeTimes: AIArtworkResolution
    ) {
        // VIP users see only the UltraPix tip. Others see the quota line with a benefits link,
        // plus the UltraPix tip when showUpgradeTips is set.
        if (UserCenter.getInstance().user?.isVip == true) {
            binding.tipsTextView.text = this.createUltraPixTips()
        } else {
            binding.tipsTextView.text = SpannableStringBuilder().apply {
                val normalPickerTipText =
                    context.getString(R.string.normal_command_picker_dialog_tips_header_text,
                        normalTimes,
                        freeTimesLeft)

                val benefitsHighlightedText =
                    context.getString(R.string.check_domo_vip_benefits)
                val msg = normalPickerTipText + benefitsHighlightedText
                append(createBulletSpan())

                val s = SpannableString(msg)
                // Tapping the benefits link cancels the picker through the listener passed to
                // bind.
                s.setClickableSpan(
                    benefitsHighlightedText,
                    VipBenefitsSpan(
                        listener,
                        ContextCompat.getColor(
                            context,
                            R.color.domo_link_text_color
                        )
                    )
                )
                append(s)

                if (showUpgradeTips) {
                    append("\n\n")
                    append(createBulletSpan())
                    append(createUltraPixTips())
                }

            }
        }
        // Fields are assigned after the tips are built, and the adapter refresh comes last so rows
        // read the new values.
        this.resolutions = resolutions
        this.selectedResolution = resolutionType
        this.selectedOrientation = orientation
        this.listener = listener
        this.onDismiss = onDismiss
        this.selectedIndex = index
        this.freeTimesLeft = freeTimesLeft
        this.showUpgradeTips = showUpgradeTips
        this.maxSupportedResolution = maxSupportedResolutionForFreeTimes
        adapter.notifyDataSetChanged()
    }

    /**
     * Reports the picker's outcome: either a chosen resolution with its orientation, or
     * cancellation.
     */
    interface PickerListener {
        fun onResolutionSelected(
            resolution: AIArtworkResolution,
            orientation: AIArtworkOrientation
        )


        fun onCancelled()
    }
}
