// Stand-in for StfalconImageViewer (com.stfalcon.imageviewer), not served here: a full-screen dialog
// paging through the given images, each drawn into an ImageView by the given loader, under an
// optional overlay view.
package com.stfalcon.imageviewer

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.StyleRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class StfalconImageViewer<T> private constructor(private val dialog: Dialog) {

    fun interface ImageLoader<T> {
        fun loadImage(imageView: ImageView, image: T?)
    }

    fun dismiss() = dialog.dismiss()

    class Builder<T>(private val context: Context, private val images: List<T>, private val imageLoader: ImageLoader<T>) {
        private var style = android.R.style.Theme_Black_NoTitleBar_Fullscreen
        private var overlayView: View? = null
        private var startPosition = 0

        fun withDialogStyle(@StyleRes style: Int): Builder<T> = apply { this.style = style }

        fun withOverlayView(view: View?): Builder<T> = apply { overlayView = view }

        fun withStartPosition(position: Int): Builder<T> = apply { startPosition = position }

        fun show(): StfalconImageViewer<T> {
            val pager = ViewPager2(context).apply {
                adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    override fun getItemCount() = images.size

                    // Each page is a plain ImageView fitted to the screen, so a page can't be
                    // pinch-zoomed and the viewer can't be swiped away, both of which the library
                    // allows.
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                        ImageView(parent.context).apply {
                            layoutParams = ViewGroup.LayoutParams(-1, -1)
                            scaleType = ImageView.ScaleType.FIT_CENTER
                        },
                    ) {}

                    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
                        imageLoader.loadImage(holder.itemView as ImageView, images[position])
                }
                setCurrentItem(startPosition, false)
            }
            val root = FrameLayout(context).apply {
                setBackgroundColor(Color.BLACK)
                addView(pager)
                overlayView?.let { addView(it) }
            }
            val dialog = Dialog(context, style).apply {
                setContentView(root)
                show()
            }
            return StfalconImageViewer(dialog)
        }
    }
}
