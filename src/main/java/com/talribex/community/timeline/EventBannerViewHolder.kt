/*
 * Shows one event banner in a RecyclerView row: it loads the banner image, tints the close button
 * and keeps a once-per-second countdown to the banner's expiry. The countdown is a Runnable posted
 * on a main-thread Handler. Both bind and the attach listener start it through updateEndTime, and
 * detaching or reaching the end time removes it. When the countdown runs past the end time it
 * calls the listener's onMoreClicked. The close button reports onBannerClicked with the banner id,
 * and a tap on the row opens the banner url.
 */
package com.talribex.community.timeline

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.AiArtworkHeaderBannerViewHolderBinding
import com.bumptech.glide.Glide
import com.talribex.community.DeepLinkRouter
import com.talribex.community.common.findNavController
import com.talribex.community.manager.DomoActivityManager
import com.talribex.community.service.model.AppEventBannerOut
import com.talribex.community.web.DomoWebActivity
import com.talribex.uikit.view.clipToRoundedOutline
import platform.CountdownFormatter
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener
import java.util.Date

class EventBannerViewHolder(val binding: AiArtworkHeaderBannerViewHolderBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Tied to the main looper so the runnable may touch views; every tick is posted through this
     * one handler, which is what removeCallbacks in cancelCountdown clears.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var banner: AppEventBannerOut? = null
    private var dismissAction: () -> Unit = {}
    /**
     * Kept after detach so onViewAttachedToWindow can restart the countdown for the same banner;
     * only updateEndTime assigns it.
     */
    var endTime: Date? = null
        private set
    private val countdownRunnable = object : Runnable {
        override fun run() {
            val currentEndTime = endTime
            val now = Date()

            if (currentEndTime == null) {
                cancelCountdown()
                return
            }

            // Equal times still count as running. With 3 s left the text is set and reposted about
            // once a second until now passes the end time, then the else branch runs once.
            if (now <= currentEndTime) {
                binding.timeTextView.text =
                    "${banner?.timer?.prefixText ?: ""}${CountdownFormatter.format(now, currentEndTime)}"
                handler.postDelayed(this, 1000)
            } else {
                cancelCountdown()
                dismissAction()
            }
        }
    }

    init {
        binding.flatTextContainerView.clipToRoundedOutline(radius = DimensionUtils.dp(9))
        binding.contentContainerView.clipToRoundedOutline(radius = DimensionUtils.dp(16))
        // Recycled rows are detached and reattached, so the countdown stops while off screen and
        // resumes from the stored endTime on return.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                updateEndTime(endTime)
            }

            override fun onViewDetachedFromWindow(v: View) {
                cancelCountdown()
            }
        })
    }

    fun bind(banner: AppEventBannerOut, listener: AppEventBannerView.BannerListener?) {
        this.banner = banner

        Glide.with(itemView.context)
            .load(banner.image)
            .into(binding.bannerImageView)

        dismissAction = { listener?.onMoreClicked() }

        updateEndTime(DomoActivityManager.instance.getBannerExpiry(banner))

        binding.closeButton.setColorFilter(banner.getCloseColor())

        banner.timer?.let {
            binding.flatTextContainerView.visibility = View.VISIBLE
            binding.flatTextContainerView.setBackgroundColor(it.getBackgroundColor())
        } ?: run {
            // INVISIBLE rather than GONE keeps the timer box's space; the countdown text is still
            // written, with an empty prefix.
            binding.flatTextContainerView.visibility = View.INVISIBLE
        }

        binding.closeButton.setOnClickListener {
            listener?.onBannerClicked(banner.id)
        }

        itemView.setDebouncedClickListener {
            val uri = banner.url ?: return@setDebouncedClickListener
            val ctx = itemView.context
            // Let the in-app router handle the link first, otherwise open it in the web page
            val navController = itemView.findNavController()
            if (navController != null && DeepLinkRouter.handleUri(uri, navController)) {
                return@setDebouncedClickListener
            }
            ctx.startActivity(DomoWebActivity.factory.createIntent(ctx, uri.toString()))
        }
    }

    fun updateEndTime(value: Date?) {
        endTime = value

        // Cancelling first leaves a single chain of posts even on a rebind. A time already past
        // only stops the countdown and does not call dismissAction.
        if (value == null || value < Date()) {
            cancelCountdown()
        } else {
            cancelCountdown()
            // Runs synchronously so the text shows at once instead of after the first second.
            countdownRunnable.run()
        }
    }

    private fun cancelCountdown() {
        handler.removeCallbacks(countdownRunnable)
    }
}
