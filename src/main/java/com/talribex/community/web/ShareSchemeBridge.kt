/*
 * Opens a social app's deep link when a page asks for it, but only when the link's scheme is in a
 * fixed list.
 */
package com.talribex.community.web

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.JavascriptInterface
import android.widget.Toast
import org.json.JSONObject

class ShareSchemeBridge(private val context: Context) {
    // The deep-link schemes of the social apps a page shares to (WeChat, Weibo, QQ, Instagram, Facebook, Twitter).
    private val schemes = listOf("weixin", "sinaweibo", "mqq", "mqqapi", "instagram", "fb", "twitter")

    @JavascriptInterface
    fun postMessage(message: String) {
        Log.d("message",message)
        if (message.contentEquals("")) {
            return
        }
         // The message must be JSON with a target_scheme string; otherwise JSONObject or getString
         // throws JSONException.
         val json =  JSONObject(message)
        val schemeName = json.getString("target_scheme")
        Log.d("scheme",schemeName)
        if (Uri.parse(schemeName).scheme?.lowercase() !in schemes) {
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(schemeName))
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.d("Exception",e.message.toString())
            Toast.makeText(context,"该社媒没有安装",Toast.LENGTH_SHORT).show()
        }
    }


}
