package com.talribex.community.service.model

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * isLongPicture is false when width is zero or negative; for example, 300x900 gives a ratio of 3,
 * so it counts as long.
 */
@Parcelize
data class DomoImage(

    val url: Uri,
    val width: Int,
    val height: Int

) : Parcelable {

    /** True when the image is at least three times as tall as it is wide. */
    fun isLongPicture(): Boolean =
        if (width > 0) (height.toFloat() / width.toFloat()) >= 3f else false

}
