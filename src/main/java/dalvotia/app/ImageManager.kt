/*
 * Uploads note images that still point at local files, then rewrites each note's image to the
 * returned remote URL and deletes the local copy. A single lazily created instance registers a
 * local receiver for the app-became-active broadcast and a network callback; either one runs
 * uploadImages when NetworkUtil reports a network, and uploadAll runs it on demand. uploadingMap,
 * keyed by absolute local path with the note UUID as value, is shared between the upload path and
 * the companion's isUploading, isUploadingUrl and getUploadState queries. Begin and complete
 * broadcasts under Actions let other code follow each upload.
 */
package dalvotia.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import platform.NetworkUtil
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.Note
import sh.tyy.dalvotia.storage.uploadNoteImage
import sh.tyy.dalvotia.usercenter.storage.OssManager

class ImageManager(val context: Context) {

    /**
     * State reported by getUploadState; raw exposes 0, 1 or 2 for each state.
     */
    enum class UploadState(private val raw: Int) {
        WAIT_UPLOAD(0),
        UPLOADING(1),
        UPLOADED(2);


        fun getRaw(): Int {
            return raw
        }
    }

    /**
     * Registered in init and removed in finalize; going active while offline starts nothing until
     * the network callback fires.
     */
    private var localBroadcastReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "sh.tyy.broadcast.application.did.become.active" -> {
                    if (NetworkUtil.isNetworkAvailable(context)) {
                        uploadImages()
                    }
                }

