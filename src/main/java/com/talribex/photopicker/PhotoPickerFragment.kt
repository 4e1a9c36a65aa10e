/*
 * Hosts the picker screen: a GalleryFragment grid added as a child, a bucket dropdown that filters
 * it, and preview and complete buttons. Both fragments share the ImagePickerViewModel created
 * here, so selection changes from the grid, a preview screen or this fragment all land in one
 * images list. Preview screens report back through onSelectionChanged. The complete button hands
 * the selection to whoever registered with listenForResult.
 */
package com.talribex.photopicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner

import com.talribex.photopicker.model.Bucket
import com.talribex.photopicker.model.GeneralBucket
import com.talribex.photopicker.model.Image
import com.talribex.photopicker.model.PreviewImage
import com.talribex.photopicker.preview.PreviewActivity
import com.talribex.photopicker.preview.PreviewPresenter

import app.binding.PhotoPickerFragmentBinding

class PhotoPickerFragment : Fragment(), PreviewPresenter.SelectionListener {
    companion object {
        private const val RESULT_KEY = "complete"
        private const val IMAGES_KEY = "images"

        /**
         * The same key string the gallery reads, so the value is forwarded to it unchanged.
         */
        const val MAX_SELECT_COUNT_KEY = "maxSelectCount"

        fun listenForResult(
            fragmentManager: FragmentManager,
            lifecycleOwner: LifecycleOwner,
            callback: (List<Image>) -> Unit
        ) {
            fragmentManager.setFragmentResultListener(RESULT_KEY, lifecycleOwner) { _, bundle ->
                deliverResult(callback, bundle)
            }
        }

        private fun deliverResult(
            callback: (List<Image>) -> Unit,
            bundle: Bundle
        ) {
            // A missing array yields an empty list, so the callback still runs.
            val result = bundle.getParcelableArray(IMAGES_KEY)?.map { it as Image } ?: emptyList()
            callback(result)
        }
    }

    private val viewModel: ImagePickerViewModel by viewModels()
    private var maxSelectCount: Int? = null
    private var binding: PhotoPickerFragmentBinding? = null
    private val bindingSafe get() = binding!!
    private var bucketOpen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default -1 and any other negative value give null, meaning no limit. A value of 0 is
        // kept here, and the gallery's positive-only check then reads it as no limit.
        maxSelectCount = arguments?.getInt(MAX_SELECT_COUNT_KEY, -1)?.let { value ->
            value.takeIf { it >= 0 }
        }
        // Added only on first creation: after recreation the fragment manager restores the child,
        // and adding it again would put a second gallery in the container.
        if (savedInstanceState == null) {
            val fragmentArgs = bundleOf(
                MAX_SELECT_COUNT_KEY to maxSelectCount
            )
            childFragmentManager.beginTransaction()
                .setReorderingAllowed(true)
                .add(
                    R.id.gallery_container_view,
                    GalleryFragment::class.java,
                    fragmentArgs
                )
                .commit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PhotoPickerFragmentBinding.inflate(inflater, container, false)
        return bindingSafe.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context

        // Every selection change refreshes the complete button's text and both buttons' alpha.
        viewModel.getImagesLiveData().observe(viewLifecycleOwner) { updateCompleteState() }
        // Prepends a synthetic entry with id -1 whose count is the sum of all buckets and whose
        // cover is the first bucket's cover.
        viewModel.getBucketsLiveData().observe(viewLifecycleOwner) { buckets ->
            val totalCount = buckets.sumOf { it.imageCount }
            // Bucket with id -1 stands for all images ("recents")
            val allCategory = Bucket(
                bucketId = -1,
                bucketName = getString(R.string.dimo_photo_picker_recents),
                coverImage = buckets.firstOrNull()?.coverImage,
                imageCount = totalCount
            )
            val newBuckets = buckets.toMutableList().apply { add(0, allCategory) }
            bindingSafe.bucketPickerView.buckets = newBuckets
            // Falls back to recents when no id is selected or the selected id is gone. For
            // example, selected id 7 with buckets [-1, 3, 7] stays, while buckets [-1, 3] reset
            // the selection to null.
            if (bindingSafe.bucketPickerView.selectedBucketId
                    ?.let { id -> newBuckets.none { it.bucketId == id } } != false) {
                selectBucket(null)
            }
        }

        // Opens a preview over the whole filtered list at the tapped index, seeded with the
        // current selection. This fragment is given as the presenter's SelectionListener.
        GalleryFragment.setOnImageClickListener(
            childFragmentManager,
            this
        ) { images, position ->
            val previewImages = images.map { PreviewImage(it.imageId.toString(), it.contentUri) }
            val selectedImages =
                viewModel.getImagesLiveData().value?.map { PreviewImage(it.imageId.toString(), it.contentUri) }
                    ?: emptyList()
            PreviewPresenter(
                context,
                maxSelectCount,
                previewImages,
                selectedImages,
                this@PhotoPickerFragment
            ).let { presenter ->
                val params = PreviewActivity.Params(
                    images = previewImages,
                    maxSelectCount = maxSelectCount,
                    currentIndex = position
                )
                PreviewActivity.createIntent(context, params, presenter)
            }.let(context::startActivity)
        }
        bindingSafe.completeButton.setOnClickListener {
            // isEmpty() != false is true for both a null and an empty list, so neither publishes
            // anything.
            if (viewModel.getImagesLiveData().value?.isEmpty() != false) return@setOnClickListener
            setFragmentResult(
                RESULT_KEY,
                bundleOf(IMAGES_KEY to (viewModel.getImagesLiveData().value ?: emptyList()).toTypedArray())
            )
        }

        bindingSafe.bucketCheckedView.setOnClickListener {
            // Taps during the animation are ignored so bucketOpen stays in step with what the list
            // shows.
            if (bindingSafe.bucketPickerView.isAnimating) return@setOnClickListener
            if (bucketOpen) {
                bindingSafe.bucketPickerView.hideBucketList(true)
            } else {
                bindingSafe.bucketPickerView.showBucketList(true)
            }
            setBucketOpen(!bucketOpen)
        }

        // Starts hidden without animation, which matches bucketOpen's initial false.
        bindingSafe.bucketPickerView.hideBucketList(false)
        bindingSafe.bucketPickerView.setOnMaskViewClickListener {
            bindingSafe.bucketPickerView.hideBucketList(true)
            setBucketOpen(false)
        }
        bindingSafe.bucketPickerView.setOnSelectionChangedListener(object : BucketPickerView.SelectionListener {
            override fun onSelectionChanged(bucket: GeneralBucket) {
                // Id -1, the synthetic all-images entry, maps to null, the same state as at
                // startup.
                selectBucket(if (bucket.bucketId == -1) null else bucket)
                bindingSafe.bucketPickerView.hideBucketList(true)
                setBucketOpen(false)
            }
        })
        selectBucket(null)

        // Unlike a grid tap, this preview shows only the selected images and starts at the first
        // one.
        bindingSafe.previewButton.setOnClickListener {
            if (viewModel.getImagesLiveData().value?.isEmpty() != false) return@setOnClickListener
            val selectedImages =
                (viewModel.getImagesLiveData().value ?: emptyList()).map {
                    PreviewImage(
                        it.imageId.toString(),
                        it.contentUri
                    )
                }
            PreviewPresenter(
                context,
                maxSelectCount,
                selectedImages,
                selectedImages,
                this@PhotoPickerFragment
            ).let { presenter ->
                val params = PreviewActivity.Params(
                    images = selectedImages,
                    maxSelectCount = maxSelectCount,
                    currentIndex = 0
                )
                PreviewActivity.createIntent(context, params, presenter)
            }.let(context::startActivity)
        }
        bindingSafe.actionBar.navigationIcon?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(-1, BlendModeCompat.SRC_IN)
        bindingSafe.actionBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        updateCompleteState()
    }

