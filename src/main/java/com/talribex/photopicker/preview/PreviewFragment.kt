package com.talribex.photopicker.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.binding.PreviewFragmentBinding
import app.binding.PreviewItemBinding
import com.talribex.photopicker.PhotoPicker
import com.talribex.photopicker.model.PreviewImage

/**
 * A fragment responsible for displaying a paginated image preview.
 *
 * This fragment hosts a [ViewPager2] to show a collection of [PreviewImage]s,
 * allowing users to swipe through them. It reports page change events to its host
 * via [setFragmentResult].
 */
class PreviewFragment : Fragment() {
    /**
     * Only valid between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: PreviewFragmentBinding? = null
    private val binding: PreviewFragmentBinding
        get() = _binding!!

    private val adapter = PreviewAdapter()
    private var images: List<PreviewImage> = listOf()
        set(value) {
            field = value
            adapter.notifyDataSetChanged()
        }
    private var maxSelectCount: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PreviewFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so nothing holds the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every array element must be a PreviewImage or the cast throws. A missing array gives an
        // empty pager.
        val images = arguments?.getParcelableArray(ARG_IMAGES)
            ?.map { it as PreviewImage } ?: listOf()
        // getInt yields 0 when the key is absent.
        val index = arguments?.getInt(ARG_CURRENT_INDEX) ?: 0
        this.images = images
        // A missing, zero or negative count is stored as null.
        this.maxSelectCount = arguments?.getInt(ARG_MAX_SELECT_COUNT)?.takeIf { it > 0 }

        binding.viewPager2.adapter = adapter
        // Registered before the jump below so that jump's selection is reported too.
        binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The result goes to the parent FragmentManager, which must be the one passed to
                // registerPageChangeListener.
                setFragmentResult(
                    ON_PAGE_CHANGE_KEY,
                    bundleOf(
                        KEY_CURRENT_INDEX to position,
                        KEY_TOTAL_IMAGES to images.size
                    )
                )
            }
        })
        // Jumps without animation so intermediate pages aren't reported as selected.
        binding.viewPager2.setCurrentItem(index, false)
    }

    companion object {
        private const val ON_PAGE_CHANGE_KEY = "onPageChange"

        private const val KEY_CURRENT_INDEX = "currentIndex"
        private const val KEY_TOTAL_IMAGES = "totalImages"

        const val ARG_IMAGES = "images"
        const val ARG_MAX_SELECT_COUNT = "maxSelectCount"
        const val ARG_CURRENT_INDEX = "currentIndex"

        /**
         * Registers a listener to receive page change updates from a [PreviewFragment] instance.
         *
         * This method acts as a convenience wrapper around [FragmentManager.setFragmentResultListener].
         * It listens for the result key used by [PreviewFragment] ("onPageChange") and
         * reads the result bundle, delivering the values to the provided callback.
         *
         * @param fragmentManager The [FragmentManager] used to listen for results.
         * @param lifecycleOwner The [LifecycleOwner] to which this listener's lifecycle will be bound.
         * @param onPageChange The lambda callback to be invoked with the new event data.
         * It receives two integers:
         * - `position`: The new zero-based index of the selected page.
         * - `totalCount`: The total number of items in the preview list.
         */
        fun registerPageChangeListener(
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            onPageChange: (position: Int, totalCount: Int) -> Unit
        ) {
            // Only one listener per key is kept, so a second registration replaces the first.
            // Results are delivered only while lifecycleOwner is at least STARTED, and only the
            // latest pending one is kept.
            fragmentManager.setFragmentResultListener(
                ON_PAGE_CHANGE_KEY, lifecycleOwner
            ) { _, bundle ->
                val totalCount = bundle.getInt(KEY_TOTAL_IMAGES)
                val position = bundle.getInt(KEY_CURRENT_INDEX)
                onPageChange(position, totalCount)
            }
        }
    }

    inner class PreviewAdapter : RecyclerView.Adapter<PreviewViewHolder>() {

        override fun getItemCount(): Int {
            return images.size
        }

        override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
            // A position outside images leaves the holder unbound.
            val image = images.getOrNull(position) ?: return
            holder.bind(image)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreviewViewHolder {
            val binding = PreviewItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return PreviewViewHolder(binding)
        }
    }

    class PreviewViewHolder(
        private val binding: PreviewItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(image: PreviewImage) {
            // Nothing is loaded when no image loader has been configured.
            val imageLoader = PhotoPicker.getInstance().imageLoader
            // The whole item view is handed to the loader as the target.
            imageLoader?.loadImage(image.uri, binding.root)
        }
    }
}
