/*
 * Hosts the share sheet as two horizontal lists: share platforms from SharePlatformAdapter and
 * extra options of type T from ShareOptionAdapter. show stores the caller's listener and close
 * callback and fills the options list. A platform or option pick is forwarded to the listener and
 * then closes the sheet through onClose, while the cancel button only calls onClose. Both
 * callbacks are null until show runs, so taps before then do nothing.
 */
package com.talribex.community.share

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ShareBottomSheetBinding
import platform.DimensionUtils

class ShareOptionsView<T : ShareTarget> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ShareOptionAdapter.OptionClickListener<T>, SharePlatformAdapter.Listener {
    /**
     * Combines both adapters' callback interfaces, so one caller object handles platform picks and
     * option clicks.
     */
    interface Listener<T : ShareTarget> : SharePlatformAdapter.Listener, ShareOptionAdapter.OptionClickListener<T>
    interface OptionClickListener<T : ShareTarget> : Listener<T>

    private val binding = ShareBottomSheetBinding.inflate(LayoutInflater.from(context), this, true)
    private val optionsAdapter = ShareOptionAdapter<T>()
    private val platformAdapter = SharePlatformAdapter()
    private var listener: Listener<T>? = null
    private var onClose: (() -> Unit)? = null
    /**
     * The decoration keeps no state and reads the adapter from the parent it is given, so both
     * lists share one instance.
     */
    private val spacingDecoration = SpacingDecoration()

    init {
        binding.authsWayRecyclerView.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.otherOptionRecyclerView.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.otherOptionRecyclerView.adapter = optionsAdapter
        binding.authsWayRecyclerView.adapter = platformAdapter
        // The platform adapter calls back this view rather than the caller, so the view can close
        // the sheet after forwarding; the options adapter gets this view in show through
        // updateOptions.
        platformAdapter.setListener(this)
        binding.otherOptionRecyclerView.addItemDecoration(spacingDecoration)
        binding.authsWayRecyclerView.addItemDecoration(spacingDecoration)
        binding.cancelButton.setOnClickListener {
            onCloseClick(it)
        }
    }

    private fun onCloseClick(view: View) {
        onClose?.invoke()
    }

    /**
     * Forwards the choice first and closes afterwards, so the listener sees the option before
     * onClose runs.
     */
    override fun onOptionClick(type: T) {
        listener?.onOptionClick(type)
        onClose?.invoke()
    }

    fun show(
        listener: Listener<T>, isShowOtherOptions: List<T>, onClose: () -> Unit
    ) {
        this.listener = listener
        // An empty list hides the options row instead of updating the adapter.
        if (isShowOtherOptions.isEmpty()) {
            binding.otherOptionRecyclerView.visibility = View.GONE
        } else {
            optionsAdapter.updateOptions(this, isShowOtherOptions)
        }
        this.onClose = onClose
    }

    /**
     * Same order as for options: forward the platform, then close.
     */
    override fun onPlatformSelected(platform: SharePlatform) {
        listener?.onPlatformSelected(platform)
        onClose?.invoke()
    }

    // Adds 14dp before the first item and after the last item.
    private class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Without an adapter there is no item count to compare against, so no offsets are set.
            val adapter = parent.adapter ?: return
            // With three items, position 0 gets the left inset and position 2 the right; a single
            // item gets both.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = DimensionUtils.dpToPx(14)
            }
            if (parent.getChildAdapterPosition(view) == adapter.itemCount - 1) {
                outRect.right = DimensionUtils.dpToPx(14)
            }
        }
    }
}
