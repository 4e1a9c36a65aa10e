/*
 * Answers a page's DSBridge call named domoUserInfo with a JSON string built from the signed-in
 * user in UserCenter. It returns code -1 when nobody is signed in, and otherwise code 0 with uid,
 * avatar, username and token.
 */
package com.talribex.community.web

import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.talribex.community.usercenter.UserCenter
import wendu.dsbridge.CompletionHandler

class DomoUserInfoBridge {
    @JavascriptInterface
    fun domoUserInfo(msg: Any, handler: CompletionHandler<String>) {
        val gson = Gson()
        val user = UserCenter.instance.user

        if (user == null) {
            handler.complete(gson.toJson(mapOf("code" to -1)))
        } else {
            handler.complete(
                gson.toJson(
                    mapOf(
                        "code" to 0, "data" to mapOf(
                            "uid" to user.uid,
                            "avatar_icon" to user.avatarIcon?.toString(),
                            "username" to user.username,
                            "token" to user.token
                        )
                    )
                )
            )
        }
    }
}
