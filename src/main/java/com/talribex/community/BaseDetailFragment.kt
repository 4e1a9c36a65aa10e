/*
 * Drives a detail screen built from a stretchable banner, a fading header, tabs over a ViewPager2
 * and a pull-to-refresh layout, with subclasses supplying each view and the isBindingReady guard.
 * onViewCreated hides the navigation bar, subscribes to destination changes to restyle status bar
 * icons, restores the scroll offset saved by the previous onDestroyView, and hooks scroll changes
 * so the header alpha and bar visibility track the scroll position. Dragging the refresh header
 * stretches the banner, and loadBanner shows a remote or bundled image whose dominant colour
 * becomes the header gradient. Saved scroll and tab state live on the fragment, so they outlive
 * view recreation.
 */
package com.talribex.community

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmapOrNull
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.NestedScrollView
import androidx.navigation.NavController
import androidx.palette.graphics.Palette
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.tabs.TabLayout
import com.talribex.community.common.DestroyTrackingFragment
import com.talribex.community.common.findNavController
import com.talribex.uikit.NavigationBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnMultiListener
import platform.DimensionUtils

@StabilityInferred(parameters = 0)
abstract class BaseDetailFragment : DestroyTrackingFragment() {
    abstract val refreshLayout: SmartRefreshLayout

    abstract val scrollView: NestedScrollView

    abstract val tabLayout: TabLayout

    abstract val viewPager: ViewPager2

    abstract val headerView: View

    abstract val bannerImage: ImageView

    abstract val navigationBar: NavigationBar

    /**
     * Guard checked before touching the abstract views, because asynchronous callbacks such as
     * palette generation and image loads can arrive after the view is gone.
     */
    abstract fun isBindingReady(): Boolean

    /**
     * When true, scroll changes and scroll restores still run but leave the navigation bar as it
     * is; the header alpha keeps updating.
     */
    var scrollLocked: Boolean = false

    /**
     * Scroll offset captured in onDestroyView; null until the first view teardown, and reapplied
     * on every later onViewCreated because it is never cleared.
     */
    private var savedScrollY: Int? = null

    /**
     * Pager page captured in onDestroyView and reapplied by restoreTabPosition.
     */
    private var pendingTabIndex: Int? = null

    /**
     * Held in a field so the same instance can be removed in onDestroyView; each destination
     * change recomputes the status bar style.
     */
    private val destinationListener = NavController.OnDestinationChangedListener { _, _, _ ->
        updateStatusBarStyle()
    }

    protected fun applyBannerPalette(bitmap: Bitmap?) {
        if (!isBindingReady()) {
            return
        }
        // A null bitmap, for example a drawable that could not be rasterised, leaves the header
        // background unchanged.
        bitmap ?: return
        // Palette generation runs asynchronously, so the result reaches applyPaletteBackground
        // later, which checks the binding again.
        Palette.Builder(bitmap).generate { applyPaletteBackground(it) }
    }

    protected fun applyBackIcon() {
        if (!isBindingReady()) {
            return
        }
        navigationBar.toolbar.setNavigationIcon(R.drawable.white_back)
    }

    private fun applyPaletteBackground(palette: Palette?) {
        if (palette == null) {
            return
        }
        if (!isBindingReady()) {
            return
        }
        // White is the fallback when the palette finds no dominant swatch.
        val color = palette.getDominantColor(android.graphics.Color.WHITE)
        headerView.background = BannerDominantColorUtils.getGradientForColor(color)
    }

    protected fun dismissKeyboard() {
        activity?.let(ActivityNavigator::dismissKeyboard)
    }


    /**
     * Nothing in this class calls it, so a subclass calls it once the pager has its pages. The
     * pending index is cleared only after an actual switch, so if the pager already shows that
     * page the index stays pending for a later call.
     */
    protected fun restoreTabPosition() {
        val index = pendingTabIndex ?: return
        if (viewPager.currentItem != index) {
            // Passing false jumps straight to the page without the smooth scroll animation.
            viewPager.setCurrentItem(index, false)
            pendingTabIndex = null
        }
    }

