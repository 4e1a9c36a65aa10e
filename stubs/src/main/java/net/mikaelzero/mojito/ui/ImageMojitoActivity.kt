// Stand-in for Mojito's viewer activity (net.mikaelzero.mojito), not served here: pages through
// the images of the last Mojito.start in a full-screen dialog whose dismissal closes it (its views
// take the activity as their lifecycle, view-model and saved-state owner); a tap closes, a long
// press is reported.
package net.mikaelzero.mojito.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import androidx.viewpager2.widget.ViewPager2
import net.mikaelzero.mojito.Mojito
import net.mikaelzero.mojito.MojitoView
import overlay.OverlayHost

/**
 * Shows the options that Mojito.config held when this activity was created, in a ViewPager2 inside
 * a full-screen dialog. Dismissing the dialog finishes the activity, and onDestroy clears that
 * listener before it dismisses, so that dismissal does not call finish again. Each bound page
 * loads the original url and any target url into one ImageView, each on its own request, and
 * progress ends only with the last url's result.
 */
class ImageMojitoActivity : AppCompatActivity(), OverlayHost {
    private val config = Mojito.config
    private var dialog: Dialog? = null
    private var current = config.position

    override val context: Context get() = this

    override fun getOverlayDialog(): Dialog? = dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pager = ViewPager2(this).apply { adapter = PageAdapter() }
        pager.setCurrentItem(current, false)
        val root = FrameLayout(this).apply { setBackgroundColor(Color.BLACK); addView(pager) }
        root.setViewTreeLifecycleOwner(this); root.setViewTreeViewModelStoreOwner(this); root.setViewTreeSavedStateRegistryOwner(this)
        config.activityCoverLoader?.let {
            it.attachTo(this)
            root.addView(it.getOverlayView())
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position == current) return
                config.activityCoverLoader?.onPositionChanged(current, position)
                config.onMojitoListener?.onViewPageSelected(position)
                current = position
            }
        })
        dialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(root)
            setOnDismissListener { finish() }
            show()
        }
        config.onMojitoListener?.onStartAnim(current)
    }

    override fun onDestroy() {
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        config.onMojitoListener?.onMojitoViewFinish(current)
        super.onDestroy()
    }

    private fun load(page: MojitoView, image: ImageView, position: Int) {
        val progress = config.progressLoader?.providerInstance()
        progress?.let {
            page.addView(it.getProgressView(this), FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
            it.onStart(position)
        }
        config.fragmentCoverLoader?.providerInstance()?.providerView(this)?.let { page.addView(it) }
        // originUrls and targetUrls are set together with matching sizes, so a page with a null
        // target loads only its original.
        val urls = listOfNotNull(config.originUrls[position], config.targetUrls.getOrNull(position))
        urls.forEachIndexed { index, url ->
            Mojito.imageLoader.loadImage(Uri.parse(url), { file ->
                if (!isDestroyed) Mojito.imageViewFactory.loadSillContent(image, Uri.fromFile(file))
                if (index == urls.lastIndex) progress?.onFinish(position)
            }, { if (index == urls.lastIndex) progress?.onFailed(position) })
        }
        config.onMojitoListener?.onShowFinish(page, true)
    }

    private inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = config.originUrls.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(MojitoView(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val page = holder.itemView as MojitoView
            page.removeAllViews()
            val image = ImageView(page.context).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
            page.addView(image, FrameLayout.LayoutParams(-1, -1))
            val gestures = GestureDetector(page.context, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDown(e: MotionEvent) = true

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    config.onMojitoListener?.onClick(image, e.x, e.y, position)
                    dialog?.dismiss()
                    return true
                }

                override fun onLongPress(e: MotionEvent) {
                    config.onMojitoListener?.onLongClick(this@ImageMojitoActivity, image, e.x, e.y, position)
                }
            })
            image.setOnTouchListener { _, event -> gestures.onTouchEvent(event) }
            load(page, image, position)
        }
    }
}
