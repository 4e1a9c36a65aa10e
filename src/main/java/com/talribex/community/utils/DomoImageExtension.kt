/*
 * These FragmentActivity extensions save a bitmap, an image URI or a video URI into the device's
 * media library, and a helper writes a file into the gallery directly. Each save first goes
 * through activityStorageRequest, then shows a loading dialog and moves the heavy work onto
 * Dispatchers.IO. Images from a URI are fetched as raw bytes through Glide and written under
 * getSavedImagesDir before MediaSaveHelper registers them. Videos are downloaded through the
 * Retrofit service, written to disk by MediaSaveHelper and registered the same way. On Android 10
 * (API 29) and newer the MediaStore helpers are used, and older versions use the gallery helpers.
 * A success toast appears only after the result is known, back on the main thread.
 */
package com.talribex.community.utils

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.webkit.URLUtil
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.talribex.community.DimoCommunity
import com.talribex.community.R
import com.talribex.community.custom.DomoLoadingView
import com.talribex.community.service.DomoServiceProvider
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.activityStorageRequest
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import platform.ShareHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

// Inserts the image into the gallery, stamps it with the current time and asks the media scanner to pick it up.
@Throws(FileNotFoundException::class)
internal inline fun ShareHelper.addImageToGallery(
    context: Context,
    imagePath: String,
    title: String,
    description: String?,
) {
    // insertImage copies the file at imagePath into the media store and returns the new row's
    // content URI as a string.
    val uriStr = MediaStore.Images.Media.insertImage(
        context.contentResolver,
        imagePath,
        title,
        description
    )
    // ContentUris.parseId reads the trailing numeric id of that URI, and the update below uses it
    // to match the same row by _id.
    val uri = Uri.parse(uriStr)
    val time = System.currentTimeMillis()
    val cv = ContentValues()
    cv.put(MediaStore.Images.Media.DATE_ADDED, time)
    cv.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time)
    // DATE_ADDED and DATE_TAKEN both get the same timestamp, so the row sorts as if it had just
    // been captured.
    context.contentResolver.update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv, "_id=?", arrayOf(
        ContentUris.parseId(uri).toString()))
    context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
}

/**
 * The bitmap is handed to ShareHelper.shareBitmap, and a toast confirms once the call returns
 * without throwing.
 */
fun FragmentActivity.saveImage(bitmap: Bitmap) {
    activityStorageRequest(
        getString(R.string.domo_permission_usage_save_images),
        {
            Log.e("SaveImage", "saveImage fail, WRITE_EXTERNAL_STORAGE onPermissionDenied")
        },
        {

        },
        {
            val loading = DomoLoadingView.createDialog(this)
            loading.showSafely()
            // This builds a fresh scope on each call, so the job is not cancelled when the
            // activity finishes.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // The title uses whole seconds. For example, 5_000_999 ms gives
                    // "domo-share-5000".
                    ShareHelper.shareBitmap(
                        context = this@saveImage,
                        bitmap,
                        "domo-share-" + (System.currentTimeMillis() / 1000),
                        resources.getString(R.string.domo_share_save_photo_library_img_desc)
                    )
                    // The dialog and the toast are UI objects, so they are touched only after
                    // switching back to the main dispatcher.
                    withContext(Dispatchers.Main) {
                        loading.dismissSafely()

                        val toastStyle =
                            ToastBuilder(this@saveImage).setStyle(ToastBuilder.ToastStyle.NORMAL)
                        toastStyle.setText(resources.getString(R.string.domo_share_save_photo_library_success))
                            .show()
                    }
                } catch (th: Throwable) {
                    // Any failure only closes the dialog, and no toast or log is produced.
                    loading.dismissSafely()
                }
            }
        },
        DimoCommunity.requiresPermission
    ).launch()
}

/**
 * The image is first stored as a file in the app's own external directory, then registered with
 * the gallery.
 */
