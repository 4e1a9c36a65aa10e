/*
 * Holds picker state in LiveData: an image list edited one item at a time, the full loaded list,
 * the bucket list, and a filtered view driven by the selected bucket. updateImages and
 * setSelectedBucketId both rebuild filteredImages from allImages and the selected id. Because of
 * this, the result is the same whichever of them is called last. All writes use value, so they
 * must run on the main thread.
 */
package com.talribex.photopicker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talribex.photopicker.model.GeneralBucket
import com.talribex.photopicker.model.Image

class ImagePickerViewModel : ViewModel() {
    private val images = MutableLiveData<List<Image>>()
    private val buckets = MutableLiveData<List<GeneralBucket>>()
    private val allImages = MutableLiveData<List<Image>>()
    val allImagesLiveData: LiveData<List<Image>> = allImages

    private var selectedBucketId = MutableLiveData<Int?>(null)
    private val filteredImages = MutableLiveData<List<Image>>()
    val filteredImagesLiveData: LiveData<List<Image>> = filteredImages

    /**
     * This returns the mutable object itself, so callers can set values on it directly.
     */
    fun getImagesLiveData(): MutableLiveData<List<Image>> {
        return this.images
    }

    fun getBucketsLiveData(): MutableLiveData<List<GeneralBucket>> {
        return this.buckets
    }

    /**
     * Every entry with a matching imageId is dropped from a copy, and the copy is reassigned so
     * observers receive a new list.
     */
    fun removeImage(image: Image) {
        val imagesList = images.value?.toMutableList() ?: mutableListOf()
        imagesList.removeAll { it.imageId == image.imageId }
        images.value = imagesList
    }

    /**
     * The image is appended to the end of a copy, and an unset list starts empty.
     */
    fun addImage(image: Image) {
        val imagesList = images.value?.toMutableList() ?: mutableListOf()
        imagesList.add(image)
        images.value = imagesList
    }

    fun updateImages(newImages: List<Image>) {
        allImages.value = newImages
        val bucketId = selectedBucketId.value
        if (bucketId != null) {
            filteredImages.value = newImages.filter { it.bucketId == bucketId }
        } else {
            filteredImages.value = newImages
        }
    }

    /**
     * A null id clears the filter. If allImages was never set, filteredImages becomes null.
     */
    fun setSelectedBucketId(bucketId: Int?) {
        selectedBucketId.value = bucketId
        if (bucketId != null) {
            filteredImages.value = allImages.value?.filter { it.bucketId == bucketId }
        } else {
            filteredImages.value = allImages.value
        }
    }
}
