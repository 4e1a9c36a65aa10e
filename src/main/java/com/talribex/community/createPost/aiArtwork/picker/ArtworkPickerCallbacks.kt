/*
 * Events the artwork picker reports: a dismissal, a chosen image and a chosen control type.
 */
package com.talribex.community.createPost.aiArtwork.picker

import android.net.Uri

interface ArtworkPickerCallbacks {
    fun onDismiss()
    fun onImageSelected(uri: Uri)
    fun onTypeSelected(type: AIControlType)
}
