// Stand-in for Evernote's EvernoteLoginFragment (com.evernote.client.android), a cloud service's
// SDK: only its ResultCallback, which the activity that asked to sign in implements.
package com.evernote.client.android.login

class EvernoteLoginFragment private constructor() {
    interface ResultCallback {
        fun onLoginFinished(successful: Boolean)
    }
}
