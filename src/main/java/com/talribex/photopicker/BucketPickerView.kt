/*
 * Shows a dropdown list of album buckets over a dimming mask view and reports when a different
 * bucket is tapped. The owner assigns buckets and selectedBucketId, and the inner adapter reads
 * both live from this view, so assigning them only needs notify calls. A row tap goes from
 * BucketViewHolder back to the adapter, which sets selectedBucketId, repainting the old and new
 * rows, and then calls the SelectionListener. showBucketList and hideBucketList slide the list and
 * fade the mask together, and isAnimating stays true until the list animation ends.
 */
package com.talribex.photopicker

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.BucketItemBinding
import app.binding.BucketPickerBinding
import com.talribex.photopicker.model.GeneralBucket

class BucketPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = BucketPickerBinding.inflate(LayoutInflater.from(context), this)

    private val adapter = BucketAdapter()

    private var selectionListener: SelectionListener? = null

    var buckets: List<GeneralBucket> = emptyList()
        set(value) {
            field = value
            // The whole list is refreshed because the new list can differ from the old one in size
            // and order.
            adapter.notifyDataSetChanged()
        }

    var selectedBucketId: Int? = null
        set(value) {
            // Both the previous and the new selection rows are repainted. An id that is null or
            // missing from buckets gives index -1, so refreshSelection skips it.
            val old = field
            field = value
            refreshSelection(old)
            refreshSelection(value)
        }

    val isAnimating get() = animating

    private var animating = false

    init {
        binding.bucketRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.bucketRecyclerView.adapter = adapter
        val radius = resources.getDimensionPixelSize(R.dimen.bucket_picker_bottom_corner_radius)
        // The provider only defines the shape. clipToOutline must also be set for the list to be
        // clipped to it.
        binding.bucketRecyclerView.outlineProvider = CornerOutlineProvider(radius)
        binding.bucketRecyclerView.clipToOutline = true
    }

    private fun refreshSelection(bucketId: Int?) {
        val index = buckets.indexOfFirst { it.bucketId == bucketId }
        if (index >= 0) {
            // Passing Unit as a payload marks a partial change, so RecyclerView rebinds the row in
            // place instead of cross-fading a new view.
            adapter.notifyItemChanged(index, Unit)
        }
    }

    private fun animateVisibility(isBucketPickerVisible: Boolean, animate: Boolean) {
        // The view is made visible even when hiding so that the hide animation can be seen. It
        // only becomes INVISIBLE in onAnimationEnd.
        visibility = View.VISIBLE
        animating = true
        // When animate is false the duration is 0, so the list and the mask jump to their end
        // state, but the end callback still runs and still resets animating.
        val animationTime = if (animate) 200L else 0L
        val bucketListAnimationResId = if (isBucketPickerVisible) {
            R.anim.dimo_photo_picker_bucket_list_show
        } else {
            R.anim.dimo_photo_picker_bucket_list_hide
        }
        val bucketListAnimation = AnimationUtils.loadAnimation(context, bucketListAnimationResId)
        // fillAfter keeps the list at the animation's end state after it finishes, so it does not
        // snap back to its layout position.
        bucketListAnimation.fillAfter = true
        bucketListAnimation.duration = animationTime
        bucketListAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                animating = false
                if (!isBucketPickerVisible) {
                    // Only the hide path turns the whole view invisible, and only after the list
                    // has slid out.
                    visibility = View.INVISIBLE
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        binding.backgroundMaskView.run {
            animate().setDuration(animationTime).alpha(if (isBucketPickerVisible) 1F else 0F).start()
        }
        binding.bucketRecyclerView.startAnimation(bucketListAnimation)
    }

    fun hideBucketList(animate: Boolean) {
        animateVisibility(false, animate)
    }

    fun showBucketList(animate: Boolean) {
        animateVisibility(true, animate)
    }

    fun setOnMaskViewClickListener(listener: OnClickListener) {
        binding.backgroundMaskView.setOnClickListener(listener)
    }

    fun setOnSelectionChangedListener(listener: SelectionListener) {
        selectionListener = listener
    }

    inner class BucketAdapter : RecyclerView.Adapter<BucketViewHolder>() {

        override fun getItemCount(): Int {
            return buckets.size
        }

        override fun onBindViewHolder(holder: BucketViewHolder, position: Int) {
            buckets.getOrNull(position)?.let { bucket ->
                holder.bind(bucket, selectedBucketId == bucket.bucketId) {
                    // The position is bindingAdapterPosition at click time, which can be -1 while
                    // the list is changing. In that case getOrNull returns null and the click is
                    // ignored.
                    val b = this@BucketPickerView.buckets.getOrNull(it)
                    // Tapping the bucket that is already selected does nothing, so the listener
                    // only hears real changes.
                    if (b != null && selectedBucketId != b.bucketId) {
                        selectedBucketId = b.bucketId
                        selectionListener?.onSelectionChanged(b)
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BucketViewHolder {
            return BucketViewHolder(
                BucketItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    private class CornerOutlineProvider(
        private val radius: Int
    ) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // 上边缘移到视图之外，只保留底部圆角
            val startHeight = -radius
            outline.setRoundRect(0, startHeight, view.width, view.height, radius.toFloat())
        }
    }

    interface SelectionListener {
        fun onSelectionChanged(bucket: GeneralBucket)
    }

}
