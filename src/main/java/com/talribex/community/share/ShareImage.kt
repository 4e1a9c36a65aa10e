/*
 * Holds one image source of three kinds and turns it into a Uri that another app can read. A
 * Bitmap or a drawable resource is written to a JPEG file and exposed through FileProvider. A Uri
 * source is returned as given.
 */
package com.talribex.community.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

class ShareImage {

    // Either a Bitmap, a Uri or a drawable resource id.
    private val source: Any

    constructor(image: Bitmap) {
        source = image
    }

    constructor(image: Uri) {
        source = image
    }

    constructor(@DrawableRes image: Int) {
        source = image
    }

    fun getBitmap(): Bitmap? {
        return if (source is Bitmap) {
            source
        } else {
            null
        }
    }

    fun getResourceId(): Int? {
        return if (source is Int) {
            source
        } else {
            null
        }
    }

    fun getUri(): Uri? {
        return if (source is Uri) {
            source
        } else {
            null
        }
    }

    /**
     * Returns null for a Uri source. A resource id is decoded into a Bitmap first and then written
     * like any other bitmap.
     */
    fun toFile(context: Context): File? {
        return getBitmap()?.let {
            writeJpegToFile(context, it)
        } ?:
        getResourceId()?.let {
            val resource = context.resources
            writeJpegToFile(context, BitmapFactory.decodeResource(resource, it))
        }
    }

    fun toUri(context: Context): Uri {
        return toFile(context)?.let {
            // getUriForFile throws IllegalArgumentException unless the manifest declares a
            // FileProvider with this authority that covers the external files directory.
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", it)
        } ?: getUri()!!
    }

    private fun writeJpegToFile(context: Context, bitmap: Bitmap): File {
        // The file name is fixed, so each conversion overwrites the image written by the previous
        // one. Compression uses JPEG quality 90.
        val file = File(context.getExternalFilesDir(null), "domo-shared.jpg")
        val fos = FileOutputStream(file)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
        fos.flush()
        fos.close()
        return file
    }
}
