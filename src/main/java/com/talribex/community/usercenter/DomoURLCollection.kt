package com.talribex.community.usercenter

import android.net.Uri

/**
 * The help page explaining mo, which the profile screens (Me tab, a user's profile and summary)
 * open from their mo counts. Same help site as HelpUrls.
 */
object DomoURLCollection {
    val moHelpURL: Uri = Uri.parse("https://help.sample-community.example/what-is-mo")
}
