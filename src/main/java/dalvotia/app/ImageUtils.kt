/*
 * Treats a note's image string as either a remote http(s) URL or a file name in the Attachments
 * folder under the app's external files directory. Its helpers resolve that string to a Uri or
 * File, select the notes still needing upload, record the remote URL, load images into views with
 * Picasso and scale bitmaps by ImageType.
 */
package dalvotia.app

import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import io.realm.Realm
import io.realm.RealmResults
import java.io.File
import platform.ImageCompressor
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.sync.filterNotDeleted
import sh.tyy.dalvotia.sync.markUpdated

/**
 * A string with a scheme is returned as parsed. A bare name such as "a.jpg" becomes a file Uri for
 * Attachments/a.jpg. It returns null for null or empty input, or when the directory is
 * unavailable.
 */
fun Note.Converter.parseImageUri(imageURL: String?): Uri? {
        if (imageURL.isNullOrEmpty()) return null
        Uri.parse(imageURL)?.apply {
            if (this.scheme != null) {
                return this
            }
            return Uri.fromFile(resolveLocalFile(imageURL) ?: return null)
        }
        return null
    }

fun Note.getImageUri(): Uri? {
    return Note.Converter.parseImageUri(image)
}

fun Note.getLocalImageFile(): File? {
    return Note.Converter.resolveLocalFile(image)
}

/**
 * Any scheme starting with "http", which includes https, yields null; other schemes and bare names
 * fall through to the file lookup.
 */
private fun Note.Converter.resolveLocalFile(filename: String): File? {
    Uri.parse(filename)?.let { url ->
        url.scheme?.let {
            if (it.startsWith("http")) {
                return null
            }
        }
    }
    if (filename.isEmpty()) return null
    val dir = DimoApplication.getAttachmentsDir() ?: return null
    return File(dir, filename)
}

/**
 * Uses the same rule as needsUpload, limited to notes that filterNotDeleted keeps.
 */
fun Realm.queryNotesNeedingUpload(): RealmResults<Note> {
    return where(Note::class.java)
        .filterNotDeleted()
        .and()
        .notEqualTo("image", "")
        .and()
        .beginGroup()
        .not()
        .beginsWith("image", "http")
        .endGroup()
        .findAll()
}

/**
 * After this, needsUpload is false and the note leaves queryNotesNeedingUpload; onUploadSuccess
 * calls it inside its write transaction.
 */
fun Note.updateRemoteUrl(urlString: String, update: Boolean) {
    image = urlString
    markUpdated()
}

fun Note.needsUpload(): Boolean {
    return image.isNotEmpty() && !image.startsWith("http")
}

fun Realm.hasUnuploadedImages(): Boolean {
    return queryNotesNeedingUpload().size > 0
}

fun ImageView.loadImage(
    imageUrl: String?, maxSize: Size,
    callback: Callback? = null) {
    // A null, empty or unparseable URL clears the view with resource 0.
    if (imageUrl == null || imageUrl.isEmpty()) {
        this.setImageResource(0)
        return
    }

    Note.Converter.parseImageUri(imageUrl)?.let { uri ->
        Picasso.get().apply {
            // Fits the image inside maxSize keeping its aspect ratio, and only ever shrinks it.
            load(uri.toString())
                .resize(maxSize.width, maxSize.height)
                .centerInside()
                .onlyScaleDown()
                .into(this@loadImage, callback)
        }
    } ?: run {
        this.setImageResource(0)
        return
    }
}

fun Bitmap.scaleBitmap(type: ImageType): Bitmap {
    // If ImageCompressor.resize returns null, the original bitmap is returned.
    return ImageCompressor.resize(this, type.size().width, type.size().height) ?: this
}

fun Bitmap.applyFilter(type: ImageType): Bitmap {
    // No ImageType defines a filter in this app, so the bitmap passes through unchanged.
    return this
}

/**
 * Null when external storage is unavailable; the folder is not created here, which
 * saveCompressedImage does.
 */
fun DimoApplication.Companion.getAttachmentsDir(): File? {
    sharedApplicationContext.getExternalFilesDir(null)?.let { externalFileDir ->
        return File(externalFileDir, "Attachments")
    } ?: run {
        return null
    }
}
