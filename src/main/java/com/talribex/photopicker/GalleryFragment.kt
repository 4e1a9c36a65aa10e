/*
 * Shows the device's images in a four-column grid and lets the user tick them, up to an optional
 * limit. A loader delivers images and buckets to onImagesLoaded, which stores them in an
 * ImagePickerViewModel scoped to the parent fragment. The parent and this grid therefore share one
 * selection list. The adapter reads the filtered list for its cells and the selected list for each
 * cell's status and order number. A tap on a photo publishes the filtered list and the photo's
 * index as a fragment result, and setOnImageClickListener unpacks that result for the parent.
 */
package com.talribex.photopicker

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talribex.photopicker.ImageCursorLoaderCallbacks.ImagesLoadedListener
import com.talribex.photopicker.model.GeneralBucket
import com.talribex.photopicker.model.Image
import app.binding.GalleryFragmentBinding
import app.binding.ImageItemBinding
import kotlin.math.ceil
import kotlin.math.floor

internal class GalleryFragment : Fragment(), ImagesLoadedListener {

  /**
   * Set in onCreateView and cleared in onDestroyView; getBinding throws outside that window.
   */
  private var binding: GalleryFragmentBinding? = null

  private fun getBinding(): GalleryFragmentBinding {
    return binding!!
  }

  /**
   * Same instance the hosting fragment creates with its own viewModels(); requireParentFragment
   * throws if there is no parent.
   */
  private val viewModel: ImagePickerViewModel by viewModels(ownerProducer = { requireParentFragment() })

  private val adapter: GalleryAdapter = GalleryAdapter()

  /**
   * Publishes the filtered images and the clicked image's position among them as a fragment result.
   */
  fun onImageClick(image: Image) {
    // The index is taken in the filtered list, the same list the result carries. An image missing
    // from it, or a null list, gives -1 and nothing is sent.
    val currentIndex =
      viewModel.filteredImagesLiveData.value?.indexOfFirst { it.imageId == image.imageId } ?: -1
    if (currentIndex < 0) return

    setFragmentResult(
      REQUEST_KEY_ON_CLICK_IMAGE, bundleOf(
        ARG_IMAGES to (viewModel.filteredImagesLiveData.value ?: emptyList()).toTypedArray(),
        ARG_CURRENT_INDEX to currentIndex,
      )
    )
  }