                else -> {}
            }
        }
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                uploadImages()
            }
        }
    }

    init {
        LocalBroadcastManager.getInstance(context).apply {
            registerReceiver(localBroadcastReceiver, IntentFilter(
                "sh.tyy.broadcast.application.did.become.active"))
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)  as ConnectivityManager
        // API 24 and later follow the default network; older versions match any network with the
        // internet capability, so onAvailable can fire once per matching network, and the
        // putIfAbsent check in uploadImages stops duplicate uploads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } else {
            val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
            connectivityManager.registerNetworkCallback(request, networkCallback)
        }
    }

    /**
     * An entry is added before an upload starts and removed on the main thread when its result
     * arrives, whether it succeeded or failed; putIfAbsent gives an atomic check-and-insert.
     */
    var uploadingMap: ConcurrentHashMap<String, String> = ConcurrentHashMap()

    fun finalize() {
        LocalBroadcastManager.getInstance(context).apply {
            unregisterReceiver(localBroadcastReceiver)
        }

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)  as ConnectivityManager
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    /**
     * Uploads every note whose image is non-empty and not http and resolves to a local file. The
     * callback runs at once if no notes match or none started. With skipExisting false and a
     * callback, uploadTaskMap tracks this batch, so the callback fires once after the last result.
     * Otherwise the map is null, its size reads as 0, and the callback fires after every result.
     */
    private fun uploadImages(callback: (() -> Void)? = null, skipExisting: Boolean = true) {
        DatabaseProvider.realm.use {
            val noteList = it.queryNotesNeedingUpload()
            Log.i(TAG, "prepare upload image notes: ${noteList.size}")
            if (noteList.isEmpty()) {
                callback?.invoke()
            } else {
                // Example: skipExisting false, callback set, two notes: the map grows to 2, the
                // first result leaves 1 so the callback does not run, and the second leaves 0 so
                // it does.
                val uploadTaskMap = if (skipExisting || callback == null) null else ConcurrentHashMap<String, String>()
                var anyStarted = false
                noteList.forEach { note ->
                    val noteUUID = note.uuid
                    val localImage = note.getLocalImageFile() ?: return@forEach
                    // putIfAbsent returns the existing UUID when the path is already uploading, so
                    // the note is skipped instead of uploaded twice.
                    if (skipExisting && uploadingMap.putIfAbsent(localImage.absolutePath, noteUUID) != null) {
                        Log.i(TAG, "image upload task already exists, skip: ${localImage.absolutePath}")
                        return@forEach
                    }
                    uploadTaskMap?.put(localImage.absolutePath, noteUUID)
                    // When skipExisting is false this overwrites any existing entry for the path.
                    uploadingMap[localImage.absolutePath] = noteUUID
                    anyStarted = true

                    LocalBroadcastManager.getInstance(context).apply {
                        val intent = Intent().apply {
                            putExtra("noteUUID", noteUUID)
                            putExtra("localPath", localImage.absoluteFile)
                        }
                        intent.action = Actions.ACTION_UPLOAD_BEGIN
                        sendBroadcast(intent)
                    }

                    val localUri = Uri.fromFile(localImage)
                    OssManager.uploadNoteImage(localUri) { e, url ->
                        Handler(Looper.getMainLooper()).post {
                            uploadingMap.remove(localImage.absolutePath)
                            uploadTaskMap?.remove(localImage.absolutePath)
                            if (e != null) {
                                Log.e(TAG, "upload image fail: $e")
                                sendErrorBroadcast(e.toString())
                                if ((uploadTaskMap?.size ?: 0) < 1) {
                                    callback?.invoke()
                                }
                                return@post
                            }

                            // A null URL leaves the note's image unchanged, so the next trigger
                            // picks the note up again.
                            url?.toString()?.let { remoteURL ->
                                onUploadSuccess(noteUUID, localImage.absolutePath, remoteURL)
                            } ?: run {
                                Log.w(TAG, "upload image fail, remote url is unvalid")
                                sendErrorBroadcast("")
                            }
                            if ((uploadTaskMap?.size ?: 0) < 1) {
                                callback?.invoke()
                            }
                        }
                    }
                }
                if (!anyStarted) {
                    callback?.invoke()
                }
            }
        }
    }

    /**
     * The error broadcast reuses the complete action but carries only the "error" extra, with no
     * noteUUID.
     */
    private fun sendErrorBroadcast(error: String) {
        LocalBroadcastManager.getInstance(context).apply {
            val intent = Intent().apply {
                putExtra("error", error)
            }
            intent.action = Actions.ACTION_UPLOAD_COMPLETE
            sendBroadcast(intent)
        }
    }

    /**
     * The note is looked up by uuid inside a transaction. If none is found, nothing is written,
     * but the local file is still deleted and the complete broadcast still sent.
     */
    private fun onUploadSuccess(noteUUID: String, localPath: String, url: String) {
        DatabaseProvider.realm.use {dbRealm ->
            dbRealm.executeTransaction {
                val note: Note? = it.where(Note::class.java)
                    .equalTo("uuid", noteUUID)
                    .findFirst()
                note?.updateRemoteUrl(url, false)
            }
        }
        //cleanup cache image
        Log.i(TAG, "image upload success")
        val cacheFile = File(localPath)
        // A failed delete is only logged; the note already points at the remote URL.
        if(cacheFile.exists() && cacheFile.delete()) {
            Log.i(TAG, "clean local image success: $localPath")
        } else {
            Log.i(TAG, "clean local image cache fail")
        }
        //send broadcast

        LocalBroadcastManager.getInstance(context).apply {
            val intent = Intent().apply {
                putExtra("noteUUID", noteUUID)
                putExtra("localPath", localPath)
                putExtra("url", url)
            }
            intent.action = Actions.ACTION_UPLOAD_COMPLETE
            sendBroadcast(intent)
        }
    }

    companion object {
        const val TAG = "ImageManager"

        /**
         * Created with the application context on first access; init() only touches it so that
         * both listeners get registered.
         */
        val instance : ImageManager by lazy {
            ImageManager(DimoApplication.sharedApplicationContext)
        }

        fun init() {
            instance
        }

        /**
         * Scans the values, which are note UUIDs of uploads in flight.
         */
        fun isUploading(uuid: String): Boolean {
            return instance.uploadingMap.values.contains(uuid)
        }

        /**
         * Keys are absolute local file paths, so the argument matches only such a path.
         */
        fun isUploadingUrl(url: String): Boolean {
            return instance.uploadingMap.keys.contains(url)
        }

        /**
         * True for a Uri with no scheme, such as a bare file name.
         */
        fun isEmptyUri(url: Uri): Boolean {
            return url.scheme.isNullOrEmpty()
        }

        /**
         * An empty or http image means UPLOADED; otherwise the note is UPLOADING if its uuid is in
         * uploadingMap, else WAIT_UPLOAD.
         */
        fun getUploadState(note: Note): UploadState {
            if (!note.needsUpload()) {
                return UploadState.UPLOADED
            }
            return if (isUploading(note.uuid)) {UploadState.UPLOADING} else UploadState.WAIT_UPLOAD
        }

        /**
         * Decodes the file as ARGB_8888, scales it for the type and writes a quality-100 JPEG
         * named by a random UUID, a dash and epoch seconds. It returns null if the attachments
         * directory is missing or cannot be created, if compress returns false, or on IOException.
         */
        fun saveCompressedImage(imageFile: File, type: ImageType): Uri? {
            val dir = DimoApplication.getAttachmentsDir()?.let { attachDir ->
                if (!attachDir.exists()) {
                    val ret = attachDir.mkdirs()
                    if (!ret) return null
                }
                File(attachDir, "${UUID.randomUUID()}-${Date().time/1000}.jpg")
            } ?: return null

            val options = BitmapFactory.Options().apply {
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            BitmapFactory.decodeFile(imageFile.absolutePath, options)
                .scaleBitmap(type)
                .applyFilter(type).apply {
                    try {
                        FileOutputStream(dir).use {
                            if (!compress(Bitmap.CompressFormat.JPEG, 100, it)) return null
                            // The Uri is parsed from a bare absolute path, so it has no scheme.
                            return Uri.parse(dir.absolutePath)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            return null
        }

        /**
         * Same arguments as uploadImages, in the opposite order.
         */
        fun uploadAll(skipExisting: Boolean = true, callback: (() -> Void)? = null) {
            instance.uploadImages(callback, skipExisting)
        }

        /**
         * Action strings that receivers register for with LocalBroadcastManager.
         */
        object Actions {
            const val ACTION_UPLOAD_BEGIN = "sh.tyy.dalvotia.broadcast.imagemanager.upload.task.beginupload"
            const val ACTION_UPLOAD_COMPLETE = "sh.tyy.dalvotia.broadcast.imagemanager.upload.task.didComplete"
        }
    }
}