    /**
     * Preview ids are image ids as strings and are matched back against allImagesLiveData. Ids
     * with no match are dropped, and the preview's order becomes the selection order.
     */
    override fun onSelectionChanged(images: List<PreviewImage>) {
        viewModel.getImagesLiveData().value = images.mapNotNull { previewImage ->
            viewModel.allImagesLiveData.value?.find { image ->
                image.imageId.toString() == previewImage.id
            }
        }
    }

    /**
     * With limit 9 and 2 selected, the text is formatted with 2 and 9. With nothing selected, both
     * buttons dim to 0.4 alpha.
     */
    private fun updateCompleteState() {
        if (maxSelectCount != null) {
            bindingSafe.completeButton.text = getString(
                R.string.dimo_photo_picker_complete_progress,
                viewModel.getImagesLiveData().value?.size ?: 0,
                maxSelectCount
            )
        } else {
            bindingSafe.completeButton.text = getString(R.string.dimo_photo_picker_complete)
        }
        if ((viewModel.getImagesLiveData().value?.size ?: 0) > 0) {
            bindingSafe.previewButton.alpha = 1.0f
            bindingSafe.completeButton.alpha = 1.0f
        } else {
            bindingSafe.previewButton.alpha = 0.4f
            bindingSafe.completeButton.alpha = 0.4f
        }
    }

    /**
     * Returns early when the value is unchanged, so the header view is touched only on a real
     * change.
     */
    private fun setBucketOpen(open: Boolean) {
        if (bucketOpen == open) return
        bucketOpen = open
        bindingSafe.bucketCheckedView.isOpened = open

    }

    /**
     * Null means recents: the dropdown has no selected id, the view model receives null, and the
     * header shows the recents title.
     */
    private fun selectBucket(bucket: GeneralBucket?) {
        bindingSafe.bucketPickerView.selectedBucketId = bucket?.bucketId
        viewModel.setSelectedBucketId(bucket?.bucketId)
        bindingSafe.bucketCheckedView.title =
            bucket?.bucketName ?: getString(R.string.dimo_photo_picker_recents)
    }

}
