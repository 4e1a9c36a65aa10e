/*
 * Shows a post's images in a ViewPager2 with a dot indicator, a "current/total" label and an
 * AI-params button, and tints the pager background from the images' dominant colours. bindPost
 * stores the post and hands its images to ImageAdapter. Each ImageViewHolder loads its image with
 * Glide and passes the bitmap to extractDominantColor, which caches a colour per URL and calls
 * updateBackgroundColor. The page-change callback feeds scroll progress into pageProgress, whose
 * setter recolours the background. Page selection restarts a timer that hides the indicators after
 * a quiet period; the callback and the timer are active only while the view is attached to a
 * window.
 */
package com.talribex.community.post

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.preview.PostImagePreviewer
import com.talribex.community.service.model.DomoImage
import com.talribex.community.service.model.PostTimelineBase
import com.talribex.community.timelineUri
import com.talribex.community.utils.saveImage
import com.talribex.community.utils.saveVideo
import com.talribex.photopicker.model.PreviewImage
import com.talribex.photopicker.preview.PreviewActivity
import com.talribex.uikit.view.clipToRoundedOutline
import app.ui.binding2.ImagePlayerItemBinding
import app.ui.binding2.ImagesPlayerViewBinding
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener

class ImagesPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Aspect ratio (W/H) below which the 375:500 size is used.
         */
        private const val MIN_ASPECT_RATIO = 0.75f

        /**
         * Aspect ratio (W/H) above which a 3:1 size is used.
         */
        private const val MAX_ASPECT_RATIO = 3.0f

        /**
         * Delay in milliseconds before the page indicators are hidden.
         */
        const val AUTO_ADVANCE_DELAY_MS = 8000L

        /**
         * Returns the (width, height) used for the pager's size.
         *
         * Rules:
         * - Empty list: 375x500.
         * - Images that do not all share the same (width, height): 1x1.
         * - Otherwise the shared (width, height); ratios below [MIN_ASPECT_RATIO] become
         *   375x500 and ratios above [MAX_ASPECT_RATIO] become 375x125.
         */
        fun computeGridSize(images: List<DomoImage>): Pair<Int, Int> {
            // With an empty list there are no dimensions to compare, so the default 375x500
            // applies.
            val first = images.firstOrNull() ?: return (375 to 500)

            // Check if all images have the same dimensions
            val allSameSize = images.drop(1).all { it.height == first.height && it.width == first.width }

            // The 1x1 result returns the literal ratio, not any image's size, so a mixed set shows
            // as a square.
            if (!allSameSize) {
                // Images with different sizes -> 1:1
                return 1 to 1
            }

            // Derive aspect ratio from the shared dimensions and clamp if necessary
            val rawAspect =
                if (first.height != 0) first.width.toFloat() / first.height.toFloat() else 0f
            // Example: 1080x1920 gives 0.5625, below 0.75, so 375x500; a zero height also lands
            // here because rawAspect falls back to 0.
            return when {
                rawAspect < MIN_ASPECT_RATIO -> (375 to 500)
                // Example: 1200x300 gives 4.0, above 3.0, so 375 to (375 / 3.0).toInt() = 375x125.
                rawAspect > MAX_ASPECT_RATIO -> (375 to (375f / MAX_ASPECT_RATIO).toInt())
                else -> (first.width to first.height)
            }
        }

        // Dimension ratio in the form "H,width:height"
        fun computeSizeKey(images: List<DomoImage>): String {
            // Example: two 800x600 images give "H,800:600"; in ConstraintLayout's dimensionRatio
            // format the leading "H" means the height is derived from the width.
            val gridSize = computeGridSize(images)
            return "H,${gridSize.first}:${gridSize.second}"
        }
    }

    /**
     * Set only by bindPost and read by the click handlers, the indicator updates and the colour
     * blending; null means no images.
     */
    private var post: PostTimelineBase? = null

    private val binding = ImagesPlayerViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Created once and reused; bindPost swaps its contents instead of replacing the adapter.
     */
    private val adapter = ImageAdapter()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Despite running on the auto-advance timer, this only hides the indicator row and the page
     * label. It calls stopAutoAdvance first to clear any further queued copies of itself.
     */
    private var autoAdvanceRunnable: Runnable = Runnable {
        stopAutoAdvance()
        binding.indicatorsContainer.visibility = View.GONE
        binding.pageIndicatorsTextView.visibility = View.GONE
    }

    /**
     * Starts as a no-op, so a tap before bindPost does nothing.
     */
    private var onAIParamsClick: (postId: String, uid: Int, subdomoId: String) -> Unit =
        { _, _, _ -> }

    /**
     * Holds the page index and the fraction scrolled toward the next page. Each change triggers a
     * background recolour.
     */
    private var pageProgress: Pair<Int, Float> = 0 to 0f
        set(value) {
            // onPageScrolled fires on every frame of a drag, so an identical value is skipped to
            // avoid needless recolouring.
            if (field == value) return
            field = value
            updateBackgroundColor()
        }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            pageProgress = position to positionOffset
        }

        // Restarting the timer here means the indicators stay visible for 8 seconds after the
        // latest page change. removeCallbacks before postDelayed keeps only one pending hide.
        override fun onPageSelected(position: Int) {
            updatePageIndicatorText()
            stopAutoAdvance()
            startAutoAdvance()
        }
    }

    init {
        binding.viewPager.adapter = adapter
        // Links the dot indicator to the pager so it follows the pager's pages.
        binding.indicatorsView.setViewPager2(binding.viewPager)

        binding.pageIndicatorsTextView.clipToRoundedOutline(DimensionUtils.dpToPx(16))

        binding.aiParamsButton.setDebouncedClickListener {
            post?.let {
                // The primary-subdomo check is repeated on click, so the callback is skipped even
                // if the button ended up visible for another subdomo.
                if (!DimoCommunity.instance().primarySubdomoIds.contains(it.subdomo.id)) return@let
                onAIParamsClick(it.postId, it.user.uid, it.subdomo.id)
            }
        }
    }

    /**
     * Registration is tied to attachment so a detached view gets no page events; startAutoAdvance
     * also re-shows the indicators when the post has two or more images.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoAdvance()
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * The pending hide is removed here so it cannot run after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        stopAutoAdvance()
        super.onDetachedFromWindow()
    }

    /**
     * Maps an image URL to its Palette dominant colour. It is a public var, so a caller can supply
     * a map shared by several views and skip repeated Palette work.
     */
    var dominantColorCaches: MutableMap<Uri, Int> = mutableMapOf()

    fun bindPost(
        post: PostTimelineBase?,
        footerListener: PostTimelineFooterView.PostBottomMenuViewListener?,
        onClickAIParams: (postId: String, uid: Int, subdomoId: String) -> Unit,
    ) {
        this.post = post
        onAIParamsClick = onClickAIParams

        val images = post?.images ?: emptyList()

        // A single image (or none) shows no indicator row or page label.
        binding.indicatorsContainer.visibility = if (images.size < 2) View.GONE else View.VISIBLE
        binding.aiParamsButton.visibility =
            if (DimoCommunity.instance().primarySubdomoIds.contains(post?.subdomo?.id)) View.VISIBLE else View.GONE

        // The adapter rebinds every page, and each holder loads its image and feeds
        // extractDominantColor.
        adapter.setImages(images, footerListener)
        binding.pageIndicatorsTextView.visibility = if (images.size >= 2) View.VISIBLE else View.GONE
        // The label reads from the pager's current item, which bindPost leaves unchanged.
        updatePageIndicatorText()
    }

    /**
     * A cache hit recolours at once without touching the bitmap, so a null bitmap still works for
     * a cached URL.
     */
    private fun extractDominantColor(uri: Uri, bitmap: Bitmap?) {
        val paletteCache = dominantColorCaches[uri]
        if (paletteCache != null) {
            updateBackgroundColor()
            return
        }
        bitmap ?: return
        // Palette runs asynchronously; the colour is cached and applied only once the callback
        // delivers a palette, and a null palette leaves the cache unchanged.
        Palette.Builder(bitmap).generate { palette ->
            val dominantColorInt: Int = palette?.getDominantColor(Color.WHITE) ?: return@generate
            dominantColorCaches[uri] = dominantColorInt
            updateBackgroundColor()
        }
    }

    /**
     * Shows or hides the indicators by image count, then queues the hide after
     * AUTO_ADVANCE_DELAY_MS.
     */
    private fun startAutoAdvance() {
        val images = post?.images
        if (images == null) {
            binding.indicatorsContainer.visibility = View.GONE
            binding.pageIndicatorsTextView.visibility = View.GONE
        } else {
            binding.indicatorsContainer.visibility = if (images.size < 2) View.GONE else View.VISIBLE
            binding.pageIndicatorsTextView.visibility = if (images.size < 2) View.GONE else View.VISIBLE
        }
        handler.postDelayed(autoAdvanceRunnable, AUTO_ADVANCE_DELAY_MS)
    }

    private fun stopAutoAdvance() {
        handler.removeCallbacks(autoAdvanceRunnable)
    }

    /**
     * The format arguments are a 1-based current page and the total, for example 2 and 5 on the
     * second of five images.
     */
    private fun updatePageIndicatorText() {
        val images = post?.images
        if (images == null) {
            binding.pageIndicatorsTextView.text = ""
        } else {
            binding.pageIndicatorsTextView.text = context.getString(
                R.string.images_progress_text,
                binding.viewPager.currentItem + 1,
                images.size
            )
        }
    }

    private fun updateBackgroundColor() {
        // linear blend between two dominant colors based on page scroll offset
        val currentPageUrl = post?.images?.getOrNull(pageProgress.first)?.url
        // At a zero offset the pager rests exactly on one page, so the next page's colour is left
        // out.
        val nextPageUrl =
            post?.images?.getOrNull(pageProgress.first + 1)?.url
                ?.takeIf { pageProgress.second != 0f }

        // listOfNotNull drops URLs with no cached colour. If only the next page is cached, its
        // colour is used alone; if neither is cached, the background stays as it was.
        val colors = listOfNotNull(
            currentPageUrl?.let { dominantColorCaches[currentPageUrl] },
            nextPageUrl?.let { dominantColorCaches[nextPageUrl] }
        )
        if (colors.isEmpty()) return
        if (colors.size > 1) {
            val currentColor = colors[0]
            val nextColor = colors[1]
            // The scroll offset is the blend fraction: 0 gives the current page's colour and 0.5
            // gives the midpoint.
            val blendColor = ColorUtils.blendARGB(currentColor, nextColor, pageProgress.second)

            // Each channel keeps 40% of the colour and takes 60% of 0x22 (34). Example: white
            // gives 255 * 0.4 + 34 * 0.6 = 122.4, truncated to 122, so the result is always dark
            // and opaque.
            val blackNudging = Color.parseColor("#222222")
            val darkenColor = Color.argb(
                0xFF,
                (Color.red(blendColor) * 0.4 + Color.red(blackNudging) * 0.6).toInt(),
                (Color.green(blendColor) * 0.4 + Color.green(blackNudging) * 0.6).toInt(),
                (Color.blue(blendColor) * 0.4 + Color.blue(blackNudging) * 0.6).toInt()
            )
            binding.viewPager.setBackgroundColor(darkenColor)
        } else {
            // A single colour gets the same 40/60 darkening, without blending.
            val dominantColor = colors[0]
            val blackNudging = Color.parseColor("#222222")
            val darkenColor = Color.argb(
                0xFF,
                (Color.red(dominantColor) * 0.4 + Color.red(blackNudging) * 0.6).toInt(),
                (Color.green(dominantColor) * 0.4 + Color.green(blackNudging) * 0.6).toInt(),
                (Color.blue(dominantColor) * 0.4 + Color.blue(blackNudging) * 0.6).toInt()
            )
            binding.viewPager.setBackgroundColor(darkenColor)
        }
    }

    /**
     * An inner class, so holders can reach the outer post and extractDominantColor.
     */
    inner class ImageAdapter : RecyclerView.Adapter<ImageViewHolder>() {
        private var images: List<DomoImage> = emptyList()
        private var footerListener: PostTimelineFooterView.PostBottomMenuViewListener? = null

        override fun getItemCount(): Int = images.size

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            holder.bindImage(images.getOrNull(position), images, footerListener)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            val itemBinding =
                ImagePlayerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ImageViewHolder(itemBinding)
        }

        /**
         * notifyDataSetChanged rebinds every holder, because the old and new lists are not
         * compared.
         */
        fun setImages(
            images: List<DomoImage>,
            footerListener: PostTimelineFooterView.PostBottomMenuViewListener?,
        ) {
            this.images = images
            this.footerListener = footerListener
            notifyDataSetChanged()
        }
    }

    /**
     * Binds one page and opens the full-screen preview on tap.
     */
    inner class ImageViewHolder(private val binding: ImagePlayerItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindImage(
            image: DomoImage?,
            images: List<DomoImage>,
            footerListener: PostTimelineFooterView.PostBottomMenuViewListener?,
        ) {
            // Only a lone image keeps its aspect in the view bounds and gets fitCenter; with
            // several images neither is applied.
            binding.srcImageView.adjustViewBounds = images.size < 2
            // A missing image clears the recycled view so a previous page's picture does not
            // linger.
            if (image == null) {
                binding.srcImageView.setImageDrawable(null)
                binding.longPictureFlagView.visibility = View.GONE
            } else {
                binding.srcImageView.apply {
                    var request = Glide.with(itemView.context)
                        .load(image.url.timelineUri)

                    if (images.size < 2) {
                        // A single image is fitted inside the view.
                        request = request.fitCenter()
                    }

                    // Both callbacks return false, so Glide still places the drawable into the
                    // view itself.
                    request.listener(object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The bitmap is taken from the loaded drawable, so colour extraction
                            // waits for each image to load.
                            extractDominantColor(image.url, resource.toBitmap())
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    }).into(binding.srcImageView)
                }
                binding.longPictureFlagView.visibility =
                    if (!image.isLongPicture()) View.GONE else View.VISIBLE
            }

            // click to preview
            itemView.setDebouncedClickListener {
                // A new previewer is built on every tap from the holder's current adapter
                // position, with the post captured at that moment.
                val imagePostPreviewer =
                    PostImagePreviewer(post, footerListener, absoluteAdapterPosition)
                imagePostPreviewer.setActionListener(object : PostImagePreviewer.PreviewActionListener {
                    override fun onSaveImage(activity: AppCompatActivity, position: Int) {
                        // Saving looks up the position shown in the preview within this bind's
                        // images; an out-of-range position saves nothing.
                        images.getOrNull(position)?.let {
                            activity.saveImage(it.url)
                        }
                    }

                    override fun onSaveVideo(activity: AppCompatActivity, position: Int) {
                        post?.video?.url?.let {
                            activity.saveVideo(it)
                        }
                    }
                })

                // Each preview entry's id is the image's hashCode as a string, and the preview
                // opens at the tapped page.
                val preview = PreviewActivity.createIntent(
                    context = itemView.context,
                    input = PreviewActivity.Params(
                        images.map { PreviewImage(it.hashCode().toString(), it.url) },
                        9,
                        absoluteAdapterPosition,
                    ),
                    coverLoader = imagePostPreviewer
                )
                itemView.context.startActivity(preview)
            }
        }
    }
}
