/*
 * Drives the action bar's height and the bottom navigation view's bottom margin by animating their
 * layout params. The views come from an OverlayHost that is held weakly, and each of the four
 * private animate and restore methods reads it again on every call. There are two public entry
 * points. animateBottomNavAndActionBar moves the margin toward minus the nav's height and the
 * action bar toward the hidden-action-bar dimension. animateBottomNavAndToolbar moves the margin
 * back to 0 and the action bar to the toolbar-height dimension. Each view has one animator and one
 * busy flag shared by both directions, so a forced call cancels whatever is running on that view.
 */
package com.talribex.community.web

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.talribex.community.R
import java.lang.ref.WeakReference

class DomoWebOverlayAnimationHelper(dataSource: OverlayHost) {

    /**
     * Either view may be null, and the matching animation is then skipped. Both views must carry
     * ConstraintLayout.LayoutParams, because the update code casts to that type.
     */
    interface OverlayHost {
        fun setActionBarShown(shown: Boolean)

        val actionBarView: View?
        val navigationView: View?
    }

    /**
     * Only the two public combined methods read this. While it is true they skip the
     * bottom-navigation half but still animate the action bar.
     */
    private var isSuspended = false

    /**
     * Held weakly so the helper never keeps the host alive. Every method returns silently once the
     * reference has been cleared.
     */
    private var dataSourceRef = WeakReference(dataSource)

    /**
     * Shared by animateBottomNav and restoreBottomNav, so either one can cancel the other's
     * running margin animation.
     */
    private var bottomAnimator: ValueAnimator? = null
    private var bottomNavAnimating = false
    /**
     * Shared in the same way by animateActionBar and animateToolbar for the height animation.
     */
    private var actionBarAnimator: ValueAnimator? = null
    private var actionBarAnimating = false

    fun isSuspended(): Boolean {
        return isSuspended
    }

    /**
     * When show is false, snaps the height straight to the hidden-action-bar dimension. When show
     * is true, animates from the current height to that same dimension and then passes false to
     * setActionBarShown.
     */
    private fun animateActionBar(context: Context, show: Boolean, force: Boolean = false) {
        val dataSource = dataSourceRef.get() ?: return
        val actionBar = dataSource.actionBarView ?: return
        val targetHeight = context.resources.getDimensionPixelSize(R.dimen.web_view_hidden_action_bar_height)
        // Any running height animation is cancelled first, so a late frame cannot overwrite the
        // height set here.
        if (!show) {
            actionBarAnimator?.cancel()
            val params = actionBar.layoutParams as ConstraintLayout.LayoutParams
            params.height = targetHeight
            actionBar.layoutParams = params
            actionBarAnimating = false
            return
        }
        // A running animation wins unless force is set. A forced call cancels it and restarts from
        // whatever height it had reached.
        if (actionBarAnimating && !force) return
        else if (actionBarAnimating && force) actionBarAnimator?.cancel()
        // If the bar is already at the target, nothing starts and the host callback is not made
        // either.
        if (actionBar.height == targetHeight) return

        val animator = ValueAnimator.ofInt(actionBar.height, targetHeight)
        // Each frame copies the animated Int into the layout params and reassigns them, so the
        // view is laid out again at the new height.
        animator.addUpdateListener { updateActionBarHeight(actionBar, it) }
        // This listener raises the busy flag on start, and the second listener clears it on end. A
        // cancel() also ends in onAnimationEnd, so a cancelled run clears the flag too.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                actionBarAnimating = true
            }

            override fun onAnimationEnd(p0: Animator) {

            }

