/*
 * Slides a segment view up out of sight when a list scrolls up, and back into place when it
 * scrolls down. setupSegmentLayout pads the refresh layout and the loading view by topPadding and
 * attaches DirectionScrollListener to the recycler view. The listener publishes each direction
 * change as a fragment result under SCROLL_EVENT_KEY. bindFragment listens on the bound fragment's
 * childFragmentManager, so the fragment given to setupSegmentLayout must be a child of that
 * fragment. hideHeader and showHeader share the animating flag, which stops a new animation while
 * one is running unless force is set. The view is held weakly, so calls made after it is gone do
 * nothing.
 */
package com.talribex.community.timeline

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.RecyclerView
import com.talribex.community.R
import com.talribex.community.refresh.RefreshHeaderView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import platform.DimensionUtils
import java.lang.ref.WeakReference

/**
 * defaultHeight is how far the segment view moves up when it is hidden.
 */
class ScrollDirectionAnimator(
    private val context: Context,
    private val segmentView: WeakReference<View>,
    private val defaultHeight: Int = DimensionUtils.dpToPx(36)
) {
    /**
     * Set by the start action and cleared by the end action of both animations, and reset by every
     * non-animated call.
     */
    private var animating = false

    /**
     * Uses viewLifecycleOwner, so this must be called after the fragment's view is created. The
     * listener is then dropped when the view is destroyed.
     */
    fun bindFragment(fragment: Fragment) {
        // Child fragments report their scroll direction through the fragment result API
        fragment.childFragmentManager.setFragmentResultListener(
            SCROLL_EVENT_KEY,
            fragment.viewLifecycleOwner
        ) { key, bundle ->
            onFragmentResult(key, bundle)
        }
    }

    private fun onFragmentResult(key: String, bundle: Bundle) {
        // Bundles without a ScrollDirection under "direction" are ignored.
        val direction = bundle.getSerializable("direction") as? ScrollDirection ?: return
        when (direction) {
            ScrollDirection.UP -> hideHeader(true)
            // Bundles from DirectionScrollListener carry no "scrollOutPaddingTop" key, so
            // getBoolean returns false and the show is forced.
            ScrollDirection.DOWN -> showHeader(true, !bundle.getBoolean("scrollOutPaddingTop"))
            else -> {}
        }
    }

    /**
     * With animated false, the view jumps straight to its end position. With force true, a running
     * animation is cleared and replaced.
     */
    fun hideHeader(animated: Boolean, force: Boolean = false) {
        val segmentView = segmentView.get() ?: return
        // For example, a defaultHeight of 108 px gives an end position of -108f.
        val endTranslationY = -defaultHeight.toFloat()

        if (!animated) {
            segmentView.clearAnimation()
            segmentView.translationY = endTranslationY
            animating = false
            return
        }

        // A non-forced call during an animation is dropped, so repeated scroll events don't
        // restart it.
        if (animating) {
            if (!force) return
            segmentView.clearAnimation()
        }

        // If the view already sits at the end position, no animation starts and the flag keeps its
        // value. Otherwise the move runs for 200 ms.
        if (segmentView.translationY != endTranslationY)
            segmentView.animate()
                .translationY(endTranslationY)
                .withStartAction { markHideStarted() }
                .withEndAction { markHideEnded() }
                .setDuration(if (animated) 200 else 0)
                .start()
    }

    private fun markHideStarted() {
        animating = true
    }

    private fun markHideEnded() {
        animating = false
    }

    /**
     * Mirrors hideHeader, moving the view back to translation 0, its laid-out position.
     */
    fun showHeader(animated: Boolean, force: Boolean = false) {
        val segmentView = segmentView.get() ?: return
        val endY = 0f

        if (!animated) {
            segmentView.clearAnimation()
            segmentView.translationY = endY
            animating = false
            return
        }

        if (animating) {
            if (force) segmentView.clearAnimation()
            else return
        }

        if (segmentView.translationY != endY)
            segmentView.animate()
                .translationY(endY)
                .withStartAction { markShowStarted() }
                .withEndAction { markShowEnded() }
                .setDuration(if (animated) 200 else 0)
                .start()
    }

    private fun markShowStarted() {
        animating = true
    }

    private fun markShowEnded() {
        animating = false
    }

    companion object {
        /**
         * The same key is used by the listener that publishes results and by bindFragment, which
         * receives them.
         */
        const val SCROLL_EVENT_KEY = "scrolled"

        /**
         * topPadding defaults to the segment container height, so the list and the loading view
         * start below the segment.
         */
        fun setupSegmentLayout(
            context: Context,
            fragment: Fragment,
            refreshLayout: SmartRefreshLayout,
            headerView: RefreshHeaderView?,
            recyclerView: RecyclerView,
            loadingView: ViewGroup,
            topPadding: Int = context.resources
                .getDimensionPixelSize(R.dimen.home_segment_container_view_height)
        ) {
            refreshLayout.setPadding(
                refreshLayout.paddingLeft,
                topPadding,
                refreshLayout.paddingRight,
                refreshLayout.paddingBottom
            )
            headerView?.setPadding(
                headerView.paddingLeft,
                DimensionUtils.dpToPx(60),
                headerView.paddingRight,
                headerView.paddingBottom
            )
            loadingView.setPadding(
                loadingView.paddingLeft,
                topPadding,
                loadingView.paddingRight,
                loadingView.paddingBottom
            )
            // The listener's threshold equals topPadding, so the header hides only once the list
            // has scrolled at least that far.
            recyclerView.addOnScrollListener(
                DirectionScrollListener(fragment, topPadding)
            )
        }

        class DirectionScrollListener(
            private val fragment: Fragment,
            private val scrollThreshold: Int
        ) : RecyclerView.OnScrollListener() {

            /**
             * Null means no direction has been published yet in the current gesture.
             */
            private var currentDirection: ScrollDirection? = null

            // Publishes a direction only when it changes
            private fun updateDirection(value: ScrollDirection?) {
                if (value == currentDirection) return
                currentDirection = value
                value?.let {
                    // This return leaves updateDirection with currentDirection already set. The
                    // same direction is therefore not retried until the next reset to null.
                    if (!fragment.isAdded) return
                    fragment.setFragmentResult(
                        SCROLL_EVENT_KEY,
                        bundleOf("direction" to value)
                    )
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    // Resetting on both idle and dragging lets each new gesture publish its
                    // direction again. Settling does not reset, so a fling keeps the last
                    // direction.
                    RecyclerView.SCROLL_STATE_IDLE -> updateDirection(null)

                    RecyclerView.SCROLL_STATE_DRAGGING -> updateDirection(null)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // With a threshold of 120, a scroll of dy 10 at offset 80 publishes nothing, while
                // the same scroll at offset 130 publishes UP. Any dy below 0 publishes DOWN at any
                // offset, and dy 0 does nothing.
                if (dy > 0 && recyclerView.computeVerticalScrollOffset() >= scrollThreshold) {
                    updateDirection(ScrollDirection.UP)
                } else if (dy < 0) {
                    updateDirection(ScrollDirection.DOWN)
                }
            }
        }
    }
}
