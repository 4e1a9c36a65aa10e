// Stand-in for Evernote's clients (com.evernote.client.android), a cloud service's SDK: with no
// signed-in session (Evernote's service can't be reached here) every call fails as the SDK does
// without valid authentication.
package com.evernote.client.android.asyncclient

import android.os.Handler
import android.os.Looper
import com.evernote.edam.error.EDAMErrorCode
import com.evernote.edam.error.EDAMUserException
import com.evernote.edam.type.Note

interface EvernoteCallback<T> {
    fun onSuccess(result: T)
    fun onException(exception: Exception)
}

class EvernoteNoteStoreClient internal constructor() {
    fun createNoteAsync(note: Note, callback: EvernoteCallback<Note>) {
        Handler(Looper.getMainLooper()).post { callback.onException(EDAMUserException(EDAMErrorCode.INVALID_AUTH)) }
    }
}

class EvernoteUserStoreClient internal constructor() {
    val user: User get() = throw EDAMUserException(EDAMErrorCode.INVALID_AUTH)

    class User(val username: String)
}

class EvernoteClientFactory internal constructor() {
    val noteStoreClient = EvernoteNoteStoreClient()
    val userStoreClient = EvernoteUserStoreClient()
}
