/*
 * Shows a preview of a list of images through a PreviewFragment. Callers build the launch Intent
 * with createIntent. It keeps the image list in a static map under a random key and the overlay in
 * a static field, because neither is passed through the intent. onCreate reads both back, passes
 * the images, max count and start index to the fragment, and sends page changes to the overlay.
 * The static entries are cleared once the activity finishes.
 */
package com.talribex.photopicker.preview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import com.talribex.photopicker.R
import com.talribex.photopicker.model.PreviewImage
import app.binding.PreviewActivityBinding
import java.util.UUID
import kotlin.math.max

class PreviewActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_MAX_SELECT_COUNT = "maxSelectCount"

        private const val EXTRA_IMAGES = "images"

        private const val EXTRA_CURRENT_IMAGE = "currentImage"
        /**
         * we put the images that should be displayed in [imagesById], and
         * the activity should get it with this key when starting.
         */
        private const val EXTRA_IMAGES_ID = "imagesId"

        /**
         * Shared by every instance, so a later createIntent replaces the overlay that any running
         * preview uses.
         */
        internal var coverLoader: PreviewOverlay? = null

        /**
         * Keyed by the UUID written into each intent, so separate launches never read each other's
         * lists.
         */
        private var imagesById = mutableMapOf<String, List<PreviewImage>>()

        internal fun createIntent(
            context: Context,
            input: Params,
            coverLoader: PreviewOverlay?,
        ): Intent {
            val intent = Intent(context, PreviewActivity::class.java)
            /**
             * The overlay can't be passed through the intent, so it is kept in a
             * [companion object] field and cleared in [onDestroy].
             */
            this.coverLoader = coverLoader
            val imagesId = UUID.randomUUID().toString()
            imagesById[imagesId] = input.images
            intent.putExtra(EXTRA_IMAGES_ID, imagesId)
            // A null count is stored as a null extra, which getIntExtra in onCreate reads back as
            // -1.
            intent.putExtra(EXTRA_MAX_SELECT_COUNT, input.maxSelectCount)
            // Negative indexes are clamped, so -3 becomes 0. Indexes past the end pass through
            // unchanged.
            intent.putExtra(EXTRA_CURRENT_IMAGE, max(input.currentIndex, 0))
            return intent
        }
    }

    private lateinit var binding: PreviewActivityBinding

    /**
     * the current index start from 0
     */
    private var currentIndex: Int? = null

    private var images: List<PreviewImage> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PreviewActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Runs on every creation, including recreation, so the overlay's view is added to each new
        // layout.
        coverLoader?.let {
            it.attach(this)
            binding.coverLoaderLayout.addView(
                it.overlayView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // After recreation the fragment manager restores the fragment with its original arguments,
        // so it is added only on first creation.
        if (savedInstanceState == null) {
            val maxSelectCount = intent.getIntExtra(EXTRA_MAX_SELECT_COUNT, -1)
            val imagesId = intent.getStringExtra(EXTRA_IMAGES_ID)
            // Null when no entry exists for the key; the fragment then gets a null array and
            // images becomes empty.
            val latestImages = imagesById[imagesId]
            val currentIndex = intent.getIntExtra(EXTRA_CURRENT_IMAGE, 0)
            val b = bundleOf(
                EXTRA_MAX_SELECT_COUNT to maxSelectCount,
                EXTRA_IMAGES to latestImages?.toTypedArray(),
                "currentIndex" to currentIndex
            )
            supportFragmentManager.commit {
                setReorderingAllowed(true)
                add(R.id.preview_fragment_container_view, PreviewFragment::class.java, b)
            }
            this.images = latestImages ?: emptyList()
        }

        // Keep track of the selected page and forward page changes to the overlay.
        PreviewFragment.registerPageChangeListener(supportFragmentManager, this) { index, count ->
            coverLoader?.onPageChanged(count, index)
            currentIndex = index
        }
    }

    override fun onDestroy() {
        // Skipped on configuration changes, so the recreated activity can still find its overlay
        // and its image list.
        if (isFinishing) {
            coverLoader = null
            intent.getStringExtra(EXTRA_IMAGES_ID)?.let { imagesById.remove(it) }
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Input to createIntent. A null maxSelectCount reaches the fragment as -1, and currentIndex is
     * raised to at least 0.
     */
    internal data class Params(
        /**
         * The images that should be previewed.
         */
        val images: List<PreviewImage>,
        val maxSelectCount: Int? = null,
        /**
         * the index of images to be displayed, starting from 0
         */
        val currentIndex: Int = 0
    )
}
