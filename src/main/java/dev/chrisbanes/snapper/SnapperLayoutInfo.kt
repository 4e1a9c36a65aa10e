package dev.chrisbanes.snapper

import androidx.compose.animation.core.DecayAnimationSpec

/**
 * Contains information about the current state of fling/snap based scrolling.
 */
@ExperimentalSnapperApi
public abstract class SnapperLayoutInfo {

    /**
     * The start offset used for content padding.
     */
    public abstract val startScrollOffset: Int

    /**
     * The end offset used for content padding.
     */
    public abstract val endScrollOffset: Int

    /**
     * The size of the viewport
     */
    public abstract val viewportSize: Int

    /**
     * The current item info
     */
    public abstract val currentItem: SnapperLayoutItemInfo?

    /**
     * The information of all the visible items
     */
    public abstract val visibleItemsInfo: Sequence<SnapperLayoutItemInfo>

    /**
     * Returns true if the list can still scroll backward
     */
    public abstract val canScrollBackward: Boolean

    /**
     * Returns true if the list can still scroll forward
     */
    public abstract val canScrollForward: Boolean

    /**
     * Calculates the offset for the given [index].
     */
    public abstract fun getItemOffset(index: Int): Int

    /**
     * Calculates the result of a fling with the given [velocity], taking snapping into account.
     */
    public abstract fun calculateFlingDistance(
        velocity: Float,
        decayAnimationSpec: DecayAnimationSpec<Float>,
        maximumFlingDistance: Float,
    ): Int
}