fun FragmentActivity.saveImage(url: Uri) {
    activityStorageRequest(
        getString(R.string.domo_permission_usage_save_images),
        {
            Log.e("SaveImage", "saveImage fail, WRITE_EXTERNAL_STORAGE onPermissionDenied")
        },
        {

        },
        {
            val loading = DomoLoadingView.createDialog(this)
            loading.showSafely()
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val filename = URLUtil.guessFileName(url.toString(), null, null)
                    val dir = getSavedImagesDir(this@saveImage)
                    // Two URLs that give the same name map to the same file, and the write below
                    // replaces its previous contents.
                    val file = java.io.File(dir, filename)
                    // submit().get() blocks until Glide delivers the bytes, which is acceptable
                    // only because this runs on the IO dispatcher.
                    val bytes = Glide.with(this@saveImage).`as`(ByteArray::class.java)
                        .load(url)
                        .submit()
                        .get()

                    file.outputStream().use { out ->
                        out.write(bytes)
                    }

                    // API 29 is the point where the code switches to the MediaStore-based helper.
                    val savedSuccess = if (Build.VERSION.SDK_INT >= 29) {
                        MediaSaveHelper.saveImageToMediaStore(this@saveImage, file.absolutePath)
                    } else {
                        MediaSaveHelper.saveImageToGallery(this@saveImage, file.absolutePath)
                    }
                    withContext(Dispatchers.Main) {
                        loading.dismissSafely()
                        // When the helper reports false, the dialog still closes but no toast is
                        // shown.
                        if (savedSuccess) {
                            val toastStyle = ToastBuilder(this@saveImage).setStyle(
                                ToastBuilder.ToastStyle.NORMAL)
                            toastStyle.setText(resources.getString(R.string.domo_share_save_photo_library_success))
                                .show()
                        }
                    }
                } catch (th: Throwable) {
                    loading.dismissSafely()
                }
            }
        }
    ).launch()
}

/**
 * The directory sits under getExternalFilesDir(null) and is created on first use. Later calls
 * reuse it.
 */
internal fun getSavedImagesDir(context: Context): java.io.File {
    val dir = java.io.File(context.getExternalFilesDir(null), "DomoSavedImages")
    if(dir.exists().not()){
        dir.mkdirs()
    }
    return dir
}

/**
 * The same permission flow as the image savers is used, but the bytes come from the app's download
 * service instead of Glide.
 */
fun FragmentActivity.saveVideo(url: Uri) {
    activityStorageRequest(
        getString(R.string.domo_permission_usage_save_videos),
        {
            Log.e("SaveImage", "saveImage fail, WRITE_EXTERNAL_STORAGE onPermissionDenied")
        },
        {

        },
        {
            val loading = DomoLoadingView.createDialog(this)
            loading.showSafely()
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val filename = URLUtil.guessFileName(url.toString(), null, null)
                    val domoService = DomoServiceProvider.domoService()
                    // enqueue returns at once and the callbacks run later, outside this try block,
                    // so only failures while building the request reach the catch below. Retrofit
                    // on Android delivers these callbacks on the main thread, which is why the
                    // dialog is touched here without switching dispatchers.
                    domoService.downloadFile(url.toString()).enqueue(object : Callback<ResponseBody> {
                        // A network failure only closes the dialog, with no toast and no log.
                        override fun onFailure(
                            call: Call<ResponseBody>,
                            t: Throwable
                        ) {
                            loading.dismissSafely()
                        }

                        override fun onResponse(
                            call: Call<ResponseBody>,
                            response: Response<ResponseBody>
                        ) {
                            loading.dismissSafely()
                            // Retrofit gives a null body for unsuccessful responses, so an error
                            // status ends the save silently after the dialog closes.
                            val body = response.body() ?: return
                            // Streaming the body to disk is moved off the callback thread into its
                            // own IO coroutine.
                            CoroutineScope(Dispatchers.IO).launch {
                                try {
                                    // The video is written to disk under the guessed filename, and
                                    // the returned path feeds the media-store step below.
                                    val videoFilePath = MediaSaveHelper.downloadFile(this@saveVideo, body, filename)
                                    val suc = if (Build.VERSION.SDK_INT >= 29) {
                                        MediaSaveHelper.saveVideoToMediaStore(this@saveVideo, videoFilePath)
                                    } else {
                                        MediaSaveHelper.saveVideoToGallery(this@saveVideo, videoFilePath)
                                    }
                                    // The toast appears only on success. Failures from downloading
                                    // or registering end in the catch block below.
                                    if (suc) {
                                        withContext(Dispatchers.Main) {
                                            val toastStyle = ToastBuilder(this@saveVideo).setStyle(
                                                ToastBuilder.ToastStyle.NORMAL)
                                            toastStyle.setText(resources.getString(R.string.domo_share_save_photo_library_success))
                                                .show()
                                        }
                                    }
                                } catch (th: Throwable) {
                                    th.printStackTrace()
                                }
                            }
                        }
                    })
                } catch (th: Throwable) {
                    // This catch sees only errors thrown while building and enqueuing the request,
                    // so it must close the dialog itself.
                    th.printStackTrace()
                    loading.dismissSafely()
                }
            }
        }
    ).launch()
}

/**
 * This mirrors getSavedImagesDir, using a separate "DomoSavedVideos" folder that is created on
 * first use.
 */
internal fun getSavedVideosDir(context: Context): java.io.File {
    val dir = java.io.File(context.getExternalFilesDir(null), "DomoSavedVideos")
    if(dir.exists().not()){
        dir.mkdirs()
    }
    return dir
}