            override fun onAnimationCancel(p0: Animator) {

            }
            override fun onAnimationRepeat(p0: Animator) {

            }
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {

            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {

            }

            override fun onAnimationEnd(p0: Animator) {
                actionBarAnimating = false
            }
        })
        animator.duration = ANIMATION_DURATION
        this.actionBarAnimator = animator
        animator.start()

        // Called right after start() rather than at the end, so the host learns the new state
        // while the height is still changing.
        dataSourceRef.get()?.setActionBarShown(false)
    }

    /**
     * The hard cast requires the action bar to sit inside a ConstraintLayout. Any other params
     * type throws ClassCastException on the first frame.
     */
    private fun updateActionBarHeight(actionBar: View, animator: ValueAnimator) {
        val params = actionBar.layoutParams as ConstraintLayout.LayoutParams
        params.height = animator.animatedValue as Int
        actionBar.layoutParams = params
    }

    // MARK: - Bottom Navigation
    private fun animateBottomNav(show: Boolean, force: Boolean = false) {
        // Moves the bottom margin to minus the nav's own height. This happens immediately when
        // show is false, and is animated from the current margin when show is true.
        val dataSource = dataSourceRef.get() ?: return
        val navigationView = dataSource.navigationView ?: return

        // Taken from the laid-out view. Before the first layout this is 0, so the target margin is
        // 0 as well.
        val navHeight = navigationView.height
        if (!show) {
            bottomAnimator?.cancel()
            val params = navigationView.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = -navHeight
            navigationView.layoutParams = params
            bottomNavAnimating = false
            return
        }

        if (bottomNavAnimating && !force) return
        else if (bottomNavAnimating && force) bottomAnimator?.cancel()

        // Unlike the update path, this read uses a safe cast and treats params without margins as
        // 0.
        val margin = (navigationView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        val target = -navHeight
        // For a 150 px tall nav at margin 0, the animation runs from 0 to -150 over 200 ms. A nav
        // already at -150 returns here without starting an animator.
        if (margin == target) return

        val animator = ValueAnimator.ofInt(
            (navigationView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0,
            target
        )
        animator.addUpdateListener { updateBottomNavOffset(navigationView, it) }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                bottomNavAnimating = true
            }

            override fun onAnimationEnd(p0: Animator) {

            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {

            }
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {

            }

            override fun onAnimationEnd(p0: Animator) {
                bottomNavAnimating = false
            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {

            }
        })
        animator.duration = ANIMATION_DURATION
        this.bottomAnimator = animator
        animator.start()
    }

    /**
     * Applies the same per-frame update as for the height, this time to bottomMargin, with the
     * same ConstraintLayout cast requirement.
     */
    private fun updateBottomNavOffset(navigationView: View, animator: ValueAnimator) {
        val params = navigationView.layoutParams as ConstraintLayout.LayoutParams
        params.bottomMargin = animator.animatedValue as Int
        navigationView.layoutParams = params
    }

    /**
     * The bottom navigation runs first and is skipped while suspended. The action-bar half always
     * runs, with the same show and force values.
     */
    fun animateBottomNavAndActionBar(context: Context, show: Boolean, force: Boolean = false) {
        if (!isSuspended) animateBottomNav(show, force)
        animateActionBar(context, show, force)
    }

    /**
     * Only affects later combined calls. An animation that is already running is neither cancelled
     * nor reversed.
     */
    fun setSuspended(suspended: Boolean) {
        this.isSuspended = suspended
    }

    // MARK: - Toolbar animation
    private fun animateToolbar(context: Context, show: Boolean, force: Boolean = false) {
        // Mirrors animateActionBar but aims at the toolbar-height dimension: it snaps when show is
        // false, animates when show is true, and then passes true to the host.
        val dataSource = dataSourceRef.get() ?: return
        val actionBar = dataSource.actionBarView ?: return
        val targetHeight = context.resources.getDimensionPixelSize(R.dimen.toolbar_height)
        if (!show) {
            actionBarAnimator?.cancel()
            val params = actionBar.layoutParams as ConstraintLayout.LayoutParams
            params.height = targetHeight
            actionBar.layoutParams = params
            actionBarAnimating = false
            return
        }
        if (actionBarAnimating && !force) return
        else if (actionBarAnimating && force) actionBarAnimator?.cancel()
        // If the bar is already at toolbar height, this returns early and setActionBarShown(true)
        // is not called.
        if (actionBar.height == targetHeight) return

        val animator = ValueAnimator.ofInt(actionBar.height, targetHeight)
        animator.addUpdateListener { updateToolbarHeight(actionBar, it) }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                actionBarAnimating = true
            }

            override fun onAnimationEnd(p0: Animator) {

            }

            override fun onAnimationCancel(p0: Animator) {

            }
            override fun onAnimationRepeat(p0: Animator) {

            }
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {

            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {

            }

            override fun onAnimationEnd(p0: Animator) {
                actionBarAnimating = false
            }
        })
        animator.duration = ANIMATION_DURATION
        this.actionBarAnimator = animator
        animator.start()

        // As in animateActionBar, the host hears the new state at start rather than at the end.
        dataSourceRef.get()?.setActionBarShown(true)
    }

    private fun updateToolbarHeight(actionBar: View, animator: ValueAnimator) {
        val params = actionBar.layoutParams as ConstraintLayout.LayoutParams
        params.height = animator.animatedValue as Int
        actionBar.layoutParams = params
    }

    /**
     * Returns the bottom margin to 0, immediately when show is false and animated when show is
     * true. The busy and force checks match animateBottomNav.
     */
    private fun restoreBottomNav(show: Boolean, force: Boolean = false) {
        val dataSource = dataSourceRef.get() ?: return
        val navigationView = dataSource.navigationView ?: return
        if (!show) {
            bottomAnimator?.cancel()
            val params = navigationView.layoutParams as ConstraintLayout.LayoutParams
            params.bottomMargin = 0
            navigationView.layoutParams = params
            bottomNavAnimating = false
            return
        }
        if (bottomNavAnimating && !force) return
        else if (bottomNavAnimating && force) bottomAnimator?.cancel()

        val margin = (navigationView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        // For example, a nav left at -150 animates from -150 to 0. One already at 0 returns
        // without starting an animator.
        if (margin == 0) return
        val animator = ValueAnimator.ofInt(
            (navigationView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0, 0
        )
        animator.addUpdateListener { updateBottomNavMargin(navigationView, it) }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                bottomNavAnimating = true
            }

            override fun onAnimationEnd(p0: Animator) {

            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {

            }
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {

            }

            override fun onAnimationEnd(p0: Animator) {
                bottomNavAnimating = false
            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {

            }
        })
        animator.duration = ANIMATION_DURATION
        this.bottomAnimator = animator
        animator.start()
    }

    private fun updateBottomNavMargin(navigationView: View, animator: ValueAnimator) {
        val params = navigationView.layoutParams as ConstraintLayout.LayoutParams
        params.bottomMargin = animator.animatedValue as Int
        navigationView.layoutParams = params
    }

    /**
     * Uses the same ordering and suspension rule as animateBottomNavAndActionBar, but pairs
     * restoreBottomNav with animateToolbar.
     */
    fun animateBottomNavAndToolbar(context: Context, show: Boolean, force: Boolean = false) {
        if (!isSuspended) restoreBottomNav(show, force)
        animateToolbar(context, show, force)
    }

    companion object {
        /**
         * Duration in milliseconds for every animator this class starts.
         */
        const val ANIMATION_DURATION = 200L
    }
}
