// Stand-in for Evernote's EvernoteSession (com.evernote.client.android), a sign-in and cloud
// service's SDK: signing in needs Evernote's service, which can't be reached here, so it finishes
// unsuccessfully and the session stays signed out.
package com.evernote.client.android

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.evernote.client.android.asyncclient.EvernoteClientFactory
import com.evernote.client.android.login.EvernoteLoginFragment

class EvernoteSession private constructor(val evernoteService: EvernoteService) {
    enum class EvernoteService { SANDBOX, PRODUCTION }

    val evernoteClientFactory = EvernoteClientFactory()

    val isLoggedIn: Boolean get() = false

    fun asSingleton(): EvernoteSession = also { instance = it }

    fun authenticate(activity: Activity) {
        Handler(Looper.getMainLooper()).post { (activity as? EvernoteLoginFragment.ResultCallback)?.onLoginFinished(false) }
    }

    fun logOut(): Boolean = false

    class Builder(context: Context) {
        private var service = EvernoteService.SANDBOX

        fun setEvernoteService(service: EvernoteService): Builder = apply { this.service = service }

        fun setSupportAppLinkedNotebooks(support: Boolean): Builder = this

        fun build(consumerKey: String, consumerSecret: String): EvernoteSession = EvernoteSession(service)
    }

    companion object {
        private var instance: EvernoteSession? = null

        @JvmStatic
        fun getInstance(): EvernoteSession = checkNotNull(instance) { "no EvernoteSession was made the singleton" }
    }
}