    override fun onDestroyView() {
        // Unregistered first so destination changes stop restyling the status bar once this view
        // is torn down.
        findNavController(this)?.removeOnDestinationChangedListener(destinationListener)
        super.onDestroyView()
        // Scroll offset and current page are recorded so the next onViewCreated and
        // restoreTabPosition can return to the same spot.
        savedScrollY = scrollView.scrollY
        pendingTabIndex = viewPager.currentItem
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding or showing the fragment changes isVisible, which updateStatusBarStyle depends on.
        updateStatusBarStyle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts with the bar hidden and no animation; scrolling past the threshold in
        // updateToolbarState shows it.
        navigationBar.hideBar(false)
        findNavController(this)?.let {
            it.addOnDestinationChangedListener(destinationListener)
        }

        // Posted so the offset is applied after the pending layout pass, when the content is tall
        // enough; NestedScrollView clamps scroll positions beyond its current range.
        savedScrollY?.let { scrollY ->
            scrollView.post { syncScrollY(scrollY) }
        }

        // Fires on every scroll in the view tree, including programmatic ones such as syncScrollY.
        scrollView.viewTreeObserver.addOnScrollChangedListener {
            updateHeaderAlpha()
        }

        // Only onHeaderMoving does work; the other callbacks are required by OnMultiListener and
        // left empty.
        refreshLayout.setOnMultiListener(object : OnMultiListener {
            @SuppressLint("RestrictedApi")
            override fun onStateChanged(
                refreshLayout: RefreshLayout,
                oldState: RefreshState,
                newState: RefreshState
            ) {
            }

            override fun onHeaderFinish(header: RefreshHeader?, success: Boolean) {}

            override fun onLoadMore(refreshLayout: RefreshLayout) {}

            override fun onHeaderReleased(header: RefreshHeader?, headerHeight: Int, maxDragHeight: Int) {}

            override fun onRefresh(refreshLayout: RefreshLayout) {}

            override fun onHeaderStartAnimator(header: RefreshHeader?, headerHeight: Int, maxDragHeight: Int) {}

            override fun onFooterReleased(footer: RefreshFooter?, footerHeight: Int, maxDragHeight: Int) {}

            override fun onFooterMoving(
                footer: RefreshFooter?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                footerHeight: Int,
                maxDragHeight: Int
            ) {
            }

            override fun onFooterFinish(footer: RefreshFooter?, success: Boolean) {}

            override fun onFooterStartAnimator(footer: RefreshFooter?, footerHeight: Int, maxDragHeight: Int) {}

            override fun onHeaderMoving(
                header: RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                extendHeight: Int
            ) {
                if (!isBindingReady()) {
                    return
                }
                val imgView = bannerImage
                val params = imgView.layoutParams
                val defaultHeight = resources.getDimensionPixelSize(R.dimen.detail_banner_default_height)

                // Adds the drag offset to the default banner height and never goes below it: a
                // default of 600px with offset 120 gives 720px, and a negative offset keeps 600px.
                params.height = maxOf(offset + defaultHeight, defaultHeight)

                // Reassigning layoutParams requests a new layout so the height change appears.
                imgView.layoutParams = params
            }
        })
    }

    private fun updateToolbarState(animate: Boolean) {
        if (!isBindingReady()) {
            return
        }
        // Halfway point of the gap between the header bottom and the tab top: a header bottom of
        // 300 and a tab top of 700 give 200, so the bar appears once scrollY exceeds 200. If the
        // tabs sit at or above the header bottom, the threshold is not positive and the bar stays
        // hidden.
        val threshold = (tabLayout.top - headerView.bottom) / 2.0
        if (threshold > 0 && scrollView.scrollY > threshold) {
            navigationBar.showBar(animate)
        } else {
            navigationBar.hideBar(animate)
        }
    }


    /**
     * Requests dark icons (light status bar) when the fragment is hidden or the current
     * destination is not top level, except in night mode; a visible top-level destination always
     * gets light icons.
     */
    private fun updateStatusBarStyle() {
        // With no NavController the id is null, which matches none of the top-level ids.
        val id = findNavController(this)?.currentDestination?.id
        val isTopLevel = topLevelFragmentIds.any { it == id }
        val window = activity?.window ?: return
        val isLight = if (!isVisible || !isTopLevel) {
            !DimensionUtils.isNightMode(window.context)
        } else {
            false
        }

        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
            isLight

    }

    private fun updateHeaderAlpha() {
        // Hidden fragments skip both the fade and the toolbar check below.
        if (!isVisible) return
        val top = tabLayout.top
        val bottom = headerView.bottom
        val diff = top - bottom
        if (diff > 0) {
            // The header fades in as the scroll nears the tabs: a 400px gap scrolled by 100px
            // gives alpha 0.25. When the gap is not positive the alpha is left unchanged.
            val ratio = scrollView.scrollY.toFloat() / diff
            headerView.alpha = ratio
        }
        if (!scrollLocked) {
            updateToolbarState(true)
        }
    }

    /**
     * Sets the toolbar state without animation, since this jumps straight to a restored position.
     */
    private fun syncScrollY(scrollY: Int) {
        scrollView.scrollY = scrollY
        if (!scrollLocked) {
            updateToolbarState(false)
        }
    }

    /**
     * A null uri shows the bundled drawable resId; otherwise Glide loads the uri. Either path then
     * passes the image to applyBannerPalette.
     */
    fun loadBanner(uri: Uri?, @DrawableRes resId: Int) {
        if (!isBindingReady()) {
            return
        }

        if (uri == null) {
            val context = bannerImage.context
            val drawable = ContextCompat.getDrawable(context, resId)
            bannerImage.setImageDrawable(drawable)
            // toBitmapOrNull may return null, and then no palette is applied.
            applyBannerPalette(drawable?.toBitmapOrNull())
            return
        }

        Glide
            .with((bannerImage.context))
            .asBitmap()
            .load(uri)
            .listener(object : RequestListener<Bitmap> {
                // Returning false lets Glide handle the failure itself; the header background
                // stays as it was.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any,
                    target: Target<Bitmap>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Palette work starts from the decoded bitmap, and returning false below still
                    // lets Glide place it into bannerImage.
                    applyBannerPalette(resource)
                    return false
                }

            })
            .into(bannerImage)
    }

    companion object {
        /**
         * Destinations for which updateStatusBarStyle asks for light status bar icons while the
         * fragment is visible.
         */
        val topLevelFragmentIds = listOf(
            R.id.community_detail_fragment,
            R.id.user_detail_fragment,
            R.id.me_fragment,
        )
    }
}
