// Stand-in for the Android-Image-Cropper fork (com.theartofdev.edmodo.domo_cropper), not served
// here: the crop screen's result as it travels in an Intent.
package com.theartofdev.edmodo.domo_cropper

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * ActivityResult writes its eight fields to a Parcel, and CREATOR reads them back in the same
 * order, so both lists must change together. getActivityResult gives null when the Intent or its
 * extra is missing.
 */
object CropImage {
    const val CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT"

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getActivityResult(data: Intent?): ActivityResult? = data?.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT)

    class ActivityResult(
        originalUri: Uri?,
        uri: Uri?,
        error: Exception?,
        cropPoints: FloatArray?,
        cropRect: Rect?,
        rotation: Int,
        wholeImageRect: Rect?,
        sampleSize: Int,
    ) : CropImageView.CropResult(originalUri, uri, error, cropPoints, cropRect, rotation, wholeImageRect, sampleSize), Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(originalUri, flags)
            dest.writeParcelable(uri, flags)
            dest.writeSerializable(error)
            dest.writeFloatArray(cropPoints)
            dest.writeParcelable(cropRect, flags)
            dest.writeInt(rotation)
            dest.writeParcelable(wholeImageRect, flags)
            dest.writeInt(sampleSize)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ActivityResult> {
                @Suppress("DEPRECATION")
                override fun createFromParcel(source: Parcel): ActivityResult {
                    val loader = ActivityResult::class.java.classLoader
                    return ActivityResult(
                        source.readParcelable(loader), source.readParcelable(loader), source.readSerializable() as Exception?,
                        source.createFloatArray(), source.readParcelable(loader), source.readInt(), source.readParcelable(loader), source.readInt(),
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<ActivityResult>(size)
            }
        }
    }
}