  override fun onImagesLoaded(images: List<Image>, buckets: List<GeneralBucket>) {
    viewModel.updateImages(images)
    viewModel.getBucketsLiveData().value = buckets
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    binding = GalleryFragmentBinding.inflate(inflater, container, false)
    return getBinding().root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val args = requireArguments()
    // A missing or non-positive argument yields null, which means no limit: 0 and -1 both mean
    // unlimited, while 9 caps the selection at 9. Setting it can trim the current selection.
    adapter.maxSelectCount =
      args.getInt(ARG_MAX_SELECT_COUNT, -1).takeIf { it > 0 }
    getBinding().recyclerView.layoutManager =
      GridLayoutManager(view.context, GALLERY_GRID_COLUMN_COUNT, RecyclerView.VERTICAL, false)
    // Cells get half the spacing on each side except on the outer edges of the grid, so the full
    // spacing appears only between cells.
    getBinding().recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
      private val itemSpacing: Int =
        resources.getDimensionPixelSize(R.dimen.gallery_item_spacing)

      override fun getItemOffsets(
        outRect: Rect, child: View, parent: RecyclerView, state: RecyclerView.State
      ) {
        val totalItemCount = parent.adapter?.itemCount ?: 0
        val positionInList = parent.getChildAdapterPosition(child)
        // Example with 10 items and spacing 8: position 5 is row 1, column 1 of 3 rows and gets 4
        // on every side. Position 0 gets 4 only on its right and bottom. Position 9, in the last
        // row, gets no bottom.
        val rowIndex = floor(positionInList.toDouble() / GALLERY_GRID_COLUMN_COUNT).toInt()
        val columnIndex = positionInList % GALLERY_GRID_COLUMN_COUNT
        val totalRowCount = ceil(totalItemCount.toDouble() / GALLERY_GRID_COLUMN_COUNT).toInt()
        val halfItemSpacing = itemSpacing / 2

        if (rowIndex != 0) outRect.top = halfItemSpacing
        if (rowIndex < totalRowCount - 1) outRect.bottom = halfItemSpacing
        if (columnIndex != 0) outRect.left = halfItemSpacing
        if (columnIndex < GALLERY_GRID_COLUMN_COUNT - 1) outRect.right = halfItemSpacing
      }
    })
    getBinding().recyclerView.adapter = adapter

    val dataSource = ImageCursorLoaderCallbacks(view.context, this)
    val loaderManager = LoaderManager.getInstance(this)
    // initLoader reuses an existing loader with id 0, for example after the view is recreated,
    // instead of starting a new query.
    loaderManager.initLoader(0, null, dataSource)

    // Cell count and order both come from the filtered list, so any change to it redraws every
    // cell.
    viewModel.filteredImagesLiveData.observe(viewLifecycleOwner) {
      adapter.notifyDataSetChanged()
    }
  }


  inner class GalleryAdapter : RecyclerView.Adapter<PhotoViewHolder>() {
    var maxSelectCount: Int? = null
      set(value) {
        if (field != value) {
          field = value
          // fixup selected images
          if (value != null) {
            if ((viewModel.getImagesLiveData().value?.size ?: 0) > value) {
              viewModel.getImagesLiveData().value =
                viewModel.getImagesLiveData().value?.slice(0..<value)?.toMutableList() ?: mutableListOf()
            }
          }
        }
      }

    override fun getItemCount(): Int {
      return viewModel.filteredImagesLiveData.value?.size ?: 0
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
      val imageData = viewModel.filteredImagesLiveData.value?.getOrNull(position)

      imageData?.let { image ->
        val selectedImageIndex =
          viewModel.getImagesLiveData().value?.indexOfFirst { it.imageId == image.imageId } ?: -1
        // A selected cell stays SELECTED even at the limit. Other cells become DISABLED once the
        // selection size reaches the limit, for example 3 of 3. With no limit, the Int.MAX_VALUE
        // bound is never reached.
        val holderStatus = when {
          selectedImageIndex != -1 -> PhotoViewHolder.Status.SELECTED
          (viewModel.getImagesLiveData().value?.size ?: 0) >= (if (maxSelectCount != null) {
            maxSelectCount!!
          } else {
            Int.MAX_VALUE
          }) -> PhotoViewHolder.Status.DISABLED

          else -> PhotoViewHolder.Status.NORMAL
        }
        holder.bind(
          image,
          holderStatus,
          if (selectedImageIndex > -1) selectedImageIndex else null,
          {
            // A click position that no longer maps into the filtered list, including -1, gives
            // null from getOrNull and is ignored.
            val selectedImage = viewModel.filteredImagesLiveData.value?.getOrNull(it)
            selectedImage?.let {
              onImageClick(it)
            }
          },
          blk@{ clickedPosition ->
            val selectedImage = viewModel.filteredImagesLiveData.value?.getOrNull(clickedPosition)
            selectedImage?.let {
              val selectedIndex =
                viewModel.getImagesLiveData().value?.indexOfFirst { it.imageId == selectedImage.imageId } ?: -1
              // A selected image is removed even at the limit. An unselected one is added only
              // while the count is below the limit. A refused add returns before any redraw.
              val MAX_SELECT_COUNT = maxSelectCount ?: Int.MAX_VALUE

              if (selectedIndex != -1) {
                viewModel.removeImage(selectedImage)
              } else {
                val selectedCount = (viewModel.getImagesLiveData().value?.size ?: 0)

                if (selectedCount >= MAX_SELECT_COUNT) {
                  return@blk
                } else {
                  viewModel.addImage(selectedImage)
                }
              }

              // Every cell is rebound so order numbers and limits stay current; the Unit payload marks
              // it as a partial change.
              adapter.notifyItemRangeChanged(0, itemCount, Unit)
            }
          },
        )
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
      val itemBinding = ImageItemBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
      )
      return PhotoViewHolder(itemBinding)
    }
  }

  companion object {

    /** Photos per row of the gallery grid. */
    private const val GALLERY_GRID_COLUMN_COUNT = 4
    /**
     * onImageClick and the listener below share this key, and the listener reads the bundle by the
     * same literal strings as ARG_IMAGES and ARG_CURRENT_INDEX.
     */
    private const val REQUEST_KEY_ON_CLICK_IMAGE: String = "clickImage"
    private const val ARG_IMAGES: String = "images"
    private const val ARG_CURRENT_INDEX: String = "currentIndex"

    const val ARG_MAX_SELECT_COUNT = "maxSelectCount"

    /**
     * Register on the manager that holds this fragment, because a child's setFragmentResult is
     * delivered to its parent's childFragmentManager.
     */
    fun setOnImageClickListener(
      fragmentManager: FragmentManager,
      lifecycleOwner: LifecycleOwner,
      callback: (List<Image>, currentIndex: Int) -> Unit
    ) {
      fragmentManager.setFragmentResultListener(
        REQUEST_KEY_ON_CLICK_IMAGE,
        lifecycleOwner
      ) { _, bundle ->
        val images = bundle.getParcelableArray("images")
        val currentIndex = bundle.getInt("currentIndex")

        // A bundle without the array is dropped; each element is cast back to Image.
        if (images != null) {
          callback(images.map { it as Image }, currentIndex)
        }
      }
    }
  }
}
