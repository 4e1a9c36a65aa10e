/*
 * Configures the Evernote session singleton and uploads text as a new note whose title comes from
 * the current ExportBookContent. login must run before exportNote, because exportNote reads the
 * note store client from that singleton. Code outside this object supplies the exporter through
 * setExporter. ExportCallback turns the asynchronous create result into a plain callback that
 * receives null on success.
 */
package sh.tyy.dalvotia.exporter

import android.content.Context
import android.util.Log
import com.evernote.client.android.EvernoteSession
import com.evernote.client.android.asyncclient.EvernoteCallback
import com.evernote.client.android.asyncclient.EvernoteNoteStoreClient
import com.evernote.edam.type.Note
import sh.tyy.dimo.exporter.ExportBookContent

object EvernoteExporter {
    
    private val service = EvernoteSession.EvernoteService.PRODUCTION
    private const val CONSUMER_KEY = "YOUR_CONSUMER_KEY"
    private const val CONSUMER_SECRET = "YOUR_CONSUMER_SECRET"
    const val EVERNOTE_TAG = "Evernote"

    /**
     * While this is null, exportNote uploads nothing and still reports success.
     */
    private var exporter: ExportBookContent? = null

    /**
     * Builds a production session that allows app-linked notebooks and installs it as the instance
     * that getInstance returns.
     */
    fun login(context: Context) {
        EvernoteSession.Builder(context)
            .setEvernoteService(service)
            .setSupportAppLinkedNotebooks(true)
            .build(CONSUMER_KEY, CONSUMER_SECRET)
            .asSingleton()
    }

    fun getExporter(): ExportBookContent? {
        return exporter
    }

    fun setExporter(f: ExportBookContent?) {
        exporter = f
    }

    fun exportNote(content: String, completion: (Exception?) -> Unit) {
        val localExporter = exporter
        if (localExporter == null) {
            completion(null)
            return
        }
        val titleText = localExporter.title
        // Note title: 《book title》—— <count>条滴墨书摘
        val title = StringBuilder()
            .append('《')
            .append(titleText)
            .append("》—— ")
            .append(exporter?.noteCount ?: 0)
            .append("条滴墨书摘").toString()
        val noteStore: EvernoteNoteStoreClient = EvernoteSession.getInstance().evernoteClientFactory.noteStoreClient
        val note = Note().also {
            it.title = title
            it.content = content
        }
        // Returns right away; completion runs later from ExportCallback on success or failure.
        noteStore.createNoteAsync(note, ExportCallback(completion))
    }

    private class ExportCallback (val completion: (Exception?) -> Unit) :
        EvernoteCallback<Note> {
        override fun onSuccess(result: Note) {
            completion.invoke(null)
        }

        /**
         * The exception is logged here and also passed on, so callers can inspect its type and
         * error code.
         */
        override fun onException(exception: Exception) {
            Log.e(EVERNOTE_TAG, "Error creating note", exception)
            completion.invoke(exception)
        }
    }
}
