/*
 * Queries external MediaStore images, newest first, through a CursorLoader and turns the rows into
 * Image objects and per-bucket summaries, which it passes to a listener. The LoaderManager calls
 * onCreateLoader to build the query and later calls onLoadFinished with the cursor. onLoadFinished
 * walks the rows once, building the image list and a bucket list in first-seen order. It then
 * calls onImagesLoaded once for each non-null cursor. A reset does nothing.
 */
package com.talribex.photopicker

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.talribex.photopicker.model.GeneralBucket
import com.talribex.photopicker.model.Image
import com.talribex.photopicker.model.MutableBucket

class ImageCursorLoaderCallbacks(context: Context, listener: ImagesLoadedListener) : LoaderManager.LoaderCallbacks<Cursor> {

    private val listener: ImagesLoadedListener
    private val context: Context

    init {
        this.context = context
        this.listener = listener
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val projection = arrayOf(
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DISPLAY_NAME,
            MediaStore.Images.ImageColumns.SIZE,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT,
            MediaStore.Images.ImageColumns.MIME_TYPE,
            MediaStore.Images.ImageColumns.DATE_ADDED,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
        )
        // Because rows are sorted by DATE_ADDED descending, the first row seen for a bucket is its
        // newest image, and that image becomes the bucket's cover at creation.
        val url = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        return CursorLoader(
            this.context,
            url,
            projection,
            null,
            null,  // Selection args (none).
            MediaStore.Images.ImageColumns.DATE_ADDED + " DESC" // Sort order.
        )
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        // A null cursor returns without notifying the listener, so no callback fires for that
        // load.
        if (data == null) {
            return
        }

        val buckets = mutableListOf<MutableBucket>()
        val images = mutableListOf<Image>()
        // The count check below catches an empty cursor, so the do-while never reads from an
        // invalid position.
        data.moveToFirst()

        val count = data.count

        // An empty result still notifies the listener, passing two empty lists.
        if (count < 1) {
            listener.onImagesLoaded(images, buckets)
            return
        }

        do {
            val id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID))
            val name = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME))
            val size = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE))
            val width = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH))
            val height = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT))
            // A null MIME type becomes an empty string, so Image never receives null for that
            // field.
            val mimeType = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE)) ?: ""
            val dataAdded = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED))
            val bucketId = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID))

            val image = Image(id, name, size, width, height, mimeType, dataAdded, bucketId)
            images.add(image)

            // This is a linear search per row. For example, rows with bucket ids 5, 7, 5 produce
            // buckets [5 with count 2, 7 with count 1].
            val bucket = buckets.firstOrNull { it.bucketId == bucketId }
            if (bucket != null) {
                bucket.imageCount++
            } else {
                // The bucket name is read only when a bucket is first created, so later rows of
                // the same bucket skip this column.
                val bucketName = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)) ?: ""
                val newBucket = MutableBucket(bucketId, bucketName, image, 1)
                buckets.add(newBucket)
            }
        } while (data.moveToNext())
        listener.onImagesLoaded(images, buckets)
    }

    /**
     * No cursor reference is stored, because the lists hold copied values, so this method has
     * nothing to release.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {

    }

    /**
     * The listener receives the images in query order and the buckets in order of first
     * appearance.
     */
    interface ImagesLoadedListener {
        fun onImagesLoaded(images: List<Image>, buckets: List<GeneralBucket>)
    }
}
